/*
 * Test runner for tests against stubs/server (the API servers' stand-in): Robolectric's runner that
 * first makes sure the server answers on 127.0.0.1:80/443. If none does, it starts
 * stubserver.StubServer in a JVM of its own (output to target/stub-server.out), which ends with
 * this JVM. A server already running (started by hand, or by an earlier test class) is used as it is.
 * Before that it makes sure the XMPP server's stand-in (prosody with stubs/prosody/prosody.cfg.lua)
 * answers on 127.0.0.1:7222, and starts it (fresh data in target/prosody, output in
 * target/prosody.out) when it does not and prosody is installed; it ends with this JVM too.
 * Before each test the server's data goes back to the seed file's, so no test sees another's writes.
 */
package stubserver;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StubServerRunner extends RobolectricTestRunner {

    private static Process server;
    private static Process prosody;

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            ensureServer();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, org.junit.runners.model.FrameworkMethod method,
                              java.lang.reflect.Method bootstrappedMethod) throws Throwable {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("stub.server.http.port", 80) + "/stub/reset").openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("stub server did not reset its data");
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    public static synchronized void ensureServer() throws Exception {
        ensureProsody();
        if (answers()) {
            return;
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-Dstub.server.exitWithParent=true");
        for (String p : System.getProperties().stringPropertyNames()) {
            if (p.startsWith("stub.server.")) {
                cmd.add("-D" + p + "=" + System.getProperty(p));
            }
        }
        cmd.add("-cp");
        StringBuilder cp = new StringBuilder(location(StubServer.class));
        for (String c : new String[]{"com.google.gson.Gson", "org.jivesoftware.smack.AbstractXMPPConnection",
                "org.jivesoftware.smack.tcp.XMPPTCPConnection", "org.jivesoftware.smack.roster.Roster",
                "org.jivesoftware.smackx.muc.MultiUserChat", "org.jivesoftware.smack.java7.Java7SmackInitializer",
                "org.jivesoftware.smack.util.dns.javax.JavaxResolver", "org.jivesoftware.smack.sasl.javax.SASLJavaXMechanism",
                "org.jxmpp.jid.impl.JidCreate", "org.jxmpp.util.XmppStringUtils", "org.jxmpp.util.cache.LruCache",
                "org.minidns.dnsname.DnsName", "org.xmlpull.v1.XmlPullParser"}) {
            cp.append(File.pathSeparator).append(location(Class.forName(c)));
        }
        cmd.add(cp.toString());
        cmd.add(StubServer.class.getName());
        File out = new File("target/stub-server.out");
        out.getParentFile().mkdirs();
        server = new ProcessBuilder(cmd)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(out))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        for (int i = 0; i < 150; i++) {
            if (answers()) {
                return;
            }
            if (!server.isAlive()) {
                break;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("stub server did not start, see " + out.getAbsolutePath());
    }

    /** Starts prosody when nothing answers on the XMPP port and it is installed. */
    private static void ensureProsody() throws Exception {
        if (listens(7222) || !new File("/usr/bin/prosody").canExecute()) {
            return;
        }
        File data = new File("target/prosody");
        if (data.exists()) {
            new ProcessBuilder("rm", "-rf", data.getPath()).inheritIO().start().waitFor();
        }
        data.mkdirs();
        prosody = new ProcessBuilder("/usr/bin/prosody", "-F", "--config", "stubs/prosody/prosody.cfg.lua")
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/prosody.out")))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> prosody.destroy()));
        for (int i = 0; i < 100 && !listens(7222); i++) {
            if (!prosody.isAlive()) {
                throw new IllegalStateException("prosody did not start, see target/prosody.out and target/prosody/prosody.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listens(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String location(Class<?> c) throws Exception {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    /** Whether getrand.php answers on the plain HTTP port. */
    private static boolean answers() {
        try {
            int port = Integer.getInteger("stub.server.http.port", 80);
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/osp2016/gnapi/getrand.php").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("APIResult;");
            }
        } catch (Exception e) {
            return false;
        }
    }
}
