// Stand-in for the app's backend, which can't be had: the requests of app.core.LoginProviders
// (camelCase JSON of at.dradatro.server.comm.resources.data.*): registration, sign-in with the
// stored password, provider sign-in, password reset, the user's own data, the avatar, sport
// devices and shares.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LegacyApi {

    /** UserData members that the server keeps itself; the app can not set them. */
    private static final Set<String> SERVER_FIELDS = Set.of("id", "email", "password", "avatarUrl", "avatarUrlMedium",
            "avatarUrlSmall", "createdAt", "registered", "sportDevices", "subscriptions", "roles", "guid", "uidt",
            "membershipStatus", "isEmailConfirmed", "emailValid");

    private LegacyApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("POST", "/users", LegacyApi::registration);
        r.add("POST", "/auth/v2/check_user_exist", LegacyApi::checkUserExist);
        r.add("POST", "/auth/v2/password_reset", LegacyApi::passwordReset);
        r.add("POST", "/auth/v2/password_reset/confirm", LegacyApi::passwordResetConfirm);
        r.add("POST", "/auth/v2/logout", LegacyApi::logout);
        r.add("POST", "/auth/v2/([a-z]+)/login", LegacyApi::login);
        r.add("POST", "/auth/v2/([a-z]+)/disconnect", LegacyApi::disconnect);
        r.add("GET", "/users/me", LegacyApi::me);
        r.add("POST", "/users/me", LegacyApi::me);
        r.add("GET", "/users/([0-9]+)", LegacyApi::userById);
        r.add("PUT", "/users/([0-9]+)", LegacyApi::updateUser);
        r.add("POST", "/users/([0-9]+)/avatar", LegacyApi::uploadAvatar);
        r.add("PUT", "/users/([0-9]+)/sport_devices/([^/]+)", LegacyApi::putSportDevice);
        r.add("DELETE", "/users/([0-9]+)/sport_devices/([^/]+)", LegacyApi::deleteSportDevice);
        r.add("POST", "/social_media_posts", LegacyApi::socialMediaPost);
        r.add("GET", "/social_media_posts/([^/]+)", LegacyApi::socialMediaPostById);
        r.add("GET", "/files/([^/]+)", LegacyApi::file);
    }

    /** The user's fields in a registration: {"userData": {...}, "password": ...} or all flat. */
    private static JsonObject userPart(JsonObject body) {
        for (String name : new String[] {"userData", "user", "me"}) {
            JsonObject o = Json.object(body, name);
            if (o != null) {
                return o;
            }
        }
        return body;
    }

    private static void registration(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        if (body == null) {
            http.legacyError(400, "BAD_REQUEST", "registration needs a JSON body");
            return;
        }
        JsonObject fields = userPart(body);
        String email = Json.string(fields, "email") != null ? Json.string(fields, "email") : Json.string(body, "email");
        String password = Json.string(body, "password") != null ? Json.string(body, "password") : Json.string(fields, "password");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            http.legacyError(400, "MISSING_MANDATORY", "email and password are needed");
            return;
        }
        Store store = http.store;
        if (store.userByEmail(email) != null) {
            http.legacyError(403, "CONFLICTING_USER", "a user with email " + email + " exists already");
            return;
        }
        Store.User user = store.createUser(email.trim());
        user.passwordHash = Store.hashPassword(password);
        mergeProfile(user, fields);
        String token = store.issueToken(user);
        store.changed();
        http.legacy(201, loginResponse(http, user, token));
    }

    /**
     * auth/v2/{provider}/login. With userId and accountName (a partner account of the signed-in
     * user) the account is linked (connect true) or the link checked (connect false, 404 when
     * missing). For dradatro: email and password, checked against the stored hash (402 when wrong).
     * For the other providers: the provider's user id (accountId, openId, ...); the user linked to
     * it, made on first sign-in (201); an unlinked account with the same email is a conflicting
     * user (403).
     */
    private static void login(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        Store store = http.store;
        String provider = g[0];
        if (body == null) {
            http.legacyError(400, "BAD_REQUEST", "login needs a JSON body");
            return;
        }
        if (Json.string(body, "accountName") != null && Json.number(body, "userId") != null) {
            partnerLink(http, provider, body);
            return;
        }
        if (provider.equals("dradatro")) {
            Store.User user = store.userByEmail(Json.string(body, "email"));
            if (user == null || !Store.checkPassword(Json.string(body, "password"), user.passwordHash)) {
                http.legacyError(402, "INVALID_CREDENTIALS", "email or password is wrong");
                return;
            }
            String token = store.issueToken(user);
            store.changed();
            http.legacy(200, loginResponse(http, user, token));
            return;
        }
        String providerUserId = null;
        for (String name : new String[] {"providerUserId", "accountId", "openId", "fbUserId", "facebookUserId", "googleUserId"}) {
            if (providerUserId == null && body.has(name) && body.get(name).isJsonPrimitive()) {
                providerUserId = body.get(name).getAsString();
            }
        }
        if (providerUserId == null) {
            http.legacyError(400, "MISSING_MANDATORY", "the " + provider + " account id is missing");
            return;
        }
        JsonObject fields = userPart(body);
        Store.User user = store.userByProvider(provider, providerUserId);
        int status = 200;
        if (user == null) {
            String email = Json.string(fields, "email");
            if (store.userByEmail(email) != null) {
                http.legacyError(403, "CONFLICTING_USER", "a user with email " + email + " exists already");
                return;
            }
            user = store.createUser(email);
            user.providers.put(provider, providerUserId);
            mergeProfile(user, fields);
            status = 201;
        }
        String token = store.issueToken(user);
        store.changed();
        http.legacy(status, loginResponse(http, user, token));
    }

    private static void partnerLink(Http http, String provider, JsonObject body) throws Exception {
        Store.User user = http.legacyUser();
        if (user == null) {
            return;
        }
        if (user.id != Json.number(body, "userId")) {
            http.legacyError(403, "FORBIDDEN", "the access token belongs to another user");
            return;
        }
        String accountName = Json.string(body, "accountName");
        if (Boolean.FALSE.equals(Json.bool(body, "connect")) && !accountName.equals(user.providers.get(provider))) {
            http.legacyError(404, "NOT_CONNECTED", "the account is not linked with " + provider);
            return;
        }
        Store.User other = http.store.userByProvider(provider, accountName);
        if (other != null && other.id != user.id) {
            http.legacyError(403, "CONFLICTING_USER", "the account is linked with another user");
            return;
        }
        user.providers.put(provider, accountName);
        http.store.changed();
        http.legacy(200, loginResponse(http, user, http.token()));
    }

    private static void checkUserExist(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        Store store = http.store;
        boolean exists = store.userByEmail(Json.string(body, "email")) != null
                || store.userByProvider("facebook", Json.string(body, "fbUserId")) != null
                || store.userByProvider("wechat", Json.string(body, "wechatUserId")) != null;
        JsonObject answer = new JsonObject();
        answer.addProperty("exists", exists);
        http.legacy(200, answer);
    }

    /** Records a reset request; the token would go out by mail, here the admin API shows it. */
    private static void passwordReset(Http http, String[] g) throws Exception {
        Store.User user = http.store.userByEmail(Json.string(http.json(), "email"));
        if (user == null) {
            http.legacyError(404, "USER_NOT_FOUND", "no user with this email");
            return;
        }
        http.store.passwordResets.put(user.email.toLowerCase(), Store.randomHex(16));
        http.store.changed();
        http.legacy(200, new JsonObject());
    }

    private static void passwordResetConfirm(Http http, String[] g) throws Exception {
        JsonObject body = http.json();
        String token = Json.string(body, "token");
        String password = Json.string(body, "password");
        for (Map.Entry<String, String> e : http.store.passwordResets.entrySet()) {
            if (e.getValue().equals(token) && password != null && !password.isEmpty()) {
                Store.User user = http.store.userByEmail(e.getKey());
                user.passwordHash = Store.hashPassword(password);
                http.store.passwordResets.remove(e.getKey());
                // A new password ends every session of the user.
                http.store.tokens.values().removeIf(id -> id == user.id);
                http.store.changed();
                http.legacy(200, new JsonObject());
                return;
            }
        }
        http.legacyError(404, "RESET_NOT_FOUND", "unknown reset token or empty password");
    }

    private static void logout(Http http, String[] g) throws Exception {
        if (http.legacyUser() == null) {
            return;
        }
        http.store.tokens.remove(http.token());
        http.store.changed();
        http.empty(204);
    }

    private static void disconnect(Http http, String[] g) throws Exception {
        Store.User user = http.legacyUser();
        if (user == null) {
            return;
        }
        if (user.providers.remove(g[0]) == null) {
            http.legacyError(404, "NOT_CONNECTED", "the user has no account of provider " + g[0]);
            return;
        }
        http.store.changed();
        http.legacy(200, new JsonObject());
    }

    /** MeResponse: the user's data and settings, abilities and notifications. */
    private static void me(Http http, String[] g) throws Exception {
        Store.User user = http.legacyUser();
        if (user == null) {
            return;
        }
        http.legacy(200, meResponse(http, user));
    }

    private static JsonObject meResponse(Http http, Store.User user) {
        JsonObject settings = new JsonObject();
        settings.addProperty("myFitnessPalConnected", user.providers.containsKey("myfitnesspal"));
        settings.addProperty("garminConnected", user.providers.containsKey("garmin"));
        JsonObject info = new JsonObject();
        info.add("userData", userData(http, user));
        info.add("userSettings", settings);
        JsonObject abilities = new JsonObject();
        boolean premium = PurchaseApi.hasValidSubscription(user);
        for (String ability : new String[] {"freeTrainingPlans", "unlimitedDailyGoals", "noAds"}) {
            abilities.addProperty(ability, premium);
        }
        JsonObject answer = new JsonObject();
        answer.add("userInfo", info);
        answer.add("abilities", abilities);
        answer.add("notifications", new JsonArray());
        return answer;
    }

    /** The signed-in user, who must be the user of the path (403 otherwise). */
    private static Store.User pathUser(Http http, String id) throws Exception {
        Store.User user = http.legacyUser();
        if (user != null && !id.equals(String.valueOf(user.id))) {
            http.legacyError(403, "FORBIDDEN", "the access token belongs to another user");
            return null;
        }
        return user;
    }

    /** Takes the UserData fields sent; 406 for values it can not take. */
    private static void updateUser(Http http, String[] g) throws Exception {
        Store.User user = pathUser(http, g[0]);
        if (user == null) {
            return;
        }
        JsonObject fields = http.json();
        if (fields == null) {
            http.legacyError(406, "NOT_ACCEPTABLE", "user data must be a JSON object");
            return;
        }
        for (String positive : new String[] {"height", "weight"}) {
            if (fields.has(positive) && fields.get(positive).isJsonPrimitive() && fields.get(positive).getAsDouble() <= 0) {
                http.legacyError(406, "NOT_ACCEPTABLE", positive + " must be above 0");
                return;
            }
        }
        String email = Json.string(fields, "email");
        if (email != null && !email.equalsIgnoreCase(user.email)) {
            Store.User other = http.store.userByEmail(email);
            if (other != null || !email.contains("@")) {
                http.legacyError(406, "NOT_ACCEPTABLE", "email " + email + " can not be used");
                return;
            }
            user.email = email;
        }
        mergeProfile(user, fields);
        http.store.changed();
        http.legacy(200, userData(http, user));
    }

    /** The signed-in user as MeResponse. */
    private static void userById(Http http, String[] g) throws Exception {
        Store.User user = pathUser(http, g[0]);
        if (user == null) {
            return;
        }
        http.legacy(200, meResponse(http, user));
    }

    /** The avatar as a multipart part or as the whole body; answers UploadAvatarResponse. */
    private static void uploadAvatar(Http http, String[] g) throws Exception {
        Store.User user = pathUser(http, g[0]);
        if (user == null) {
            return;
        }
        byte[] bytes = null;
        String type = http.header("Content-Type");
        List<Http.Part> parts = http.multipart();
        if (!parts.isEmpty()) {
            bytes = parts.get(0).bytes;
            type = parts.get(0).contentType;
        } else if (type != null && type.startsWith("application/json")) {
            String base64 = Json.string(http.json(), "file");
            bytes = base64 == null ? null : Base64.getDecoder().decode(base64);
            type = "image/jpeg";
        } else {
            bytes = http.body();
        }
        if (bytes == null || bytes.length == 0) {
            http.legacyError(400, "MISSING_MANDATORY", "no image sent");
            return;
        }
        user.avatarFileId = http.store.putFile(type == null ? "image/jpeg" : type, bytes);
        http.store.changed();
        JsonObject answer = new JsonObject();
        answer.addProperty("avatarUrl", avatarUrl(http, user));
        http.legacy(200, answer);
    }

    /** Registers (or updates) a device of the user (CreateUserSportDeviceRequest). */
    private static void putSportDevice(Http http, String[] g) throws Exception {
        Store.User user = pathUser(http, g[0]);
        if (user == null) {
            return;
        }
        JsonObject body = http.json();
        JsonObject device = new JsonObject();
        device.addProperty("udid", g[1]);
        copy(body, device, "name", "family", "vendor", "version");
        device.addProperty("updatedAt", http.store.stamp());
        boolean created = !user.sportDevices.containsKey(g[1]);
        user.sportDevices.put(g[1], device);
        http.store.changed();
        http.legacy(created ? 201 : 200, new JsonObject());
    }

    private static void deleteSportDevice(Http http, String[] g) throws Exception {
        Store.User user = pathUser(http, g[0]);
        if (user == null) {
            return;
        }
        if (user.sportDevices.remove(g[1]) == null) {
            http.legacyError(404, "DEVICE_NOT_FOUND", "no device " + g[1]);
            return;
        }
        http.store.changed();
        http.empty(204);
    }

    /**
     * A share (CombinedSocialMediaRequest): kept with the user, answered with its id and, for
     * Facebook and Google+, its text (the post key) and the link under which the post opens.
     */
    private static void socialMediaPost(Http http, String[] g) throws Exception {
        Store.User user = http.legacyUser();
        if (user == null) {
            return;
        }
        JsonObject body = http.json();
        if (Json.string(body, "postKey") == null) {
            http.legacyError(400, "MISSING_MANDATORY", "postKey is needed");
            return;
        }
        JsonObject post = body.deepCopy();
        String id = http.store.newId();
        post.addProperty("postId", id);
        post.addProperty("createdAt", http.store.stamp());
        user.posts.add(post);
        http.store.changed();
        JsonObject answer = new JsonObject();
        answer.addProperty("postId", id);
        String link = http.baseUrl() + "/social_media_posts/" + id;
        for (String network : new String[] {"facebook", "gplus"}) {
            JsonObject text = new JsonObject();
            text.addProperty("message", Json.string(body, "postKey"));
            text.addProperty("url", link);
            JsonObject links = new JsonObject();
            links.addProperty("link", link);
            text.add("post", links);
            answer.add(network, text);
        }
        http.legacy(201, answer);
    }

    /** A stored share; public like the link a share carries. */
    private static void socialMediaPostById(Http http, String[] g) throws Exception {
        for (Store.User user : http.store.users.values()) {
            for (JsonObject post : user.posts) {
                if (g[0].equals(Json.string(post, "postId"))) {
                    http.legacy(200, post);
                    return;
                }
            }
        }
        http.legacyError(404, "NOT_FOUND", "no post " + g[0]);
    }

    /** A stored file (avatars, photos, archives); public like the image URLs of a CDN. */
    private static void file(Http http, String[] g) throws Exception {
        Store.Blob blob = http.store.files.get(g[0]);
        if (blob == null) {
            http.legacyError(404, "NOT_FOUND", "no file " + g[0]);
            return;
        }
        http.sendBytes(200, blob.contentType, Base64.getDecoder().decode(blob.base64));
    }

    // --- shared by the other areas ---

    static Store.User userOf(Store store, String id) {
        try {
            return store.users.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String avatarUrl(Http http, Store.User user) {
        return user.avatarFileId == null ? null : http.baseUrl() + "/files/" + user.avatarFileId;
    }

    static String profileString(Store.User user, String field) {
        return Json.string(user.profile, field);
    }

    /** LoginV2Response: the user and the access token. */
    static JsonObject loginResponse(Http http, Store.User user, String token) {
        JsonObject answer = new JsonObject();
        answer.add("me", userData(http, user));
        answer.addProperty("accessToken", token);
        return answer;
    }

    /** The user as UserData (camelCase). */
    static JsonObject userData(Http http, Store.User user) {
        JsonObject data = user.profile.deepCopy();
        data.addProperty("id", user.id);
        data.addProperty("email", user.email);
        data.addProperty("createdAt", user.createdAt);
        data.addProperty("registered", user.passwordHash != null || !user.providers.isEmpty());
        data.addProperty("guid", user.guid);
        data.addProperty("uidt", user.guid);
        String avatar = avatarUrl(http, user);
        if (avatar != null) {
            data.addProperty("avatarUrl", avatar);
            data.addProperty("avatarUrlMedium", avatar);
            data.addProperty("avatarUrlSmall", avatar);
        }
        data.addProperty("membershipStatus", PurchaseApi.hasValidSubscription(user) ? "gold" : "basic");
        JsonArray devices = new JsonArray();
        for (JsonObject device : user.sportDevices.values()) {
            devices.add(device);
        }
        data.add("sportDevices", devices);
        JsonArray subscriptions = new JsonArray();
        for (JsonObject s : user.subscriptions) {
            subscriptions.add(s);
        }
        data.add("subscriptions", subscriptions);
        return data;
    }

    private static void mergeProfile(Store.User user, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!SERVER_FIELDS.contains(e.getKey()) && !e.getValue().isJsonNull()) {
                user.profile.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        if (from == null) {
            return;
        }
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name).deepCopy());
            }
        }
    }
}
