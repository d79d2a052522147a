package com.example.administrator.bangya.workorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.work.Fragment.WorkorderInfo_fragment;
import com.example.administrator.bangya.workorder_nav_fragment.BlankFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the ticket jobs shared by their tests: the home, its lists, rows, popups, the detail. */
public final class Tickets {

    public static final String USER = "zhangsan";
    public static final String PASSWORD = "zs123456";
    /** The other agent; the tests that add or change tickets work as him, so that zhangsan's
     *  views keep the counts of the seed data for every test of the run (one server serves all). */
    public static final String LISI = "lisi";
    public static final String LISI_PASSWORD = "ls123456";

    private Tickets() {
    }

    /** Signs zhangsan in and opens the ticket home as the apps tab does (no extras), its first
     *  view's list loaded. */
    public static WorkOrderActivity home(AppDriver app) {
        return home(app, USER, PASSWORD);
    }

    public static WorkOrderActivity home(AppDriver app, String user, String password) {
        app.signIn(user, password);
        WorkOrderActivity home = app.open(WorkOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class));
        assertTrue("the home shows the first view's tickets", app.runUntil(() -> rows(list(home)).size() > 0, 10000));
        return home;
    }

    /** The ticket home as a user reaches it: the app started (AppDriver.startMain), the 应用 tab's
     *  工单 tile tapped; its first view's list loaded. */
    public static WorkOrderActivity homeFromStart(AppDriver app, String user, String password) {
        com.example.administrator.bangya.MainActivity main = app.startMain(user, password);
        app.click(main, R.id.tab_yingyong);
        ViewGroup grid = main.findViewById(R.id.xitongRecyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.withText(grid.getChildAt(i), "工单") != null) {
                grid.getChildAt(i).performClick();
            }
        }
        Intent i = app.waitForStart(WorkOrderActivity.class, 3000);
        assertNotNull("the 工单 tile opens the ticket home", i);
        WorkOrderActivity home = app.open(WorkOrderActivity.class, i);
        assertTrue("the home shows the first view's tickets", app.runUntil(() -> rows(list(home)).size() > 0, 10000));
        return home;
    }

    /** The ticket list of the page the home shows. */
    public static ListView list(FragmentActivity home) {
        BlankFragment page = page(home);
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.stock_recycler);
    }

    public static BlankFragment page(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlankFragment && f.getArguments().getInt("position") == WorkOrderActivity.m_position) {
                return (BlankFragment) f;
            }
        }
        return null;
    }

    /** Whether the app shows the toast within ms; it runs the main looper one message at a time,
     *  since the app reuses one Toast whose text a later toast replaces. */
    public static boolean toastSeen(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (main.isIdle()) {
                    main.idleFor(java.time.Duration.ofMillis(5));
                }
            } else {
                main.runOneTask();
            }
            if (text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) {
                return true;
            }
        }
        return false;
    }

    /** The number of rows a list holds (shown or scrolled away). */
    public static int count(ListView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts of each row a list shows. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            out.add(String.join(" ", row));
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the row of a list that shows the text. */
    public static void tapRow(AppDriver app, ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.withText(list.getChildAt(i), text) != null) {
                list.getChildAt(i).performClick();
                app.run(100);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Picks the item of a popup's (expandable) list that shows the text, as a tap on it does. */
    public static void pick(AppDriver app, AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.withText(row, text) != null) {
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                app.run(100);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup is shown", p);
        return p;
    }

    /** Opens the ticket of a row of the home's list, as a tap does; the detail once its fields show. */
    public static WorkOrderInfo_company openTicket(AppDriver app, WorkOrderActivity home, String row) {
        tapRow(app, list(home), row);
        Intent i = app.waitForStart(WorkOrderInfo_company.class, 3000);
        assertNotNull("a tap on the row opens the ticket", i);
        return showTicket(app, i);
    }

    /** Opens a ticket with the extras a tap in a list passes (signs in first). */
    public static WorkOrderInfo_company ticket(AppDriver app, int tid) {
        app.signIn(USER, PASSWORD);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WorkOrderInfo_company.class);
        i.putExtra("tid", tid).putExtra("rid", "11").putExtra("guanbi", false).putExtra("cId", "").putExtra("count", 0);
        return showTicket(app, i);
    }

    public static WorkOrderInfo_company showTicket(AppDriver app, Intent i) {
        WorkOrderInfo_company d = app.open(WorkOrderInfo_company.class, i);
        assertTrue("the ticket's fields show", app.runUntil(() -> AppDriver.texts(d).contains("工单状态")
                && AppDriver.withText(d, "保存") != null, 10000));
        return d;
    }

    /** The detail tab's reply box. */
    public static EditText replyBox(WorkOrderInfo_company d) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkorderInfo_fragment) {
                for (View v : f.getView().getFocusables(View.FOCUS_DOWN)) {
                    if (v.getId() == R.id.edit && v.getTag() == null) {
                        return (EditText) v;
                    }
                }
            }
        }
        throw new AssertionError("no reply box");
    }

    /** The edit field of a form column (fields carry their column name as tag). */
    public static EditText field(Activity a, String column) {
        View v = a.getWindow().getDecorView().findViewWithTag(column);
        assertNotNull("field " + column, v);
        return (EditText) v;
    }
}
