package com.example.administrator.bangya.callcenter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.BootPage;
import com.example.administrator.bangya.im.bean.AuthorityItem;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.GlobalManager;
import com.example.administrator.bangya.im.manager.RequestManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the call-center tests share: the signed-in agent, a list's rows, a pull gesture. */
final class CallCenterSupport {

    static final String USER = "zhangsan";
    static final String PASSWORD = "zs123456";

    private CallCenterSupport() {
    }

    /**
     * The first seed agent signed in, with the login fields and the module authorities that the
     * message tab (Xiaoxi_Fragment) loads on its start.
     */
    static void signIn(AppDriver app) {
        app.signIn(USER, PASSWORD);
        GlobalManager.initGlobalVariableFirstLogin(RuntimeEnvironment.getApplication());
        for (AuthorityItem item : RequestManager.getInstance().getIMAuthority(Constant.USER_NAME, Constant.AGENT_ID, Constant.PASS_WORD)) {
            if (item.getModule().equals("ticket")) {
                Constant.TICKET_AUTHORITY = item.getCode().equals("true");
            } else if (item.getModule().equals("callcenter")) {
                Constant.CALL_CENTER_AUTHORITY = item.getCode().equals("true");
            }
        }
    }

    /** The main screen as the launcher opens it for an agent who has logged in before. */
    static MainActivity openMain(AppDriver app) {
        Context c = RuntimeEnvironment.getApplication();
        app.open(BootPage.class, new Intent(c, BootPage.class));
        Intent started = app.waitForStart(MainActivity.class, 30000);
        assertNotNull("the launcher logs in and opens the main screen", started);
        MainActivity main = app.open(MainActivity.class, started);
        assertTrue("the main screen has loaded the agent", app.runUntil(() -> {
            TextView name = main.findViewById(R.id.servicename);
            return name != null && "张三".contentEquals(name.getText());
        }, 30000));
        return main;
    }

    /** The call center as a user reaches it: the app started (AppDriver.startMain), the 应用 tab's
     *  呼叫中心 tile tapped. */
    static com.example.administrator.bangya.callcenter.activity.CallCenterActivity callCenterFromStart(AppDriver app) {
        MainActivity main = app.startMain(USER, PASSWORD);
        app.click(main, R.id.tab_yingyong);
        RecyclerView grid = main.findViewById(R.id.xitongRecyclerView);
        View tile = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            tile = findText(grid.getChildAt(i), "呼叫中心") != null ? grid.getChildAt(i) : tile;
        }
        assertNotNull("the app grid has the call center: " + texts(grid), tile);
        tile.performClick();
        Intent opened = app.waitForStart(com.example.administrator.bangya.callcenter.activity.CallCenterActivity.class, 3000);
        assertNotNull("the tile opens the call center", opened);
        return app.open(com.example.administrator.bangya.callcenter.activity.CallCenterActivity.class, opened);
    }

    /** The call of a row of the call list (0 the first), opened as a tap opens it. */
    static com.example.administrator.bangya.callcenter.activity.CallRecordActivity call(AppDriver app,
            com.example.administrator.bangya.callcenter.activity.CallCenterActivity calls, int row) {
        RecyclerView all = calls.findViewById(R.id.all_call_recycler);
        assertTrue("the calls arrive", app.runUntil(() -> all.getAdapter().getItemCount() > row, 10000));
        all.scrollToPosition(row);
        app.run(100);
        all.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent call = app.waitForStart(com.example.administrator.bangya.callcenter.activity.CallRecordActivity.class, 2000);
        assertNotNull("the row opens the call", call);
        return app.open(com.example.administrator.bangya.callcenter.activity.CallRecordActivity.class, call);
    }

    /** A call of the telephone network's side of the call center's stand-in (as a customer's phone makes them). */
    static org.json.JSONObject switchboard(String method, String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1" + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** Each row of the list as the adapter binds it: its texts in layout order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<List<String>> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            rows.add(texts(h.itemView));
        }
        return rows;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String s = String.valueOf(((TextView) v).getText()).trim();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first view under root (itself included) showing exactly the text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A finger pulling the view by dy pixels (negative: up) and letting go. */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
