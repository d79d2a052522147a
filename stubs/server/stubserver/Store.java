/*
 * Stands in for the vendor's API servers' database: the data of stubs/server/seed.json, held in
 * memory and changed by the requests (nothing is written back to the file). Also remembers the
 * random numbers that getrand.php hands out, from which the pass phrases are made.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** A random number stays usable this long (the remote-assist module keeps its pass phrase). */
    static final long RANDOM_LIFETIME_MS = 2 * 60 * 60 * 1000L;
    static final int RANDOMS_KEPT = 20000;

    private JsonObject db;
    private final LinkedHashMap<String, Long> randoms = new LinkedHashMap<>();
    private final SecureRandom secureRandom = new SecureRandom();

    Store(JsonObject db) {
        this.db = db;
    }

    /** Puts the data back as the seed file has it (the tests' runner asks before each test). */
    synchronized void reset(Path seed) throws IOException {
        db = load(seed).db;
    }

    static Store load(Path seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    // ---- random numbers and pass phrases ----

    synchronized String newRandom() {
        String r = String.valueOf(100000000L + (secureRandom.nextLong() & Long.MAX_VALUE) % 900000000L);
        randoms.put(r, System.currentTimeMillis());
        while (randoms.size() > RANDOMS_KEPT) {
            Iterator<String> it = randoms.keySet().iterator();
            it.next();
            it.remove();
        }
        return r;
    }

    /** The live random numbers, newest first. */
    synchronized List<String> liveRandoms() {
        long now = System.currentTimeMillis();
        randoms.values().removeIf(t -> now - t > RANDOM_LIFETIME_MS);
        List<String> list = new ArrayList<>(randoms.keySet());
        java.util.Collections.reverse(list);
        return list;
    }

    /** PassPhrase / pass_phrase: md5(random + password) for a random this server handed out. */
    boolean passPhraseOk(String passPhrase, String password) {
        if (passPhrase == null || passPhrase.isEmpty()) {
            return false;
        }
        for (String r : liveRandoms()) {
            if (md5(r + password).equalsIgnoreCase(passPhrase)) {
                return true;
            }
        }
        return false;
    }

    /** PassPhrase2 of the chat API: md5(md5(password) + random). */
    boolean passPhrase2Ok(String passPhrase2, String password) {
        if (passPhrase2 == null || passPhrase2.isEmpty()) {
            return false;
        }
        String pw = md5(password);
        for (String r : liveRandoms()) {
            if (md5(pw + r).equalsIgnoreCase(passPhrase2)) {
                return true;
            }
        }
        return false;
    }

    static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- data ----

    JsonObject vendor() {
        return db.getAsJsonObject("vendor");
    }

    /** A collection of the data file; made empty when the file has none. */
    JsonArray list(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            db.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** An object of the data file; made empty when the file has none. */
    JsonObject object(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            db.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The agent (servicer) by login name, case-insensitive as the chat layer lowercases it. */
    JsonObject agentByName(String userName) {
        if (userName == null) {
            return null;
        }
        for (JsonElement e : list("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "userName").equalsIgnoreCase(userName.trim())) {
                return a;
            }
        }
        return null;
    }

    JsonObject agentById(String sId) {
        return find("agents", "sId", sId);
    }

    JsonObject group(String groupId) {
        return find("groups", "groupId", groupId);
    }

    /** The first element of a collection whose field equals the value. */
    JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** A new id for a collection: one more than the largest numeric id in it. */
    String nextId(String collection, String field) {
        long max = 0;
        for (JsonElement e : list(collection)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Whether an object matches a filter of the data file: "field": value, "field!": value
     *  (not equal); the value "$me" stands for the agent's id. */
    static boolean matches(JsonObject o, JsonObject filter, String me) {
        for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
            String key = f.getKey();
            boolean not = key.endsWith("!");
            if (not) {
                key = key.substring(0, key.length() - 1);
            }
            String want = f.getValue().getAsString().replace("$me", me);
            if (want.equals(str(o, key)) == not) {
                return false;
            }
        }
        return true;
    }

    static String str(JsonObject o, String field) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
