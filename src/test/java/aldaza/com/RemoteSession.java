package aldaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.im.ImKit;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import aldaza.com.util.GNOrderManager;
import aldaza.osp.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote-assistance module as the apps tile opens it, for the tests of aldaza.com. Its socket's
 * native library aldaza-osp is stubserver.ShadowGNSocket, which reaches the relay's stand-in in
 * stubs/server (src/test/resources/robolectric.properties).
 */
final class RemoteSession {

    static final String USER = "zhangsan";
    static final String PASSWORD = "zs123456";

    private RemoteSession() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent the apps tile (XiTongAdapter) builds from the saved login reply. */
    static Intent tileIntent() {
        String login = context().getSharedPreferences("logininfo", Context.MODE_PRIVATE).getString("login", "");
        Intent i = new Intent(context(), MainActivity.class);
        i.putExtra("login", login.substring(13, login.length() - 1));
        i.putExtra("pattern", "0");
        return i;
    }

    /** The phone as the module expects it: a memory card, a notification sound (played for new orders). */
    static void device() {
        // Each test is a new process: the module's singletons that keep the application start empty.
        for (Class<?> c : new Class<?>[]{aldaza.com.util.GNConfigHelper.class, aldaza.com.util.GNUpdate.class}) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("mInstance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        aldaza.com.util.GNTransFile.gnTransFile = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Signs the agent in and opens the module, waiting until its first requests are answered. */
    static MainActivity open(AppDriver app) {
        device();
        app.signIn(USER, PASSWORD);
        return opened(app, app.open(MainActivity.class, tileIntent()));
    }

    /** From the start: the main screen, its 应用 tab and the 远程协助 tile. */
    static MainActivity fromTile(AppDriver app) {
        device();
        com.example.administrator.bangya.MainActivity home = app.startMain(USER, PASSWORD);
        app.click(home, com.example.administrator.bangya.R.id.tab_yingyong);
        TextView tile = findText(home.findViewById(com.example.administrator.bangya.R.id.xitongRecyclerView), "远程协助");
        assertNotNull("the apps tab has the remote tile: " + AppDriver.texts(home), tile);
        ((View) tile.getParent()).performClick();
        return opened(app, next(app, MainActivity.class));
    }

    /** From the start through 远程协助 and 连接 to a seed client without a connection password:
     *  the remote desktop's screen, opened. */
    static aldaza.osp.androidVNC.VncCanvasActivity desktop(AppDriver app, String clientId) {
        MainActivity main = fromTile(app);
        android.widget.Button connect = main.findViewById(R.id.button_connect);
        app.type(main, R.id.edit_unique_id, clientId);
        assertTrue("the relay's login enables 连接", app.runUntil(connect::isEnabled, 5000));
        connect.performClick();
        return next(app, aldaza.osp.androidVNC.VncCanvasActivity.class);
    }

    /** A call of the remote client's user on stubs/server (stubserver.RemotePc); returns what its
     *  machine got from the agent. */
    static JsonObject remoteUser(String method, String path, String json) {
        try {
            JsonObject o = JsonParser.parseString(ImKit.http(method, "/stub/remote/" + path, json)).getAsJsonObject();
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            return o.getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the module has its problem types and visit orders from the server. */
    static MainActivity opened(AppDriver app, MainActivity main) {
        GNApplication gn = (GNApplication) main.getApplication();
        boolean loaded = app.runUntil(() -> !gn.getClient().getProblemTypeList().isEmpty()
                && !GNOrderManager.getInstance(gn).getUnFinishedOrders().isEmpty(), 10000);
        assertTrue("the module loaded its problem types and orders", loaded);
        return main;
    }

    /** The first shown TextView (in layout order) whose text contains s, or null. */
    static TextView findText(View root, String s) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static TextView findText(android.app.Activity a, String s) {
        return findText(a.getWindow().getDecorView(), s);
    }

    /** The row of a list showing the text, scrolled into view; null when no row shows it. */
    static TextView findInList(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            TextView t = findText(list, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Waits for a screen, opens it. */
    static <T extends android.app.Activity> T next(AppDriver app, Class<T> screen) {
        Intent i = app.waitForStart(screen, 5000);
        assertNotNull("opens " + screen.getSimpleName() + "; started: " + app.started, i);
        return app.open(screen, i);
    }

    /** Makes the module's cached pass phrase one the server no longer knows (its random number
     *  expired), as after a long time in the module. */
    static void expireKey(GNApplication gn) {
        try {
            java.lang.reflect.Field key = aldaza.com.util.GNAsyncHttpClient.class.getDeclaredField("mWebKey");
            key.setAccessible(true);
            key.set(gn.getHttpClient(), "0123456789abcdef0123456789abcdef");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the callee set to the caller that started it for a result. */
    static void deliver(android.app.Activity caller, android.app.Activity callee) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        while ((r = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (r.intent.getComponent() != null
                    && r.intent.getComponent().getClassName().equals(callee.getClass().getName())) {
                shadowOf(caller).receiveResult(r.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
                return;
            }
        }
        throw new AssertionError(caller.getClass().getSimpleName() + " did not start " + callee.getClass().getSimpleName() + " for a result");
    }

    /** Picks the row of a list that shows the text. */
    static void pick(android.widget.AdapterView<?> list, String text) {
        TextView t = findText(list, text);
        assertNotNull("the list shows " + text, t);
        View row = t;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The message of the latest alert dialog, if one shows. */
    static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        CharSequence m = shadowOf(d).getMessage();
        return m == null ? null : m.toString();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
