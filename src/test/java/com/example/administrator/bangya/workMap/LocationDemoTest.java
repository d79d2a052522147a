package com.example.administrator.bangya.workMap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.content.Intent;
import android.view.View;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.workorder.Tickets;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location picker of a ticket's location field: the place around the device, picked and returned. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LocationDemoTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
        System.clearProperty("stub.location.name");
        System.clearProperty("stub.location.address");
        System.clearProperty("stub.location.city");
    }

    @Test
    public void placeAroundIsPickedForTheField() {
        // The device stands at this place (the location stand-in's setting).
        System.setProperty("stub.location.name", "望京SOHO");
        System.setProperty("stub.location.address", "北京市朝阳区阜通东大街6号");
        // The user has allowed locating and the GPS is on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        ((View) AppDriver.withText(ticket, "安装位置").getParent()).findViewById(R.id.image).performClick();
        Intent i = app.waitForStart(LocationDemo.class, 2000);
        assertNotNull("the location field opens the picker", i);
        LocationDemo picker = app.open(LocationDemo.class, i);
        assertTrue("the place around shows", app.runUntil(() -> AppDriver.texts(picker).contains("望京SOHO"), 5000));
        app.click(picker, R.id.queding);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent r = shadowOf(picker).getResultIntent();
        assertTrue(r.getBooleanExtra("tetuen", false));
        assertTrue(r.getStringExtra("LatLng"), r.getStringExtra("LatLng").contains("北京市朝阳区阜通东大街6号望京SOHO"));
    }
    /** Back at once, before the picker's own locate (500 ms) has run: the app goes on. */
    @Test
    public void pickerLeftAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        ((View) AppDriver.withText(ticket, "安装位置").getParent()).findViewById(R.id.image).performClick();
        LocationDemo picker = app.open(LocationDemo.class, app.waitForStart(LocationDemo.class, 2000));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        app.closeAll();
        app.run(1000);
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty());
    }

    @Test
    public void searchedPlaceIsPickedForTheField() {
        System.setProperty("stub.location.city", "北京市");
        System.setProperty("stub.location.name", "望京SOHO");
        System.setProperty("stub.location.address", "北京市朝阳区阜通东大街6号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WorkOrderInfo_company ticket = Tickets.ticket(app, 1002);
        ((View) AppDriver.withText(ticket, "安装位置").getParent()).findViewById(R.id.image).performClick();
        LocationDemo picker = app.open(LocationDemo.class, app.waitForStart(LocationDemo.class, 2000));
        assertTrue("the place around shows", app.runUntil(() -> AppDriver.texts(picker).contains("望京SOHO"), 5000));
        app.run(1000); // the picker's own locate, which learns the city, follows after 500 ms
        app.click(picker, R.id.tv_search_send);
        Intent i = app.waitForStart(SearchPositionActivity.class, 2000);
        assertNotNull("the search opens", i);
        SearchPositionActivity search = app.open(SearchPositionActivity.class, i);
        assertEquals("北京市", ((android.widget.TextView) search.findViewById(R.id.city)).getText().toString());
        app.type(search, R.id.edit, "阜通东大街");
        ((android.widget.EditText) search.findViewById(R.id.edit)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.widget.ListView list = search.findViewById(R.id.listView);
        assertTrue("the place found", app.runUntil(() -> AppDriver.texts(search).contains("望京SOHO 北京市朝阳区阜通东大街6号"), 5000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(picker).receiveResult(i, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        app.run(300);
        app.click(picker, R.id.queding);
        assertTrue(picker.isFinishing());
        String picked = shadowOf(picker).getResultIntent().getStringExtra("LatLng");
        assertTrue(picked, picked.contains("北京市朝阳区阜通东大街6号望京SOHO"));
    }
}
