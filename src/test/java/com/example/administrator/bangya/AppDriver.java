package com.example.administrator.bangya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: builds each screen the app starts, clicks,
 * types, and lets the main looper and the app's worker threads (talking to stubs/server) run.
 */
public class AppDriver {

    /** Screens built so far, to close at the end. */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /** Activities started that the driver has not opened (yet). */
    public final List<Intent> started = new ArrayList<>();
    /** Exceptions of any thread (the app's own handler would end the process on them). */
    public final List<Throwable> uncaught = new ArrayList<>();

    public AppDriver() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            synchronized (uncaught) {
                uncaught.add(e);
            }
            System.err.println("uncaught in " + t.getName() + ": " + e);
            e.printStackTrace();
        });
        // A device holds the network's state as a sticky broadcast, delivered to each receiver as it
        // registers (the messages tab's NetWorkStateReceiver); Robolectric holds none unless sent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // FileProvider keeps its roots in a static cache, made from the storage directories of the
        // test that used it first: each test reads them afresh, as a new process does.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for about ms (clock and real time), letting worker threads finish. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until the condition holds or about ms have passed; returns whether it holds. */
    public boolean runUntil(BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(50);
        }
        return condition.getAsBoolean();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The intents the app has started since the last call. */
    public List<Intent> collectStarted() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(i);
        }
        return started;
    }

    /** Waits up to ms for the app to start the screen; returns its intent (taken off the list) or null. */
    public Intent waitForStart(Class<? extends Activity> screen, long ms) {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            for (Intent i : collectStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, ms);
        if (found[0] != null) {
            started.remove(found[0]);
        }
        return found[0];
    }

    /** Builds and shows a screen from the intent that started it. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        controllers.add(c);
        c.setup();
        run(200);
        return c.get();
    }

    public void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + a.getClass().getSimpleName());
        }
        v.performClick();
        run(100);
    }

    public void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Signs an agent in as a finished login leaves the app (consent given, guide seen, credentials
     * stored), through the app's own login calls: the pass phrase, GetNetWork.login and the
     * follow-ups that BootPage and Login make. Returns the login's reply.
     */
    public String signIn(String user, String password) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("Privacypolicy", 0).edit().putBoolean("isok", true).commit();
        c.getSharedPreferences("LoginStart", 0).edit()
                .putString("versionCode", com.example.administrator.bangya.utils.Utils.getVersionCode(c))
                .putBoolean("login", true).commit();
        c.getSharedPreferences("userInfo", 0).edit().putString("userName", user).putString("password", password).commit();
        com.example.administrator.bangya.utils.RequsetManagerApp.getInstance().getPass();
        com.example.administrator.bangya.request_network.GetNetWork gn = new com.example.administrator.bangya.request_network.GetNetWork();
        String reply = gn.login(user);
        gn.getRootdow();
        gn.getRootinfo();
        gn.getFunction();
        gn.getGetRoleInfo();
        gn.getGetCustMenu();
        return reply;
    }

    /** Closes every screen built (so their fragments leave EventBus and the looper). */
    public void closeAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                ActivityController<?> c = controllers.get(i);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                System.err.println("closing " + controllers.get(i).get().getClass().getSimpleName() + ": " + e);
            }
        }
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows (visible TextViews and their subclasses, buttons included), in
     *  layout order; edit fields show their text or hint in brackets. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText() == null ? "" : t.getText().toString().trim();
            if (v instanceof EditText) {
                String hint = t.getHint() == null ? "" : t.getHint().toString();
                out.add("[" + (s.isEmpty() ? hint : s) + "]");
            } else if (!s.isEmpty()) {
                out.add(s.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the screen when Robolectric draws for real (graphics mode NATIVE);
     *  returns the file, or null in the LEGACY mode, which draws nothing. */
    public static File screenshot(Activity a, String name) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return null;
        }
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * The main screen of a signed-in agent as a later start opens it: BootPage logs in again with
     * all its follow-ups (the module rights of getServicersAuthorize.php included) and opens
     * MainActivity, which is built and returned.
     */
    public MainActivity startMain(String user, String password) {
        signIn(user, password);
        open(com.example.administrator.bangya.bootpage.BootPage.class,
                new Intent(RuntimeEnvironment.getApplication(), com.example.administrator.bangya.bootpage.BootPage.class));
        Intent main = waitForStart(MainActivity.class, 30000);
        if (main == null) {
            throw new AssertionError("BootPage opened no main screen; started: " + collectStarted());
        }
        return open(MainActivity.class, main);
    }

    /** The first shown TextView (button, edit field) of the screen whose text is exactly text, or null. */
    public static TextView withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    public static TextView withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
