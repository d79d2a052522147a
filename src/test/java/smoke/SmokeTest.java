package smoke;

import android.app.Activity;
import java.io.*;
import java.util.*;
import java.util.regex.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class SmokeTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> data() throws Exception {
        String m = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
        Matcher a = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"").matcher(m);
        List<Object[]> l = new ArrayList<>();
        String only = System.getProperty("smoke.only");
        while (a.find()) {
            String n = a.group(1);
            if (n.startsWith(".")) n = "com.example.administrator.bangya" + n;
            if (only != null && !n.contains(only)) continue;
            l.add(new Object[]{n});
        }
        return l;
    }
    private final String name;
    public SmokeTest(String name) { this.name = name; }

    @Test
    public void starts() throws Throwable {
        android.content.SharedPreferences sp = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
        sp.edit().putString("userName", "agent1").putString("password", "pw").putString("agentId", "100").putString("serviceId", "200").commit();
        Thread.setDefaultUncaughtExceptionHandler((th, ex) -> {
            try (FileWriter f = new FileWriter("/tmp/smoke.txt", true)) { f.write("SMOKEBG " + name + " :: " + ex + " @ " + (ex.getStackTrace().length > 0 ? ex.getStackTrace()[0] : "") + "\n"); } catch (IOException e) { }
        });
        Class<? extends Activity> c = Class.forName(name).asSubclass(Activity.class);
        try {
            Robolectric.buildActivity(c).setup();
            ShadowLooper.idleMainLooper();
        } catch (Throwable t) {
            StringWriter w = new StringWriter();
            Throwable r = t; while (r.getCause() != null) r = r.getCause();
            w.append("SMOKEFAIL ").append(name).append(" :: ").append(String.valueOf(r)).append('\n');
            int n = 0;
            for (StackTraceElement e : r.getStackTrace()) {
                String s = e.toString();
                if (s.startsWith("com.example") || s.startsWith("aldaza") || s.startsWith("com.gym") || s.startsWith("com.yuyh") || s.startsWith("com.baidu") || s.startsWith("com.handmark") || s.startsWith("com.yan") || s.startsWith("com.flyco")) { w.append("    at ").append(s).append('\n'); if (++n > 4) break; }
            }
            try (FileWriter f = new FileWriter("/tmp/smoke.txt", true)) { f.write(w.toString()); }
            throw t;
        }
    }
}
