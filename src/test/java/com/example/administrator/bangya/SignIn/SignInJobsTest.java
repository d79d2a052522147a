package com.example.administrator.bangya.SignIn;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SignIn.signin_adapter.LabeAdapter;
import com.example.administrator.bangya.SignIn.signin_adapter.SingLabelSimpleItemTouchHelperCallback;
import com.example.administrator.bangya.im.view.TagContainerLayout;
import com.example.administrator.bangya.stockmanger.Drive;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The check-in jobs from the check-in screen (SignInActivity) against stubs/server: a check-in
 * with remark, tag and photo; one at a nearby place picked instead of the fix, or found by the
 * place search; the day's records,
 * a record's details and the day's map; the tag settings.
 */
public class SignInJobsTest extends SignInScreens {

    @Test
    public void checkInWithRemarkTagAndPhotoIsRecorded() throws Exception {
        SignInActivity s = signIn();
        assertEquals(PLACE + " >", text(s, R.id.text1));
        assertEquals(ADDRESS, text(s, R.id.text2));
        int before = today(s);

        Submitcheckin sub = submit(s);
        assertEquals(PLACE, text(sub, R.id.position));
        tag(sub, "设备巡检");
        app.type(sub, R.id.edittext, "检查打印机");
        addPhoto(sub);
        assertEquals("1/9", text(sub, R.id.imagecount));
        app.click(sub, R.id.tijiao);
        assertTrue(Drive.lastDialogTexts().toString(), app.runUntil(() -> Drive.lastDialogTexts().contains("签到成功"), 15000));

        Check_in_results results = app.open(Check_in_results.class, app.waitForStart(Check_in_results.class, 5000));
        List<String> shown = AppDriver.texts(results);
        assertTrue(shown.toString(), shown.contains(PLACE) && shown.contains("检查打印机") && shown.contains("设备巡检") && shown.contains("1"));
        assertTrue("the check-in screen counts it: " + text(s, R.id.count), app.runUntil(() -> today(s) == before + 1, 5000));

        // the day's records show it, with its photo
        app.click(s, R.id.record);
        Location_record record = app.open(Location_record.class, app.waitForStart(Location_record.class, 3000));
        RecyclerView rows = record.findViewById(R.id.recyclerView);
        assertTrue(app.runUntil(() -> rows.getChildCount() == before + 1, 10000));
        ViewGroup last = (ViewGroup) rows.getChildAt(before);
        assertTrue(Drive.texts(last).toString(), Drive.texts(last).containsAll(java.util.Arrays.asList(PLACE, ADDRESS, "检查打印机", "设备巡检")));
        assertEquals(android.view.View.VISIBLE, last.findViewById(R.id.image1).getVisibility());
    }

    @Test
    public void aNearbyPlaceCanBeCheckedInstead() {
        SignInActivity s = signIn();
        // the place next to the agent, as the place search knows it
        place(LAT + "," + LNG, "王府井书店", "北京市东城区王府井大街");
        app.click(s, R.id.currentlacition);
        Intent poiIntent = app.waitForStart(POIActivity.class, 3000);
        POIActivity poi = app.open(POIActivity.class, poiIntent);
        ViewGroup places = poi.findViewById(R.id.recyclerView);
        assertTrue(app.runUntil(() -> Drive.texts(places).contains("王府井书店"), 5000));
        Drive.tapRow(places, "王府井书店");
        app.click(poi, R.id.record);
        assertTrue(poi.isFinishing());
        org.robolectric.Shadows.shadowOf(s).receiveResult(poiIntent, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(poi).getResultIntent());
        assertEquals("王府井书店 >", text(s, R.id.text1));

        Submitcheckin sub = submit(s);
        assertEquals("王府井书店", text(sub, R.id.position));
        tag(sub, "拜访客户");
        app.type(sub, R.id.edittext, "拜访书店");
        app.click(sub, R.id.tijiao);
        assertTrue(Drive.lastDialogTexts().toString(), app.runUntil(() -> Drive.lastDialogTexts().contains("签到成功"), 10000));

        app.click(s, R.id.record);
        Location_record record = app.open(Location_record.class, app.waitForStart(Location_record.class, 3000));
        assertTrue(app.runUntil(() -> AppDriver.texts(record).contains("拜访书店"), 10000));
        List<String> shown = AppDriver.texts(record);
        int i = shown.indexOf("拜访书店");
        assertTrue("the record is at the picked place: " + shown, shown.subList(0, i).lastIndexOf("王府井书店") > shown.subList(0, i).lastIndexOf(PLACE));
    }

    @Test
    public void aPlaceFoundByTheSearchIsTheCheckInsPlace() {
        SignInActivity s = signIn();
        place(LAT + "," + LNG, "王府井书店", "北京市东城区王府井大街");
        app.click(s, R.id.currentlacition);
        Intent poiIntent = app.waitForStart(POIActivity.class, 3000);
        POIActivity poi = app.open(POIActivity.class, poiIntent);
        app.click(poi, R.id.sousuokuang);
        Intent searchIntent = app.waitForStart(SearchPOI.class, 3000);
        assertNotNull("the search box opens the place search", searchIntent);
        SearchPOI search = app.open(SearchPOI.class, searchIntent);
        android.widget.EditText edit = search.findViewById(R.id.edit);
        // the user taps into the box (Robolectric keeps the activity's focus apart from the views')
        edit.requestFocus();
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(edit);
        edit.setText("咖啡");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue("no such place nearby", app.runUntil(() -> search.findViewById(R.id.imagelayout).isShown(), 3000));
        edit.setText("书店");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ViewGroup found = search.findViewById(R.id.recyclerView);
        assertTrue(app.runUntil(() -> Drive.texts(found).contains("王府井书店"), 3000));
        assertTrue("the search box stays", edit.isShown());
        assertFalse(search.findViewById(R.id.imagelayout).isShown());
        Drive.tapRow(found, "王府井书店");
        assertTrue(search.isFinishing());
        org.robolectric.Shadows.shadowOf(poi).receiveResult(searchIntent, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(search).getResultIntent());
        app.run(100);
        app.click(poi, R.id.record);
        assertTrue(poi.isFinishing());
        org.robolectric.Shadows.shadowOf(s).receiveResult(poiIntent, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(poi).getResultIntent());
        assertEquals("王府井书店 >", text(s, R.id.text1));
    }

