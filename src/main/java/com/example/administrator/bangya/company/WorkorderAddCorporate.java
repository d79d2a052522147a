/*
 * Lets the user enter a contact for a company, a name plus a mobile number and/or a landline, and
 * submits it to the server. The company comes either from the uId and name intent extras, which
 * lock it in, or from a picker screen opened from gocompany, after which uid is set only by a
 * Workordercomp EventBus event. Tapping bianji first opens a modal status dialog, then validates
 * the form and posts it on a worker thread. Every outcome reaches m_handler as a numbered message,
 * which updates that dialog on the main thread and later dismisses it; on success the created
 * contact is posted on EventBus and ActivityColleror.finishlist() is called.
 */
package com.example.administrator.bangya.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.workorder.Workordercomp;
import com.example.api.APIddress;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkorderAddCorporate extends BaseActivity {

    /**
     * These fields are package-private so the generated WorkorderAddCorporate$$ViewBinder in this
     * package can assign them directly. They are null until ButterKnife.bind runs in onCreate.
     */
    RelativeLayout statusBar;
    TextView title1;
    ImageView go;
    RelativeLayout returnDoor;
    ImageView bianji;
    RelativeLayout activityAddcorporateTop;
    LinearLayout LinearLayoutMain;
    EditText name;
    EditText phone;
    EditText seatnumber;
    TextView gocompany;
    /**
     * These are the status dialog's text, spinner and icon, looked up anew by each tintDialog
     * call. They stay null until bianji is first tapped.
     */
    private TextView statusText;
    private ProgressBar digpro;
    private ImageView digimage;
    private AlertDialog dialog;
    /**
     * The company id appended as uId to the request URL; it is set from the intent extra or
     * replaced by a picker event.
     */
    private String uid;
    /**
     * True only when the activity was started with a non-empty uId, in which case tapping
     * gocompany does nothing.
     */
    boolean iscompany;
    private String companyname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_add_corporate);
        // Must run before the uses of statusBar and gocompany below, which are null until bound.
        ButterKnife.bind(this);
        // Registration lets onReceiveMessage receive company choices; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        companyname = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uId");
        // A missing or empty uId leaves iscompany false, so the user has to pick a company before
        // uid has a value.
        if (uid != null && !uid.equals("")) {
            gocompany.setText(companyname);
            iscompany = true;
        }
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
    }

    @Override
    protected void initView() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gocompany:
                // Opens CompanyName2 with the extra orderid 3. Nothing waits for an activity
                // result here; the only code that later sets uid is onReceiveMessage.
                if (iscompany == false) {
                    Intent intent = new Intent();
                    intent.setClass(this, CompanyName2.class);
                    intent.putExtra("orderid",3);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
                break;
            case R.id.return_door:
                finish();
                break;
            case R.id.bianji:
                // A dialog still on screen means a submission is in progress, so further taps are
                // ignored until message 1 or 4 dismisses it.
                if (dialog != null && dialog.isShowing()) {
                    break;
                }
                // tintDialog must run first, because the validation branches in addcon write into
                // the views it creates.
                tintDialog("请求中...");
                addcon();
                break;
        }
    }

    private void addcon() {
        // A validation failure reuses the dialog already shown: the icon replaces the spinner, the
        // message is set, and message 1 closes the dialog after 1.5 s.
        if (name.getText().toString() == null || name.getText().toString().equals("")) {
            digimage.setVisibility(View.VISIBLE);
            digpro.setVisibility(View.GONE);
            statusText.setText("请填写联系人姓名");
            m_handler.sendEmptyMessageDelayed(1, 1500);
        } else if (phone.getText().toString().equals("") && seatnumber.getText().toString().equals("")) {
            digimage.setVisibility(View.VISIBLE);
            digpro.setVisibility(View.GONE);
            statusText.setText("手机号和座机最少填写一项");
            m_handler.sendEmptyMessageDelayed(1, 1500);
        } else {
            // The phone field is sent as mobile and the seatnumber field as phone.
            Map map = new HashMap<>();
            map.put("realName", name.getText().toString());
            map.put("mobile", phone.getText().toString());
            map.put("phone", seatnumber.getText().toString());
            String strJson = JsonUtil.objectToString(map);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequsetManagerApp.getInstance().getPass();

                    // The query string carries the login's company id and username,
                    // APIddress.PASSPHRASEMA and the chosen company uid.
                    String sclien_id = APIddress.GONGDAN + APIddress.NEWMODFY + "VendorID=" + LoginMessage.getInstance().companyid +
                            "&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username + "&uId=" + uid;
                    String str = RequsetManagerApp.getInstance().PostGBK(sclien_id, strJson);
                    // A null or empty reply, or the literal "100", is treated as a network
                    // failure.
                    if (str == null || str.equals("") || str.equals("100")) {
                        m_handler.sendEmptyMessage(3);
                        return;
                    }
                    // the result fields follow the last "APIResult;" marker, separated by ';'
                    String strlist[] = str.split("APIResult;");
                    // For example, the reply "xAPIResult;00;{...}" splits into "x" and "00;{...}",
                    // and strresult becomes "APIResult;00;{...}".
                    String strresult = "APIResult;" + strlist[strlist.length - 1];
                    // Field 0 is always "APIResult", field 1 is the status code and field 2 is
                    // either the JSON payload or an error text shown to the user. A reply with
                    // fewer than three fields is treated as a network failure (message 3).
                    String strlist2[] = strresult.split("\\;");
                    if (strlist2.length < 3) {
                        m_handler.sendEmptyMessage(3);
                        return;
                    }
                    // Status "00" means success. The payload, parsed as NnwWorkcontacts, goes to
                    // EventBus subscribers before message 2 starts the success display.
                    if (strlist2[1].equals("00")) {
                        NnwWorkcontacts nnwWorkcontacts = JsonUtil.parser(strlist2[2], NnwWorkcontacts.class);
                        EventBus.getDefault().post(nnwWorkcontacts);
                        m_handler.sendEmptyMessage(2);
                    } else {
                        // Any other status carries the server's text in obj so that message 5 can
                        // show it.
                        Message message = m_handler.obtainMessage();
                        message.what = 5;
                        message.obj = strlist2[2];
                        m_handler.sendMessage(message);
                    }
                }
            }).start();

        }
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so its callbacks
     * run there even when the worker thread sends the messages. Codes: 1 closes the dialog; 2
     * shows success and schedules 4 after 1.5 s; 3 shows a network error and 5 shows the server
     * text, both then scheduling 1; 4 closes the dialog and calls ActivityColleror.finishlist().
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1 to 3 act only once a dialog has been created.
            if (dialog != null && msg.what == 1) {
                dialog.dismiss();
            } else if (dialog != null && msg.what == 2) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                statusText.setText("创建成功");
                m_handler.sendEmptyMessageDelayed(4, 1500);
            } else if (dialog != null && msg.what == 3) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.shibai);
                statusText.setText("网络异常");
                m_handler.sendEmptyMessageDelayed(1, 1500);
            } else if (msg.what == 5) {
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.shibai);
                statusText.setText(msg.obj.toString());
                m_handler.sendEmptyMessageDelayed(1, 1500);
            } else if (msg.what == 4) {
                dialog.dismiss();
                ActivityColleror.finishlist();
            }
            return false;
        }
    });

    /**
     * Each call builds and shows a new dialog and repoints statusText, digimage and digpro at its
     * views. The width is 53% of the display, so a display 1080 px wide gives (int) 572.4, which
     * is 572 px.
     */
    private void tintDialog(String string) {
        View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this).setView(view).show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.53);
        window.setAttributes(p);
        // Back presses and outside taps cannot close the dialog, so only m_handler messages 1 and
        // 4 dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        statusText = (TextView) view.findViewById(R.id.text2);
        digimage = (ImageView) view.findViewById(R.id.imageto);
        digpro = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        statusText.setText(string);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onReceiveMessage(Workordercomp workordercomp) {
        // Sets uid from the event but leaves iscompany false, so the picker can still be reopened
        // to change the choice.
        gocompany.setText(workordercomp.companyname);
        uid = workordercomp.companyid;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, and the two
        // ActivityColleror removals pair with the two additions there.
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removeactivityList(this);
        EventBus.getDefault().unregister(this);
    }
}
