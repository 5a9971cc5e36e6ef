// Stand-in for the app's backend, which can't be had: friendships (request, accept or decline,
// end, list changed since) and the user search, in the JSON:API form of
// com.dradatro.android.network.social.* and network.users.data.usersearch.*.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class SocialApi {

    private SocialApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("GET", "/social/v1/users/([^/]+)/friendships", SocialApi::list);
        r.add("POST", "/social/v1/users/([^/]+)/friendships", SocialApi::request);
        r.add("PATCH", "/social/v1/users/([^/]+)/friendships/([^/]+)", SocialApi::update);
        r.add("DELETE", "/social/v1/users/([^/]+)/friendships/([^/]+)", SocialApi::end);
        r.add("POST", "/users/v1/user_search", SocialApi::search);
    }

    /**
     * The user's friendships changed after filter[updated_since], oldest change first, page[size]
     * of them (default 50); filter[status] and filter[initiator] narrow them. The page is then
     * ordered by sort ("updated_at", or "friend.first_name,friend.last_name").
     */
    private static void list(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        Store store = http.store;
        String status = http.param("filter[status]");
        String initiator = http.param("filter[initiator]");
        long since = 0;
        try {
            since = http.param("filter[updated_since]") == null ? 0 : Long.parseLong(http.param("filter[updated_since]"));
        } catch (NumberFormatException e) {
            http.apiError(400, "BAD_REQUEST", "filter[updated_since] must be a time in ms");
            return;
        }
        List<Store.Friendship> found = new ArrayList<>();
        for (Store.Friendship f : store.friendships.values()) {
            if ((f.initiator != user.id && f.receiver != user.id) || f.updatedAt <= since) {
                continue;
            }
            if (status != null && !status.equals(statusOf(f))) {
                continue;
            }
            if (initiator != null && Boolean.parseBoolean(initiator) != (f.initiator == user.id)) {
                continue;
            }
            found.add(f);
        }
        found.sort(Comparator.comparingLong(f -> f.updatedAt));
        int size = Math.max(1, Math.min(500, http.intParam("page[size]", 50)));
        List<Store.Friendship> page = new ArrayList<>(found.subList(0, Math.min(size, found.size())));
        long lastUpdatedAt = page.isEmpty() ? since : page.get(page.size() - 1).updatedAt;
        String sort = http.param("sort");
        if (sort != null && sort.startsWith("friend.")) {
            page.sort(Comparator.comparing(f -> friendName(store, f, user.id)));
        } else if ("-updated_at".equals(sort)) {
            page.sort(Comparator.comparingLong(f -> -f.updatedAt));
        }
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        List<Integer> friends = new ArrayList<>();
        for (Store.Friendship f : page) {
            data.add(resource(f, user.id));
            int friend = other(f, user.id);
            if (!friends.contains(friend)) {
                friends.add(friend);
                included.add(userResource(http, store.users.get(friend)));
            }
        }
        http.api(200, Json.doc(data, included, meta(lastUpdatedAt, found.size() > size)));
    }

    /**
     * Asks the friend of the "friend" relationship for a friendship. A pending request of the
     * friend to the user is accepted by it; an open friendship is answered as it stands.
     */
    private static void request(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        Store store = http.store;
        List<JsonObject> data = Json.data(http.json());
        if (data.isEmpty() || !"friendship".equals(Json.string(data.get(0), "type"))) {
            http.apiError(400, "BAD_REQUEST", "a friendship resource is needed");
            return;
        }
        List<JsonObject> friendRef = Json.related(data.get(0), "friend");
        if (friendRef.isEmpty()) {
            http.apiError(422, "MISSING_MANDATORY", "the friendship needs a friend relationship");
            return;
        }
        Store.User friend = LegacyApi.userOf(store, Json.string(friendRef.get(0), "id"));
        if (friend == null) {
            http.apiError(404, "USER_NOT_FOUND", "no user " + Json.string(friendRef.get(0), "id"));
            return;
        }
        if (friend.id == user.id) {
            http.apiError(422, "INVALID_FRIEND", "a user can not be friends with itself");
            return;
        }
        Store.Friendship open = openFriendship(store, user.id, friend.id);
        int status = 200;
        if (open == null) {
            open = new Store.Friendship();
            open.id = store.newId();
            open.initiator = user.id;
            open.receiver = friend.id;
            open.status = "pending";
            open.createdAt = store.stamp();
            open.updatedAt = open.createdAt;
            store.friendships.put(open.id, open);
            status = 201;
        } else if (open.status.equals("pending") && open.initiator == friend.id) {
            open.status = "accepted";
            open.updatedAt = store.stamp();
        }
        store.changed();
        answer(http, status, open, user.id);
    }

    /** Accepts (or declines) a pending friendship; only the asked user may. */
    private static void update(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        Store store = http.store;
        Store.Friendship f = store.friendships.get(g[1]);
        if (f == null || (f.initiator != user.id && f.receiver != user.id) || f.deletedAt != null) {
            http.apiError(404, "FRIENDSHIP_NOT_FOUND", "no friendship " + g[1]);
            return;
        }
        List<JsonObject> data = Json.data(http.json());
        String wanted = data.isEmpty() ? null : Json.string(Json.object(data.get(0), "attributes"), "status");
        if (!"accepted".equals(wanted) && !"declined".equals(wanted)) {
            http.apiError(422, "INVALID_STATUS", "status must be accepted or declined");
            return;
        }
        if (!wanted.equals(f.status)) {
            if (!f.status.equals("pending") || f.receiver != user.id) {
                http.apiError(403, "FORBIDDEN", "only the asked user can answer a pending friendship");
                return;
            }
            f.status = wanted;
            f.updatedAt = store.stamp();
            store.changed();
        }
        answer(http, 200, f, user.id);
    }

    private static void end(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        Store store = http.store;
        Store.Friendship f = store.friendships.get(g[1]);
        if (f == null || (f.initiator != user.id && f.receiver != user.id) || f.deletedAt != null) {
            http.apiError(404, "FRIENDSHIP_NOT_FOUND", "no friendship " + g[1]);
            return;
        }
        f.status = "deleted";
        f.updatedAt = store.stamp();
        f.deletedAt = f.updatedAt;
        store.changed();
        http.empty(204);
    }

    /** Users found by name (parts of first and last name), any_email or facebook_id. */
    private static void search(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(null);
        if (user == null) {
            return;
        }
        JsonObject body = http.json();
        List<JsonObject> data = Json.data(body);
        JsonObject attributes = data.isEmpty() ? null : Json.object(data.get(0), "attributes");
        String searchType = Json.string(attributes, "search_type");
        List<String> values = new ArrayList<>();
        if (attributes != null && attributes.has("search_values") && attributes.get("search_values").isJsonArray()) {
            for (JsonElement e : attributes.getAsJsonArray("search_values")) {
                if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                    values.add(e.getAsString().trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        if (searchType == null || !(searchType.equals("name") || searchType.equals("any_email") || searchType.equals("facebook_id"))) {
            http.apiError(422, "INVALID_SEARCH_TYPE", "search_type must be name, any_email or facebook_id");
            return;
        }
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : http.store.users.values()) {
            if (u.id == user.id) {
                continue;
            }
            for (String v : values) {
                boolean match;
                if (searchType.equals("name")) {
                    match = fullName(u).toLowerCase(Locale.ROOT).contains(v);
                } else if (searchType.equals("any_email")) {
                    match = u.email != null && u.email.toLowerCase(Locale.ROOT).equals(v);
                } else {
                    match = v.equals(u.providers.get("facebook"));
                }
                if (match) {
                    found.add(u);
                    break;
                }
            }
        }
        found.sort(Comparator.comparing(SocialApi::fullName));
        JsonObject meta = Json.object(body, "meta");
        int number = Math.max(1, Json.number(meta, "page_number") == null ? 1 : Json.number(meta, "page_number").intValue());
        int size = Math.max(1, Json.number(meta, "page_size") == null ? 20 : Json.number(meta, "page_size").intValue());
        int first = Math.min(found.size(), (number - 1) * size);
        List<Store.User> page = found.subList(first, Math.min(found.size(), first + size));

        JsonObject result = Json.resource(http.store.newId(), "user_search", attributes == null ? new JsonObject() : attributes.deepCopy());
        JsonArray ids = new JsonArray();
        JsonArray included = new JsonArray();
        for (Store.User u : page) {
            ids.add(Json.identifier(String.valueOf(u.id), "user"));
            included.add(userResource(http, u));
        }
        Json.relateMany(result, "users", ids);
        JsonObject answerMeta = new JsonObject();
        answerMeta.addProperty("page_number", number);
        answerMeta.addProperty("page_size", size);
        answerMeta.addProperty("more_data_available", first + size < found.size());
        http.api(200, Json.doc(result, included, answerMeta));
    }

    // --- helpers, also used by the leaderboard ---

    /** The friendship of the two users that is pending or accepted, or null. */
    static Store.Friendship openFriendship(Store store, int a, int b) {
        for (Store.Friendship f : store.friendships.values()) {
            boolean pair = (f.initiator == a && f.receiver == b) || (f.initiator == b && f.receiver == a);
            if (pair && f.deletedAt == null && (f.status.equals("pending") || f.status.equals("accepted"))) {
                return f;
            }
        }
        return null;
    }

    /** The ids of the user's accepted friends. */
    static List<Integer> friendsOf(Store store, int userId) {
        List<Integer> result = new ArrayList<>();
        for (Store.Friendship f : store.friendships.values()) {
            if (f.deletedAt == null && f.status.equals("accepted") && (f.initiator == userId || f.receiver == userId)) {
                result.add(other(f, userId));
            }
        }
        return result;
    }

    static String fullName(Store.User u) {
        String first = LegacyApi.profileString(u, "firstName");
        String last = LegacyApi.profileString(u, "lastName");
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /** A user as the friends screens include it: names, avatar, country and profile. */
    static JsonObject userResource(Http http, Store.User u) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("first_name", LegacyApi.profileString(u, "firstName"));
        attributes.addProperty("last_name", LegacyApi.profileString(u, "lastName"));
        attributes.addProperty("avatar_url", LegacyApi.avatarUrl(http, u));
        attributes.addProperty("country_code", LegacyApi.profileString(u, "countryCode"));
        attributes.addProperty("profile_url", http.baseUrl() + "/users/v1/users/" + u.id);
        return Json.resource(String.valueOf(u.id), "user", attributes);
    }

    private static int other(Store.Friendship f, int userId) {
        return f.initiator == userId ? f.receiver : f.initiator;
    }

    private static String statusOf(Store.Friendship f) {
        return f.deletedAt != null ? "deleted" : f.status;
    }

    private static String friendName(Store store, Store.Friendship f, int userId) {
        Store.User friend = store.users.get(other(f, userId));
        return friend == null ? "" : fullName(friend).toLowerCase(Locale.ROOT);
    }

    private static JsonObject resource(Store.Friendship f, int viewer) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("status", statusOf(f));
        attributes.addProperty("initiator", f.initiator == viewer);
        attributes.addProperty("created_at", f.createdAt);
        attributes.addProperty("updated_at", f.updatedAt);
        attributes.addProperty("deleted_at", f.deletedAt);
        JsonObject r = Json.resource(f.id, "friendship", attributes);
        Json.relateOne(r, "user", String.valueOf(viewer), "user");
        Json.relateOne(r, "friend", String.valueOf(other(f, viewer)), "user");
        return r;
    }

    private static JsonObject meta(long lastUpdatedAt, boolean more) {
        JsonObject meta = new JsonObject();
        meta.addProperty("last_updated_at", lastUpdatedAt);
        meta.addProperty("more_data_available", more);
        return meta;
    }

    private static void answer(Http http, int status, Store.Friendship f, int viewer) throws Exception {
        JsonArray included = new JsonArray();
        included.add(userResource(http, http.store.users.get(other(f, viewer))));
        http.api(status, Json.doc(resource(f, viewer), included, meta(f.updatedAt, false)));
    }
}
