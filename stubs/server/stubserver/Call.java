/*
 * Stands in for the API servers' request handling: one HTTP request as the handlers see it (method,
 * path, path variables, query and form parameters, body) and the sign-in checks the endpoints make
 * (PassPhrase / pass_phrase / PassPhrase2 made from a random number of getrand.php).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> vars = new LinkedHashMap<>();
    final byte[] body;
    final String contentType;
    final Store store;
    /** The query as sent (still URL-encoded), for values encoded in another charset than UTF-8. */
    final String query;

    Call(Store store, String method, String path, String rawQuery, byte[] body, String contentType) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.query = rawQuery;
        this.body = body == null ? new byte[0] : body;
        this.contentType = contentType == null ? "" : contentType.toLowerCase();
        parse(rawQuery);
        if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(bodyText());
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // The app appends most values unencoded; a stray "%" or "+" is taken as it stands.
            return s;
        }
    }

    /** The first of the named parameters that was sent (the APIs spell the same one differently). */
    String p(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Like p(), with "" for a missing parameter. */
    String ps(String... names) {
        String v = p(names);
        return v == null ? "" : v;
    }

    String var(String name) {
        return vars.get(name);
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    String bodyText(Charset cs) {
        return new String(body, cs);
    }

    /** The body as JSON; an empty object when it is not JSON. */
    JsonObject json() {
        try {
            JsonElement e = JsonParser.parseString(bodyText());
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        return new JsonObject();
    }

    // ---- who is calling ----

    /**
     * The agent of a legacy or newer call: UserName/user_name with PassPhrase/pass_phrase equal to
     * md5(random + password), and VendorID/vendor_id (when sent) naming the agent's vendor.
     * null when any of it does not hold.
     */
    JsonObject agent() {
        JsonObject a = store.agentByName(p("UserName", "user_name", "username"));
        if (a == null || !vendorOk(p("VendorID", "vendor_id", "VendorId"))) {
            return null;
        }
        return store.passPhraseOk(p("PassPhrase", "pass_phrase"), Store.str(a, "password")) ? a : null;
    }

    /** The agent of a chat API call: UserName "kf_<name>" with PassPhrase2. */
    JsonObject imAgent() {
        String name = ps("UserName", "userName");
        if (name.startsWith("kf_")) {
            name = name.substring(3);
        }
        JsonObject a = store.agentByName(name);
        if (a == null || !vendorOk(var("aid"))) {
            return null;
        }
        return store.passPhrase2Ok(p("PassPhrase2"), Store.str(a, "password")) ? a : null;
    }

    /** The agent named by the path of a chat API call that sends no pass phrase. */
    JsonObject pathAgent() {
        if (!vendorOk(var("aid"))) {
            return null;
        }
        return store.agentById(var("sid"));
    }

    boolean vendorOk(String vendorId) {
        return vendorId == null || vendorId.isEmpty() || vendorId.equals(Store.str(store.vendor(), "aId"));
    }
}
