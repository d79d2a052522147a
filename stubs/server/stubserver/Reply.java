/*
 * Stands in for the API servers' reply formats: the legacy text envelope "APIResult;<code>;<payload>;"
 * (UTF-8 or GBK, as each caller reads it), the JSON envelopes {"code":0,"data":...} of the newer
 * endpoints and {"status":"0","data":...} of the chat API, plain text and HTML.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Reply {

    static final Charset GBK = Charset.forName("GBK");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Legacy code: the pass phrase (or the password behind it) was refused. */
    static final String PASS_REFUSED = "02";

    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply text(String s, Charset cs) {
        return new Reply(200, "text/html; charset=" + cs.name(), s.getBytes(cs));
    }

    static Reply html(String s) {
        return text(s, StandardCharsets.UTF_8);
    }

    static Reply notFound(String path) {
        return new Reply(404, "text/plain; charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
    }

    // ---- legacy envelope ----

    static Reply legacy(String code, String payload, Charset cs) {
        return text("APIResult;" + code + ";" + payload + ";", cs);
    }

    static Reply ok(String payload) {
        return legacy("00", payload, StandardCharsets.UTF_8);
    }

    static Reply ok(JsonElement payload) {
        return ok(GSON.toJson(payload));
    }

    static Reply okGbk(JsonElement payload) {
        return legacy("00", GSON.toJson(payload), GBK);
    }

    /** Legacy failure; the payload says why (callers cut a payload out before reading the code). */
    static Reply fail(String code, String why) {
        return legacy(code, why, StandardCharsets.UTF_8);
    }

    static Reply refused() {
        return fail(PASS_REFUSED, "PassPhrase error");
    }

    // ---- JSON envelopes ----

    static Reply json(JsonElement o, Charset cs) {
        return new Reply(200, "application/json; charset=" + cs.name(), GSON.toJson(o).getBytes(cs));
    }

    static Reply data(JsonElement data) {
        return data(data, StandardCharsets.UTF_8);
    }

    static Reply data(JsonElement data, Charset cs) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        return json(o, cs);
    }

    static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(o, StandardCharsets.UTF_8);
    }

    /** The newer endpoints' answer to a refused pass_phrase. */
    static Reply jsonRefused() {
        return error(2, "签名验证失败");
    }

    /** The chat API's envelope. */
    static Reply im(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("message", "success");
        o.add("data", data);
        return json(o, StandardCharsets.UTF_8);
    }

    /** The chat API's answer to a refused PassPhrase2 (NoticeData knows status 1002). */
    static Reply imRefused() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1002");
        o.addProperty("message", "PassPhrase2 error");
        return json(o, StandardCharsets.UTF_8);
    }

    // ---- field encodings the legacy payloads use ----

    static String b64(String s) {
        return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    static String b64Gbk(String s) {
        return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(GBK));
    }
}
