package com.example.administrator.bangya.visittask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.stockmanger.Drive;
import com.example.administrator.bangya.visittask_fragment.VisitTask_yipaifa_fragment;
import com.example.administrator.bangya.visittask_fragment.Visittask_Daichuli_fragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The visit-task screens as the tests of this package use them: 张三 signed in, with the seed
 * tasks 101 to 106 (李四 dispatched most of them to 张三; 张三 dispatched 105 to 李四).
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class VisitScreens {

    protected AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn("zhangsan", "zs123456");
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of a tab of the visit-task screen (0 pending, 1 dispatched). */
    static ListView tab(TheDoorActivity door, int tab) {
        Class<?> type = tab == 0 ? Visittask_Daichuli_fragment.class : VisitTask_yipaifa_fragment.class;
        for (androidx.fragment.app.Fragment f : door.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.vist_daichuli_listView)).getRefreshableView();
            }
        }
        return null;
    }

    /** The visit-task screen as the apps tab opens it, once both tabs have the server's tasks. */
    TheDoorActivity door() {
        TheDoorActivity door = app.open(TheDoorActivity.class, new Intent(RuntimeEnvironment.getApplication(), TheDoorActivity.class));
        assertTrue(app.runUntil(() -> tab(door, 0) != null && tab(door, 1) != null
                && tab(door, 0).getChildCount() > 0 && tab(door, 1).getChildCount() > 0, 10000));
        // the service people the detail names
        app.run(500);
        return door;
    }

    /** Opens the detail of a task from the tab's list. */
    TheDoorDatalis detail(TheDoorActivity door, int tab, String id) {
        Drive.tapRow(tab(door, tab), id);
        Intent i = app.waitForStart(TheDoorDatalis.class, 3000);
        assertNotNull("the list opens the task " + id, i);
        TheDoorDatalis d = app.open(TheDoorDatalis.class, i);
        app.run(300);
        return d;
    }

    /** Waits for the detail's result dialog (提交成功 and the like) to say text. */
    boolean says(String text) {
        return app.runUntil(() -> Drive.lastDialogTexts().contains(text), 10000);
    }

    /** The picker pickServicePerson used. */
    Select_service picker;

    /** Picks a service person on the picker the screen opened, as a tap on the row; returns the
     *  intent that opened the picker. */
    Intent pickServicePerson(String name) {
        Intent opened = app.waitForStart(Select_service.class, 3000);
        assertNotNull(opened);
        picker = app.open(Select_service.class, opened);
        ListView people = ((PullToRefreshListView) picker.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(app.runUntil(() -> Drive.texts(people).contains(name), 10000));
        for (int i = 0; i < people.getChildCount(); i++) {
            View row = people.getChildAt(i);
            if (Drive.texts(row).contains(name)) {
                row.findViewById(R.id.verypieceofinfo).performClick();
                return opened;
            }
        }
        throw new AssertionError(name + " not in " + Drive.texts(people));
    }
}
