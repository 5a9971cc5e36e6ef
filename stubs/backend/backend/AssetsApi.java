// Stand-in for the app's backend, which can't be had: the assets service of
// com.dradatro.android.network.assets.*: the React Native bundle archives stored through the
// admin API (none at first), newest first, and their downloads; exercise videos likewise.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class AssetsApi {

    private AssetsApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("GET", "/assets/v4/bundles", AssetsApi::bundles);
        r.add("GET", "/assets/v4/react_native_archives/([^/]+)/download", AssetsApi::download);
        r.add("GET", "/assets/v3/results_exercise_videos", AssetsApi::videos);
    }

    /**
     * The archives matching filter[react_native_archives.scope], .platform and .version (exact, or
     * "~>N.0": any N.x), newest first, included in one bundle.
     */
    private static void bundles(Http http, String[] g) throws Exception {
        String scope = http.param("filter[react_native_archives.scope]");
        String platform = http.param("filter[react_native_archives.platform]");
        String version = http.param("filter[react_native_archives.version]");
        List<Store.Archive> found = new ArrayList<>();
        for (Store.Archive a : http.store.archives) {
            if ((scope == null || scope.equals(a.scope)) && (platform == null || platform.equals(a.platform))
                    && (version == null || versionMatches(version, a.version))) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        if (!found.isEmpty()) {
            JsonArray ids = new JsonArray();
            for (Store.Archive a : found) {
                ids.add(Json.identifier(a.id, "react_native_archive"));
                included.add(archive(http, a));
            }
            JsonObject attributes = new JsonObject();
            attributes.addProperty("name", scope == null ? "react_native" : scope);
            JsonObject bundle = Json.resource(scope == null ? "react_native" : scope, "bundle", attributes);
            Json.relateMany(bundle, "react_native_archives", ids);
            data.add(bundle);
        }
        http.api(200, Json.doc(data, included, null));
    }

    private static void download(Http http, String[] g) throws Exception {
        for (Store.Archive a : http.store.archives) {
            Store.Blob blob = a.id.equals(g[0]) ? http.store.files.get(a.fileId) : null;
            if (blob != null) {
                http.sendBytes(200, blob.contentType, Base64.getDecoder().decode(blob.base64));
                return;
            }
        }
        http.apiError(404, "NOT_FOUND", "no archive " + g[0]);
    }

    private static void videos(Http http, String[] g) throws Exception {
        JsonArray data = new JsonArray();
        for (JsonObject v : http.store.videos) {
            data.add(v.deepCopy());
        }
        http.api(200, Json.doc(data, null, null));
    }

    static JsonObject archive(Http http, Store.Archive a) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("platform", a.platform);
        attributes.addProperty("version", a.version);
        attributes.addProperty("scope", a.scope);
        attributes.addProperty("download_url", http.baseUrl() + "/assets/v4/react_native_archives/" + a.id + "/download");
        attributes.addProperty("md5_checksum", a.md5);
        return Json.resource(a.id, "react_native_archive", attributes);
    }

    /** "~>N.0" allows every version N.x; anything else must match exactly. */
    static boolean versionMatches(String constraint, String version) {
        if (version == null) {
            return false;
        }
        if (constraint.startsWith("~>")) {
            String major = constraint.substring(2).trim();
            int dot = major.indexOf('.');
            major = dot < 0 ? major : major.substring(0, dot);
            return version.equals(major) || version.startsWith(major + ".");
        }
        return constraint.equals(version);
    }
}
