/*
 * Stands in for the vendor's API servers (mapi.ticketdesk.example, www.ticketdesk.example,
 * mapi.service.example, api.stock.example and the other hosts in stubs/hosts): the JDK's HTTP
 * server on 127.0.0.1:80 and its HTTPS server on 127.0.0.1:443 (certificate from
 * stubs/server/make-cert.sh), one handler per endpoint, dispatched by path whatever the host.
 *
 * Properties: stub.server.data (seed file, default stubs/server/seed.json), stub.server.keystore
 * (default target/stub-server.jks), stub.server.http.port / stub.server.https.port (80 / 443; 0
 * leaves one out), stub.server.log (request log, default target/stub-server.log).
 * Run alone: java -cp <test class path> stubserver.StubServer. Tests start it in a JVM of its own
 * (StubServerRunner), since Robolectric puts Conscrypt first among the security providers of the
 * JVM it runs in, and the JDK's TLS server does not work with it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: answers a request. */
    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Endpoint endpoint;

        Route(String method, String pattern, Endpoint endpoint) {
            this.method = method;
            this.segments = pattern.split("/");
            this.endpoint = endpoint;
        }

        /** Matches the path and fills the call's path variables ({name} segments). */
        boolean matches(String method, String[] path, Call call) {
            if (!this.method.equals("*") && !this.method.equals(method)) {
                return false;
            }
            if (path.length != segments.length) {
                return false;
            }
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    call.vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    call.vars.clear();
                    return false;
                }
            }
            return true;
        }
    }

    private static StubServer running;

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    /** How many routes at the start of the list have no {name} segment. */
    private int fixedRoutes;
    private final List<HttpServer> servers = new ArrayList<>();
    /** What the areas redo after the data went back to the seed's (POST /stub/reset). */
    final List<Runnable> onReset = new ArrayList<>();
    private PrintWriter log;

    StubServer(Store store) {
        this.store = store;
        route("POST", "/stub/reset", c -> {
            store.reset(seed());
            for (Runnable r : onReset) {
                r.run();
            }
            return Reply.text("ok", java.nio.charset.StandardCharsets.UTF_8);
        });
        StartApi.register(this);
        HomeApi.register(this);
        ImApi.register(this);
        WorkApi.register(this);
        CallApi.register(this);
        StockApi.register(this);
        TicketApi.register(this);
        CompanyApi.register(this);
        CoreApi.register(this);
        SignInApi.register(this);
        VisitApi.register(this);
        RemoteApi.register(this);
        TicketSideApi.register(this);
        PagesApi.register(this);
    }

    /** Adds an endpoint; method "*" takes any method. A path without {name} segments goes before
     *  those with them, so a fixed path is not taken by a pattern such as /{file}. */
    void route(String method, String pattern, Endpoint endpoint) {
        for (Route r : routes) {
            if (r.method.equals(method) && String.join("/", r.segments).equals(pattern)) {
                throw new IllegalStateException("route registered twice: " + method + " " + pattern);
            }
        }
        routes.add(pattern.contains("{") ? routes.size() : fixedRoutes++, new Route(method, pattern, endpoint));
    }

    /** Adds a chat API endpoint under both /osp2016/api/v1/im1 and /osp2016/api/v1/im. */
    void im(String method, String rest, Endpoint endpoint) {
        route(method, "/osp2016/api/v1/im1" + rest, endpoint);
        route(method, "/osp2016/api/v1/im" + rest, endpoint);
    }

    static java.nio.file.Path seed() {
        return Paths.get(System.getProperty("stub.server.data", "stubs/server/seed.json"));
    }

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer s = new StubServer(Store.load(seed()));
            s.listen(Integer.getInteger("stub.server.http.port", 80), Integer.getInteger("stub.server.https.port", 443));
            running = s;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer s : running.servers) {
                s.stop(0);
            }
            running = null;
        }
    }

    private void listen(int httpPort, int httpsPort) throws Exception {
        String logFile = System.getProperty("stub.server.log", "target/stub-server.log");
        log = new PrintWriter(new FileWriter(logFile, true), true);
        if (httpPort > 0) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
            servers.add(http);
        }
        if (httpsPort > 0) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.createContext("/", this::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("stub.server.keystore", "target/stub-server.jks");
        char[] pw = System.getProperty("stub.server.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Call call = new Call(store, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body,
                    ex.getRequestHeaders().getFirst("Content-Type"));
            reply = dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
        }
        log.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery())
                + " -> " + reply.status + " " + new String(reply.body, 0, Math.min(reply.body.length, 300),
                reply.contentType.contains("GBK") ? Reply.GBK : java.nio.charset.StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    /** Runs the endpoint the path names; the store is changed by one request at a time. */
    Reply dispatch(Call call) throws Exception {
        String[] path = call.path.split("/");
        for (Route r : routes) {
            if (r.matches(call.method, path, call)) {
                synchronized (store) {
                    return r.endpoint.handle(call);
                }
            }
        }
        if (call.path.equals("/") || call.path.isEmpty()) {
            // A site's front page; callers read only the Date header of it.
            return Reply.html("<html><body></body></html>");
        }
        System.err.println("[stub-server] no endpoint for " + call.method + " " + call.path);
        return Reply.notFound(call.path);
    }

    public static void main(String[] args) throws Exception {
        if (Boolean.getBoolean("stub.server.exitWithParent")) {
            // Started by StubServerRunner: its end closes our stdin, and we end too.
            Thread watch = new Thread(() -> {
                try {
                    while (System.in.read() >= 0) {
                    }
                } catch (IOException ignored) {
                }
                System.exit(0);
            }, "stub-server-parent-watch");
            watch.setDaemon(true);
            watch.start();
        }
        start();
        System.out.println("stub-server: listening on 127.0.0.1 ports "
                + Integer.getInteger("stub.server.http.port", 80) + " and " + Integer.getInteger("stub.server.https.port", 443));
        Thread.currentThread().join();
    }
}
