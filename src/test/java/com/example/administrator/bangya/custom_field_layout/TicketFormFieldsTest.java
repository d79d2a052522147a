package com.example.administrator.bangya.custom_field_layout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.workMap.LocationDemo;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fields of the ticket forms whose own rules the forms rest on, each built as a form builds it
 * into a screen's form: the payment amount, a scanned code in a number field, the map location,
 * the attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketFormFieldsTest {

    private Activity screen;
    private LinearLayout form;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        form = new LinearLayout(screen);
        form.setOrientation(LinearLayout.VERTICAL);
        screen.setContentView(form);
        LoginMessage.getInstance().secretStatus = "0";
    }

    @Test
    public void paymentTakesAnAmountOfAtMostTwoDecimals() {
        List<String> reported = new ArrayList<>();
        PlayMent pay = new PlayMent(screen.getLayoutInflater(), screen, "", form, null, "维修费", "fee", true, true, "", "0", "0", new WorkPlay());
        pay.setReturninter((name, money, workPlay) -> reported.add(name + "=" + money + "/" + workPlay.money), pay);
        EditText amount = form.findViewById(R.id.edit);
        assertEquals("an amount of 0 shows empty", "", amount.getText().toString());

        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertEquals("fee=12.34/12.34", reported.get(reported.size() - 1));
        amount.setText(".5");
        assertEquals("0.5", amount.getText().toString());
        amount.setText("05");
        assertEquals("0", amount.getText().toString());
        assertEquals("fee=0/0", reported.get(reported.size() - 1));
        assertEquals(context().getString(R.string.weizhifu), ((TextView) form.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void aPaidPaymentShowsItsAmountOnly() {
        new PlayMent(screen.getLayoutInflater(), screen, "", form, null, "维修费", "fee", true, true, "", "1", "88.00", new WorkPlay());
        assertEquals("88.00", ((TextView) form.findViewById(R.id.amount_playment)).getText().toString());
        assertEquals(context().getString(R.string.yizhifu), ((TextView) form.findViewById(R.id.text2)).getText().toString());
        assertEquals(android.view.View.GONE, form.findViewById(R.id.edit).getVisibility());
    }

    @Test
    public void aScannedCodeFillsANumberFieldOnlyWhenItIsANumber() {
        List<String> reported = new ArrayList<>();
        Text_custom number = new Text_custom(screen, form, "数量", "", 1, true, false, "count", true, true, false, "#333333");
        number.setReturninter((tag, text) -> reported.add(tag + "=" + text));
        number.setEditText("ABC-123");
        assertEquals("扫码结果不匹配此字段", ShadowToast.getTextOfLatestToast());
        assertEquals("", number.editText.getText().toString());
        number.setEditText("42");
        assertEquals("42", number.editText.getText().toString());
        assertEquals("count=42", reported.get(reported.size() - 1));

        Text_custom text = new Text_custom(screen, form, "序列号", "", 1, false, false, "serial", true, true, false, "#333333");
        text.setEditText("ABC-123");
        assertEquals("a text field takes any code", "ABC-123", text.editText.getText().toString());
    }

    @Test
    public void theMapFieldOpensThePickerOnlyWithGpsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationMap map = new LocationMap(screen, form, "服务地点", false, "", screen.getLayoutInflater(), true, "北京市朝阳区建国路1号", "location", null, "", "");
        assertEquals("北京市朝阳区建国路1号", ((TextView) form.findViewById(R.id.text)).getText().toString());

        form.findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("GPS off: the field asks for it", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        form.findViewById(R.id.image).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LocationDemo.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("北京市朝阳区建国路1号", picker.intent.getStringExtra("location"));
        assertEquals("a location that is not a company's", 60, picker.requestCode);

        map.setText("上海市浦东新区世纪大道100号");
        assertEquals("上海市浦东新区世纪大道100号", ((TextView) form.findViewById(R.id.text)).getText().toString());
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }
    private final List<Noticenworkorder> notices = new ArrayList<>();

    @Subscribe
    public void onNotice(Noticenworkorder n) {
        notices.add(n);
    }

    private static WorkFIle file(String name, String uri) {
        WorkFIle f = new WorkFIle();
        f.name = name;
        f.uri = uri;
        f.datetime = "2024-06-12 10:00:00";
        return f;
    }

    @Test
    public void attachmentsListFilesApartFromImagesAndDeleteOnlyWhenConfirmed() {
        List<WorkFIle> files = new ArrayList<>();
        files.add(file("报价单.docx", "https://oss.example/tickets/报价单.docx"));
        files.add(file("现场.jpg", "https://oss.example/tickets/现场.jpg"));
        files.add(file("清单.xlsx", "https://oss.example/tickets/清单.xlsx"));
        new EnclosureLayout(screen, form, screen.getLayoutInflater(), true, "", "附件", "attachments", null, files, true);
        android.widget.ListView others = form.findViewById(R.id.qitarecycler);
        assertEquals("the files apart from the image", 2, others.getAdapter().getCount());
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) form.findViewById(R.id.imagerecycler)).getAdapter().getItemCount());
        android.view.View row = others.getAdapter().getView(1, null, others);
        assertEquals("清单.xlsx", ((TextView) row.findViewById(R.id.name)).getText().toString());

        EventBus.getDefault().register(this);
        try {
            row.findViewById(R.id.delete).performClick();
            androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull("deleting asks first", confirm);
            confirm.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue("cancelled: nothing deleted", notices.isEmpty());
            row.findViewById(R.id.delete).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, notices.size());
            assertEquals("the form is told which file of which field to delete", 43, notices.get(0).getType());
            assertEquals("attachments", notices.get(0).getColumnName());
            assertEquals("清单.xlsx", notices.get(0).getWorkFIle().name);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