    @Test
    public void recordsShowDetailsAndTheDaysMap() throws Exception {
        SignInActivity s = signIn();
        Submitcheckin sub = submit(s);
        tag(sub, "售后维修");
        app.type(sub, R.id.edittext, "更换硒鼓");
        addPhoto(sub);
        app.click(sub, R.id.tijiao);
        assertTrue(app.runUntil(() -> Drive.lastDialogTexts().contains("签到成功"), 15000));

        app.click(s, R.id.record);
        Location_record record = app.open(Location_record.class, app.waitForStart(Location_record.class, 3000));
        RecyclerView rows = record.findViewById(R.id.recyclerView);
        assertTrue(app.runUntil(() -> Drive.texts(rows).contains("更换硒鼓"), 10000));
        int n = rows.getChildCount();
        assertTrue(text(record, R.id.count), text(record, R.id.count).contains(String.valueOf(n)));
        Drive.tapRow(rows, "更换硒鼓");
        Check_details details = app.open(Check_details.class, app.waitForStart(Check_details.class, 3000));
        List<String> shown = AppDriver.texts(details);
        assertTrue(shown.toString(), shown.contains("更换硒鼓") && shown.contains(PLACE) && shown.contains(ADDRESS) && shown.contains("售后维修"));
        assertEquals("its photo", 1, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        app.click(record, R.id.distribution);
        Intent mapIntent = app.waitForStart(Check_histry.class, 3000);
        assertNotNull(mapIntent);
        Check_histry map = app.open(Check_histry.class, mapIntent);
        assertTrue(text(map, R.id.count), text(map, R.id.count).contains(String.valueOf(n)));
        LatLng centre = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
        assertEquals(Double.parseDouble(LAT), centre.latitude, 1e-6);
        assertEquals(Double.parseDouble(LNG), centre.longitude, 1e-6);
    }

    @Test
    public void tagsAreAddedAndDeleted() {
        Submitcheckin sub = submit(signIn());
        app.click(sub, R.id.bianji);
        Intent settingsIntent = app.waitForStart(Setlabel.class, 3000);
        Setlabel settings = app.open(Setlabel.class, settingsIntent);
        TagContainerLayout tags = settings.findViewById(R.id.tag_container);
        assertTrue(app.runUntil(() -> Drive.texts(tags).contains("拜访客户"), 10000));
        // the last tag is "+ 添加标签"
        tags.getTagView(tags.getChildCount() - 1).performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.EditText) pop.getContentView().findViewById(R.id.editext)).setText("客户培训");
        pop.getContentView().findViewById(R.id.queding).performClick();
        assertTrue(app.runUntil(() -> Drive.texts(tags).contains("客户培训"), 10000));

        app.click(settings, R.id.bianlay);
        LabelSettings edit = app.open(LabelSettings.class, app.waitForStart(LabelSettings.class, 3000));
        RecyclerView list = edit.findViewById(R.id.labelRecycler);
        assertTrue(app.runUntil(() -> Drive.texts(list).contains("客户培训"), 10000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Drive.texts(list.getChildAt(i)).contains("客户培训")) {
                Drive.find(list.getChildAt(i), CheckBox.class).performClick();
            }
        }
        app.click(edit, R.id.delete);
        Drive.answerDialog(true);
        assertTrue(app.runUntil(() -> !Drive.texts(list).contains("客户培训") && Drive.texts(list).contains("拜访客户"), 10000));

        // the submit screen takes the tags again when the settings close
        org.robolectric.Shadows.shadowOf(sub).receiveResult(settingsIntent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(app.runUntil(() -> Drive.texts(sub.findViewById(R.id.tagRecycler)).contains("售后维修"), 10000));
        assertFalse(Drive.texts(sub.findViewById(R.id.tagRecycler)).contains("客户培训"));
    }

    @Test
    public void aTagDraggedUpIsTheOneDeleted() {
        Submitcheckin sub = submit(signIn());
        app.click(sub, R.id.bianji);
        Setlabel settings = app.open(Setlabel.class, app.waitForStart(Setlabel.class, 3000));
        app.click(settings, R.id.bianlay);
        LabelSettings edit = app.open(LabelSettings.class, app.waitForStart(LabelSettings.class, 3000));
        RecyclerView list = edit.findViewById(R.id.labelRecycler);
        assertTrue(app.runUntil(() -> Drive.texts(list).contains("售后维修"), 10000));
        // 售后维修 dragged above 设备巡检, then ticked
        new SingLabelSimpleItemTouchHelperCallback((LabeAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        app.run(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Drive.texts(list.getChildAt(i)).contains("售后维修")) {
                Drive.find(list.getChildAt(i), CheckBox.class).performClick();
            }
        }
        app.click(edit, R.id.delete);
        Drive.answerDialog(true);
        assertTrue(app.runUntil(() -> Drive.texts(list).size() == 2, 10000));
        assertEquals(java.util.Arrays.asList("拜访客户", "设备巡检"), Drive.texts(list));
    }
}
