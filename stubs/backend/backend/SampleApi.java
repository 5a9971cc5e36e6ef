// Stand-in for the app's backend, which can't be had: the sample service in the JSON:API form of
// com.dradatro.android.network.sample.*. Sync stores the samples the app sends with their ids and
// versions, reports conflicts with the error codes SampleSyncProcessor reads, and pages back
// what changed since the app's last_updated_at; the index endpoints read stored samples back.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SampleApi {

    /** Primary sample types (SampleType): they are synced and paged by their update time. */
    private static final Set<String> SAMPLE_TYPES = Set.of("daily_session", "daily_step_session", "sleep_session",
            "run_session", "mood_sample", "timezone_changed_sample", "photo", "consumption_sample", "user");

    /** Resources related to samples (traces, the creating application, servings), sent as included. */
    private static final Set<String> RELATED_TYPES = Set.of("application", "serving", "daily_active_time_trace",
            "daily_calories_trace", "daily_distance_trace", "daily_step_trace", "event_trace",
            "quantized_active_time_trace", "quantized_calories_trace", "quantized_distance_trace",
            "quantized_step_trace", "gps_trace", "speed_trace", "heart_rate_trace", "cadence_trace", "step_trace",
            "elevation_trace");

    private static final int MAX_PAGE = 1000;

    private SampleApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("POST", "/samples/v2/users/([^/]+)/samples/sync(?:\\.json)?", SampleApi::sync);
        r.add("GET", "/samples/v2/users/([^/]+)/samples(?:\\.json)?", SampleApi::index);
        r.add("GET", "/samples/v3/users/([^/]+)/samples(?:\\.json)?", SampleApi::index);
    }

    /** The outcome of one sync request: errors, and stored copies the app must see. */
    private static final class SyncRun {
        final JsonArray errors = new JsonArray();
        final Map<String, Store.Sample> conflictData = new LinkedHashMap<>();
        final Map<String, Store.Sample> conflictIncluded = new LinkedHashMap<>();
    }

    private static void sync(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        JsonObject body = http.json();
        if (body == null) {
            http.apiError(400, "BAD_REQUEST", "the sync request needs a JSON:API document");
            return;
        }
        Long lastUpdatedAt = Json.number(Json.object(body, "meta"), "last_updated_at");
        if (lastUpdatedAt == null) {
            http.apiError(422, "CRITERIA_MISSING_MANDATORY", "meta.last_updated_at is missing");
            return;
        }
        Store store = http.store;
        SyncRun run = new SyncRun();
        for (JsonObject res : Json.list(body, "included")) {
            storeRelated(store, user.id, res, run);
        }
        for (JsonObject res : Json.data(body)) {
            String type = Json.string(res, "type");
            if (type != null && RELATED_TYPES.contains(type)) {
                storeRelated(store, user.id, res, run);
            } else {
                storeSample(store, user.id, res, run);
            }
        }
        store.changed();

        long[] within = within(http);
        if (within == null) {
            http.apiError(400, "TIME_FORMAT", "filter[start_time.within] takes two times in ms");
            return;
        }
        List<String> types = http.params("filter[type]");
        List<String> ids = http.params("filter[id]");
        int size = Math.max(1, Math.min(MAX_PAGE, http.intParam("page[size]", 100)));
        List<Store.Sample> changed = new ArrayList<>();
        for (Store.Sample s : store.samplesOf(user.id).values()) {
            // Deleted samples count too: the app's other installs delete them then.
            if (s.updatedAt > lastUpdatedAt && matches(s, types, ids, within, true)) {
                changed.add(s);
            }
        }
        changed.sort((a, b) -> Long.compare(a.updatedAt, b.updatedAt));
        boolean more = changed.size() > size;
        List<Store.Sample> page = new ArrayList<>(changed.subList(0, Math.min(size, changed.size())));
        long pageUpdatedAt = page.isEmpty() ? lastUpdatedAt : page.get(page.size() - 1).updatedAt;
        // Stored copies behind a conflict come first, unless the page holds them anyway.
        List<Store.Sample> data = new ArrayList<>();
        for (Store.Sample s : run.conflictData.values()) {
            if (!page.contains(s)) {
                data.add(s);
            }
        }
        data.addAll(page);

        JsonArray included = included(store, user.id, data, http.params("include"));
        for (Store.Sample s : run.conflictIncluded.values()) {
            included.add(s.resource.deepCopy());
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("last_updated_at", pageUpdatedAt);
        meta.addProperty("more_data_available", more);
        JsonObject doc = Json.doc(resources(data), included, meta);
        if (run.errors.size() > 0) {
            doc.add("errors", run.errors);
        }
        http.api(200, doc);
    }

    private static void storeSample(Store store, int userId, JsonObject res, SyncRun run) {
        String id = Json.string(res, "id");
        String type = Json.string(res, "type");
        JsonObject attributes = Json.object(res, "attributes");
        if (type == null || !SAMPLE_TYPES.contains(type)) {
            run.errors.add(Json.error(422, "SAMPLE_UNKNOWN_TYPE", "unknown sample type " + type, res));
            return;
        }
        if (id == null || id.isEmpty() || attributes == null) {
            run.errors.add(Json.error(422, "SAMPLE_MISSING_MANDATORY", "a sample needs id and attributes", res));
            return;
        }
        Map<String, Store.Sample> samples = store.samplesOf(userId);
        Store.Sample stored = samples.get(id);
        Long version = Json.number(attributes, "version");
        if (stored != null) {
            if (!stored.type.equals(type)) {
                run.errors.add(Json.error(422, "SAMPLE_TYPE_CHANGE_NOT_ALLOWED", "sample " + id + " is a " + stored.type, res));
                return;
            }
            if (version == null || version < stored.version) {
                run.errors.add(Json.error(409, "SAMPLE_VERSION_MISMATCH", "sample " + id + " is at version " + stored.version, res));
                run.conflictData.put(id, stored);
                return;
            }
            stored.resource = resourceToStore(res, userId, stored.version + 1, Json.number(Json.object(stored.resource, "attributes"), "created_at"), store);
            stored.version = stored.version + 1;
            stored.updatedAt = updatedAt(stored.resource);
            return;
        }
        if (attributes.get("start_time") == null && Json.number(attributes, "deleted_at") == null) {
            run.errors.add(Json.error(422, "SAMPLE_MISSING_MANDATORY", "sample " + id + " has no start_time", res));
            return;
        }
        if (type.equals("daily_session") && !isDeleted(attributes)) {
            Store.Sample sameDay = dailySessionOfDay(samples.values(), attributes);
            if (sameDay != null) {
                // The error names the server's session of that day, which comes with the answer:
                // the app drops its own samples of the day and takes that one.
                run.errors.add(Json.error(409, "DAILY_SESSION_ALREADY_EXISTS", "the day has daily session " + sameDay.id + ", not " + id, sameDay.resource));
                run.conflictData.put(sameDay.id, sameDay);
                return;
            }
        }
        Store.Sample sample = new Store.Sample();
        sample.id = id;
        sample.type = type;
        sample.userId = userId;
        sample.version = Math.max(1, version == null ? 0 : version);
        sample.resource = resourceToStore(res, userId, sample.version, Json.number(attributes, "created_at"), store);
        sample.updatedAt = updatedAt(sample.resource);
        samples.put(id, sample);
    }

    /** Traces and other related resources; a trace shares its sample's id, so type and id are the key. */
    private static void storeRelated(Store store, int userId, JsonObject res, SyncRun run) {
        String id = Json.string(res, "id");
        String type = Json.string(res, "type");
        if (type == null || !RELATED_TYPES.contains(type)) {
            if (type != null && SAMPLE_TYPES.contains(type)) {
                storeSample(store, userId, res, run);
            } else {
                run.errors.add(Json.error(422, "SAMPLE_UNKNOWN_TYPE", "unknown included type " + type, res));
            }
            return;
        }
        if (id == null || id.isEmpty()) {
            run.errors.add(Json.error(422, "SAMPLE_MISSING_MANDATORY", "an included resource needs an id", res));
            return;
        }
        JsonObject attributes = Json.object(res, "attributes");
        String versionField = attributes != null && attributes.has("update_version") ? "update_version" : "version";
        Long version = Json.number(attributes, versionField);
        Map<String, Store.Sample> related = store.relatedOf(userId);
        String key = type + ":" + id;
        Store.Sample stored = related.get(key);
        if (stored != null && version != null && version < stored.version) {
            run.errors.add(Json.error(409, "SAMPLE_VERSION_MISMATCH", type + " " + id + " is at version " + stored.version, res));
            run.conflictIncluded.put(key, stored);
            return;
        }
        long newVersion = stored == null ? Math.max(1, version == null ? 0 : version) : stored.version + 1;
        JsonObject copy = res.deepCopy();
        if (copy.has("attributes") && copy.get("attributes").isJsonObject()) {
            copy.getAsJsonObject("attributes").addProperty(versionField, newVersion);
        }
        Store.Sample sample = stored != null ? stored : new Store.Sample();
        sample.id = id;
        sample.type = type;
        sample.userId = userId;
        sample.version = newVersion;
        sample.updatedAt = store.stamp();
        sample.resource = copy;
        related.put(key, sample);
    }

    /** The resource as stored: the app's attributes with the server's version, times and user. */
    private static JsonObject resourceToStore(JsonObject res, int userId, long version, Long createdAt, Store store) {
        JsonObject copy = new JsonObject();
        copy.addProperty("id", Json.string(res, "id"));
        copy.addProperty("type", Json.string(res, "type"));
        JsonObject attributes = Json.object(res, "attributes").deepCopy();
        long now = store.stamp();
        attributes.addProperty("version", version);
        attributes.addProperty("user_id", userId);
        attributes.addProperty("created_at", createdAt != null ? createdAt : now);
        attributes.addProperty("updated_at", now);
        copy.add("attributes", attributes);
        if (res.has("relationships") && res.get("relationships").isJsonObject()) {
            copy.add("relationships", res.get("relationships").deepCopy());
        }
        return copy;
    }

    private static long updatedAt(JsonObject resource) {
        return Json.number(Json.object(resource, "attributes"), "updated_at");
    }

    private static boolean isDeleted(JsonObject attributes) {
        Long deletedAt = Json.number(attributes, "deleted_at");
        return deletedAt != null && deletedAt > 0;
    }

    private static Store.Sample dailySessionOfDay(Iterable<Store.Sample> samples, JsonObject attributes) {
        Long year = Json.number(attributes, "calendar_year");
        Long month = Json.number(attributes, "calendar_month");
        Long day = Json.number(attributes, "calendar_day");
        if (year == null || month == null || day == null) {
            return null;
        }
        for (Store.Sample s : samples) {
            JsonObject a = Json.object(s.resource, "attributes");
            if (s.type.equals("daily_session") && !isDeleted(a) && year.equals(Json.number(a, "calendar_year"))
                    && month.equals(Json.number(a, "calendar_month")) && day.equals(Json.number(a, "calendar_day"))) {
                return s;
            }
        }
        return null;
    }

    /**
     * The stored samples of the user, filtered by filter[type], filter[id] and
     * filter[start_time.within] (from,to in ms), deleted ones only with filter[unscoped]; ordered by
     * start time and paged by page[number] (from 1) and page[size].
     */
    private static void index(Http http, String[] g) throws Exception {
        Store.User user = http.apiUser(g[0]);
        if (user == null) {
            return;
        }
        List<String> types = http.params("filter[type]");
        List<String> ids = http.params("filter[id]");
        boolean unscoped = "true".equals(http.param("filter[unscoped]"));
        long[] within = within(http);
        if (within == null) {
            http.apiError(400, "TIME_FORMAT", "filter[start_time.within] takes two times in ms");
            return;
        }
        List<Store.Sample> found = new ArrayList<>();
        for (Store.Sample s : http.store.samplesOf(user.id).values()) {
            if (matches(s, types, ids, within, unscoped)) {
                found.add(s);
            }
        }
        found.sort((a, b) -> {
            Long sa = Json.number(Json.object(a.resource, "attributes"), "start_time");
            Long sb = Json.number(Json.object(b.resource, "attributes"), "start_time");
            return Long.compare(sa == null ? 0 : sa, sb == null ? 0 : sb);
        });
        int size = Math.max(1, Math.min(MAX_PAGE, http.intParam("page[size]", 100)));
        int number = Math.max(1, http.intParam("page[number]", 1));
        int first = Math.min(found.size(), (number - 1) * size);
        List<Store.Sample> page = found.subList(first, Math.min(found.size(), first + size));
        long last = 0;
        for (Store.Sample s : page) {
            last = Math.max(last, s.updatedAt);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("last_updated_at", last);
        meta.addProperty("more_data_available", first + size < found.size());
        http.api(200, Json.doc(resources(page), included(http.store, user.id, page, http.params("include")), meta));
    }

    /** filter[start_time.within] (or filter[startTime.within]) as {from, to}; null when unreadable. */
    private static long[] within(Http http) {
        List<String> within = http.params("filter[start_time.within]");
        if (within.isEmpty()) {
            within = http.params("filter[startTime.within]");
        }
        try {
            return new long[] {
                within.size() >= 1 ? Long.parseLong(within.get(0).trim()) : Long.MIN_VALUE,
                within.size() >= 2 ? Long.parseLong(within.get(1).trim()) : Long.MAX_VALUE};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean matches(Store.Sample s, List<String> types, List<String> ids, long[] within, boolean withDeleted) {
        JsonObject a = Json.object(s.resource, "attributes");
        Long start = Json.number(a, "start_time");
        boolean inTime = (within[0] == Long.MIN_VALUE && within[1] == Long.MAX_VALUE)
                || (start != null && start >= within[0] && start <= within[1]);
        return (types.isEmpty() || types.contains(s.type)) && (ids.isEmpty() || ids.contains(s.id))
                && (withDeleted || !isDeleted(a)) && inTime;
    }

    private static JsonArray resources(List<Store.Sample> samples) {
        JsonArray a = new JsonArray();
        for (Store.Sample s : samples) {
            a.add(s.resource.deepCopy());
        }
        return a;
    }

    /**
     * The stored resources that the given samples relate to under the relationship names asked
     * for by include (such as daily_step_trace or creation_application).
     */
    private static JsonArray included(Store store, int userId, List<Store.Sample> samples, List<String> include) {
        JsonArray result = new JsonArray();
        List<String> added = new ArrayList<>();
        List<String> primary = new ArrayList<>();
        for (Store.Sample s : samples) {
            primary.add(s.id);
        }
        for (Store.Sample s : samples) {
            for (String name : include) {
                for (JsonObject ref : Json.related(s.resource, name.trim())) {
                    String id = Json.string(ref, "id");
                    String type = Json.string(ref, "type");
                    String key = type + ":" + id;
                    Store.Sample target = store.relatedOf(userId).get(key);
                    if (target == null && !primary.contains(id)) {
                        target = store.samplesOf(userId).get(id);
                    }
                    if (target != null && !added.contains(key)) {
                        added.add(key);
                        result.add(target.resource.deepCopy());
                    }
                }
            }
        }
        return result;
    }
}
