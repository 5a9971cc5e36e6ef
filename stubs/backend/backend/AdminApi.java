// Stand-in for the app's backend, which can't be had: the server's own admin API under /_backend,
// for tests and the README: health, reset, what a real backend gets from elsewhere (paid
// purchases, firmwares, React Native archives, backgrounds, videos) and the reset tokens that
// would go out by mail. It is not part of the app's API.
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

final class AdminApi {

    private AdminApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("GET", "/_backend/health", AdminApi::health);
        r.add("POST", "/_backend/reset", AdminApi::reset);
        r.add("GET", "/_backend/password_resets", AdminApi::passwordReset);
        r.add("POST", "/_backend/purchases", AdminApi::purchase);
        r.add("POST", "/_backend/firmwares", AdminApi::firmware);
        r.add("POST", "/_backend/react_native_archives", AdminApi::archive);
        r.add("POST", "/_backend/shareable_backgrounds", AdminApi::background);
        r.add("POST", "/_backend/results_exercise_videos", AdminApi::video);
    }

    private static void health(Http http, String[] g) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("users", http.store.users.size());
        http.legacy(200, answer);
    }

    private static void reset(Http http, String[] g) throws Exception {
        http.store.clear();
        http.empty(204);
    }

    /** ?email=...: the token of the user's last password reset request. */
    private static void passwordReset(Http http, String[] g) throws Exception {
        String email = http.param("email");
        String token = email == null ? null : http.store.passwordResets.get(email.toLowerCase());
        if (token == null) {
            http.legacyError(404, "NOT_FOUND", "no reset request for " + email);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        http.legacy(200, answer);
    }

    /** {userId, sku, receipt}: a purchase the store reports as paid. */
    private static void purchase(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        Long userId = Json.number(body, "userId");
        if (userId == null || Json.string(body, "sku") == null || Json.string(body, "receipt") == null) {
            http.legacyError(400, "MISSING_MANDATORY", "userId, sku and receipt are needed");
            return;
        }
        Store.Purchase p = new Store.Purchase();
        p.userId = userId.intValue();
        p.sku = Json.string(body, "sku");
        p.receipt = Json.string(body, "receipt");
        http.store.purchases.add(p);
        http.store.changed();
        http.legacy(201, body);
    }

    /** {vendor, deviceName, hwVersion, fwVersion, mandatory, content (Base64)}. */
    private static void firmware(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        byte[] content = content(body);
        if (Json.string(body, "fwVersion") == null || content == null) {
            http.legacyError(400, "MISSING_MANDATORY", "fwVersion and content are needed");
            return;
        }
        JsonObject fw = body.deepCopy();
        fw.remove("content");
        fw.addProperty("fileId", http.store.putFile("application/octet-stream", content));
        fw.addProperty("md5", md5(content));
        http.store.firmwares.add(fw);
        http.store.changed();
        http.legacy(201, fw);
    }

    /** {platform, version, scope, content (Base64 of the zip)}. */
    private static void archive(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        byte[] content = content(body);
        if (content == null || Json.string(body, "platform") == null || Json.string(body, "version") == null) {
            http.legacyError(400, "MISSING_MANDATORY", "platform, version and content are needed");
            return;
        }
        Store.Archive a = new Store.Archive();
        a.id = http.store.newId();
        a.platform = Json.string(body, "platform");
        a.version = Json.string(body, "version");
        a.scope = Json.string(body, "scope") == null ? "content" : Json.string(body, "scope");
        a.fileId = http.store.putFile("application/zip", content);
        a.md5 = md5(content);
        a.createdAt = http.store.stamp();
        http.store.archives.add(a);
        http.store.changed();
        http.api(201, Json.doc(AssetsApi.archive(http, a), null, null));
    }

    /** {name, contentType, content (Base64)}. */
    private static void background(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        byte[] content = content(body);
        if (content == null || Json.string(body, "name") == null) {
            http.legacyError(400, "MISSING_MANDATORY", "name and content are needed");
            return;
        }
        Store.Background b = new Store.Background();
        b.id = http.store.newId();
        b.name = Json.string(body, "name");
        b.fileId = http.store.putFile(Json.string(body, "contentType") == null ? "image/jpeg" : Json.string(body, "contentType"), content);
        http.store.backgrounds.add(b);
        http.store.changed();
        http.legacy(201, new JsonObject());
    }

    /** A results_exercise_video resource as the app reads it: {id, attributes}. */
    private static void video(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        JsonObject attributes = Json.object(body, "attributes");
        String id = Json.string(body, "id") == null ? http.store.newId() : Json.string(body, "id");
        JsonObject video = Json.resource(id, "results_exercise_video", attributes == null ? new JsonObject() : attributes.deepCopy());
        http.store.videos.add(video);
        http.store.changed();
        http.api(201, Json.doc(video, null, null));
    }

    private static byte[] content(JsonObject body) {
        String base64 = Json.string(body, "content");
        try {
            return base64 == null ? null : Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
