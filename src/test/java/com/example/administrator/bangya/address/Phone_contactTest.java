package com.example.administrator.bangya.address;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The phone's address book (address/Phone_contact): the device's contacts with their numbers,
 * and a tap on one dials it.
 */
@RunWith(StubServerRunner.class)
public class Phone_contactTest {

    /** The device's address book: two contacts, the first with two numbers and an e-mail. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            if (path.startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
                c.addRow(new Object[]{"1", "王工"});
                c.addRow(new Object[]{"2", "赵经理"});
                return c;
            }
            String id = selection.substring(selection.indexOf('=') + 1).trim();
            if (path.startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (id.equals("1")) {
                    c.addRow(new Object[]{"010-8888 6601"});
                    c.addRow(new Object[]{"139-0000-1111"});
                } else {
                    c.addRow(new Object[]{"138 0000 2222"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA});
            if (id.equals("1")) {
                c.addRow(new Object[]{"wang@example.com"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn("zhangsan", "zs123456");
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    @Test
    public void listsTheDevicesContactsAndDialsOne() {
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Phone_contact screen = app.open(Phone_contact.class, new Intent(RuntimeEnvironment.getApplication(), Phone_contact.class));
        ListView list = screen.findViewById(R.id.phonelistview);
        assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 2, 5000));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.contact_name)).getText() + " " + ((TextView) row.findViewById(R.id.contact_phone)).getText());
        }
        assertEquals("the last number of each, without dashes and spaces", Arrays.asList("王工 13900001111", "赵经理 13800002222"), rows);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        list.getAdapter().getView(1, null, list).performClick();
        Intent dial = app.collectStarted().get(app.started.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800002222", dial.getDataString());
    }

    @Test
    public void noAddressBookAsksForThePermission() {
        // No contacts provider answers (the permission is not given).
        Phone_contact screen = app.open(Phone_contact.class, new Intent(RuntimeEnvironment.getApplication(), Phone_contact.class));
        assertTrue(app.runUntil(() -> "请手动添加读取联系人权限".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertTrue("no thread failed: " + app.uncaught, app.uncaught.isEmpty());
    }
}
