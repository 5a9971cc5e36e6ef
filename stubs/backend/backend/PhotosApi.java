// Stand-in for the app's backend, which can't be had: the photos service of
// com.dradatro.android.network.photos.*: group avatars (uploaded as multipart, avatar and
// thumbnail) and the shareable backgrounds stored through the admin API.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class PhotosApi {

    private PhotosApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("GET", "/photos/v2/groups/([^/]+)/avatar", PhotosApi::getGroupAvatar);
        r.add("PUT", "/photos/v2/groups/([^/]+)/avatar", PhotosApi::putGroupAvatar);
        r.add("GET", "/photos/v2/shareable_backgrounds", PhotosApi::backgrounds);
    }

    private static void getGroupAvatar(Http http, String[] g) throws Exception {
        if (http.apiUser(null) == null) {
            return;
        }
        String[] files = http.store.groupAvatars.get(g[0]);
        if (files == null) {
            http.apiError(404, "NOT_FOUND", "group " + g[0] + " has no avatar");
            return;
        }
        http.api(200, Json.doc(avatar(http, g[0], files), null, null));
    }

    /** The first part is the avatar, the second its thumbnail (the avatar when there is none). */
    private static void putGroupAvatar(Http http, String[] g) throws Exception {
        if (http.apiUser(null) == null) {
            return;
        }
        List<Http.Part> parts = http.multipart();
        if (parts.isEmpty() || parts.get(0).bytes.length == 0) {
            http.apiError(400, "BAD_REQUEST", "the avatar must be sent as multipart/form-data");
            return;
        }
        String avatar = http.store.putFile(parts.get(0).contentType, parts.get(0).bytes);
        String thumbnail = parts.size() > 1 ? http.store.putFile(parts.get(1).contentType, parts.get(1).bytes) : avatar;
        String[] files = {avatar, thumbnail};
        http.store.groupAvatars.put(g[0], files);
        http.store.changed();
        http.api(200, Json.doc(avatar(http, g[0], files), null, null));
    }

    private static void backgrounds(Http http, String[] g) throws Exception {
        if (http.apiUser(null) == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (Store.Background b : http.store.backgrounds) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("url", http.baseUrl() + "/files/" + b.fileId);
            attributes.addProperty("name", b.name);
            data.add(Json.resource(b.id, "shareable_background", attributes));
        }
        http.api(200, Json.doc(data, null, null));
    }

    private static JsonObject avatar(Http http, String groupId, String[] files) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("url", http.baseUrl() + "/files/" + files[0]);
        attributes.addProperty("thumbnail_url", http.baseUrl() + "/files/" + files[1]);
        return Json.resource(groupId, "group_avatar", attributes);
    }
}
