// Stand-in for the app's backend, which can't be had: the users service in the JSON:API form of
// com.dradatro.android.network.users.*: privacy settings, marketing consent and the links of
// accounts of other sign-in providers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

final class UsersApi {

    private static final Set<String> CATEGORIES = Set.of("all", "friends", "nobody");
    /** The category of a feature the user never set: shared. */
    private static final String DEFAULT_CATEGORY = "all";

    private UsersApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("POST", "/users/v2/users/([^/]+)/privacy_settings/([^/]+)", UsersApi::setPrivacy);
        r.add("GET", "/users/v2/users/([^/]+)/privacy_settings", UsersApi::privacyIndex);
        r.add("POST", "/users/v1/users/([^/]+)/marketing_consent", UsersApi::postConsent);
        r.add("GET", "/users/v1/users/([^/]+)/marketing_consent", UsersApi::getConsent);
        r.add("GET", "/users/v1/user_links", UsersApi::userLink);
    }

    private static void setPrivacy(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        List<JsonObject> data = Json.data(http.json());
        String category = data.isEmpty() ? null : Json.string(Json.object(data.get(0), "attributes"), "privacy_category");
        if (category == null || !CATEGORIES.contains(category)) {
            http.apiError(422, "INVALID_PRIVACY_CATEGORY", "privacy_category must be all, friends or nobody");
            return;
        }
        Store.Privacy privacy = privacyOf(http.store, user, g[1]);
        privacy.category = category;
        privacy.updatedAt = http.store.stamp();
        http.store.changed();
        JsonArray answer = new JsonArray();
        answer.add(resource(g[1], privacy));
        http.api(200, Json.doc(answer, null, null));
    }

    /** The user's settings, or the one of filter[privacy_feature_name]. */
    private static void privacyIndex(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        String feature = http.param("filter[privacy_feature_name]");
        JsonArray answer = new JsonArray();
        if (feature != null) {
            answer.add(resource(feature, privacyOf(http.store, user, feature)));
            http.store.changed();
        } else {
            user.privacy.forEach((name, p) -> answer.add(resource(name, p)));
        }
        http.api(200, Json.doc(answer, null, null));
    }

    private static void postConsent(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        List<JsonObject> data = Json.data(http.json());
        JsonObject attributes = data.isEmpty() ? null : Json.object(data.get(0), "attributes");
        if (attributes == null || Json.bool(attributes, "accepted") == null) {
            http.apiError(422, "MISSING_MANDATORY", "the marketing consent needs accepted");
            return;
        }
        JsonObject consent = new JsonObject();
        consent.addProperty("accepted", Json.bool(attributes, "accepted"));
        consent.addProperty("context", Json.string(attributes, "context"));
        consent.addProperty("updated_at", http.store.stamp());
        user.marketingConsent = consent;
        http.store.changed();
        http.empty(204);
    }

    private static void getConsent(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        if (user.marketingConsent == null) {
            http.apiError(404, "NOT_FOUND", "the user has not answered the marketing consent");
            return;
        }
        JsonObject r = Json.resource(String.valueOf(user.id), "marketing_consent", user.marketingConsent.deepCopy());
        Json.relateOne(r, "user", String.valueOf(user.id), "user");
        http.api(200, Json.doc(r, null, null));
    }

    /**
     * The user linked to the provider's account; the sign-in stand-ins hand out the provider's
     * user id as the authorization code. 404 when no user is linked.
     */
    private static void userLink(Http http, String[] g) throws Exception {
        Store.User user = http.store.userByProvider(http.param("provider"), http.param("auth_code"));
        if (user == null) {
            http.apiError(404, "USER_LINK_NOT_FOUND", "no user is linked to this account");
            return;
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("provider", http.param("provider"));
        JsonObject r = Json.resource(String.valueOf(user.id), "user", attributes);
        http.api(200, Json.doc(r, null, null));
    }

    /** The user's setting of the feature; the default one is stored on first use. */
    static Store.Privacy privacyOf(Store store, Store.User user, String feature) {
        Store.Privacy p = user.privacy.get(feature);
        if (p == null) {
            p = new Store.Privacy();
            p.id = store.newId();
            p.category = DEFAULT_CATEGORY;
            p.updatedAt = store.stamp();
            user.privacy.put(feature, p);
        }
        return p;
    }

    private static JsonObject resource(String feature, Store.Privacy p) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("privacy_category", p.category);
        attributes.addProperty("privacy_feature_name", feature);
        attributes.addProperty("updated_at", p.updatedAt);
        return Json.resource(p.id, "privacy_setting", attributes);
    }
}
