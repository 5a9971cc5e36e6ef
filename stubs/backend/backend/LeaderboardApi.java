// Stand-in for the app's backend, which can't be had: leaderboards computed from the stored daily
// sessions (steps, distance or active time in a week, month or year), for everyone who shares
// them or for the user and the user's friends, in the JSON:API form of
// com.dradatro.android.network.leaderboard.*.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.List;

final class LeaderboardApi {

    private static final String PRIVACY_FEATURE = "privacy_leaderboard_me";

    private LeaderboardApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("GET", "/leaderboard/v3/groups/([^/]+)/scopes/([^/]+)/leaderboard_entries", LeaderboardApi::group);
        r.add("GET", "/leaderboard/v3/groups/([^/]+)/users/([^/]+)/friends/leaderboard_entries", LeaderboardApi::friends);
    }

    private static final class Entry {
        Store.User user;
        long score;
        long rank;
    }

    /** Everyone who shares the leaderboard with all users, and the asking user. */
    private static void group(Http http, String[] g) throws Exception {
        Store.User viewer = http.apiUser(null);
        if (viewer == null) {
            return;
        }
        List<Store.User> users = new ArrayList<>();
        for (Store.User u : http.store.users.values()) {
            if (u.id == viewer.id || "all".equals(UsersApi.privacyOf(http.store, u, PRIVACY_FEATURE).category)) {
                users.add(u);
            }
        }
        answer(http, viewer, users);
    }

    /** The user and the friends who do not hide from leaderboards. */
    private static void friends(Http http, String[] g) throws Exception {
        Store.User viewer = http.apiUser(g[1]);
        if (viewer == null) {
            return;
        }
        List<Store.User> users = new ArrayList<>();
        users.add(viewer);
        for (int id : SocialApi.friendsOf(http.store, viewer.id)) {
            Store.User friend = http.store.users.get(id);
            if (friend != null && !"nobody".equals(UsersApi.privacyOf(http.store, friend, PRIVACY_FEATURE).category)) {
                users.add(friend);
            }
        }
        answer(http, viewer, users);
    }

    /**
     * filter[leaderboard] is "name:time_frame:unit:year_value" (such as steps:time_frame:week:2026_50);
     * the page is page[offset] (the entry number it starts at, from 1, as the app counts) and
     * page[limit], or the window around the rank filter[around].
     */
    private static void answer(Http http, Store.User viewer, List<Store.User> users) throws Exception {
        String key = http.param("filter[leaderboard]");
        String[] parts = key == null ? new String[0] : key.split(":", -1);
        if (parts.length < 4 || !(parts[0].equals("steps") || parts[0].equals("distance") || parts[0].equals("active_time"))) {
            http.apiError(400, "BAD_REQUEST", "filter[leaderboard] must be name:time_frame:unit:year_value");
            return;
        }
        String name = parts[0];
        String unit = parts[2];
        String[] period = parts[3].split("_", -1);
        Integer year = number(period[0]);
        Integer value = period.length > 1 ? number(period[1]) : null;

        List<Entry> entries = new ArrayList<>();
        for (Store.User u : users) {
            Entry e = new Entry();
            e.user = u;
            e.score = score(http.store, u.id, name, unit, year, value);
            if (e.score > 0 || u.id == viewer.id) {
                entries.add(e);
            }
        }
        entries.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Integer.compare(a.user.id, b.user.id));
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            e.rank = i > 0 && entries.get(i - 1).score == e.score ? entries.get(i - 1).rank : i + 1;
        }
        int limit = Math.max(1, http.intParam("page[limit]", 20));
        int offset = Math.max(0, http.intParam("page[offset]", 1) - 1);
        String around = http.param("filter[around]");
        if (around != null && number(around) != null) {
            int index = 0;
            while (index < entries.size() && entries.get(index).rank < number(around)) {
                index++;
            }
            offset = Math.max(0, index - limit / 2);
        }
        boolean ranked = !"false".equals(http.param("ranked"));
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        for (int i = offset; i < Math.min(entries.size(), offset + limit); i++) {
            Entry e = entries.get(i);
            JsonObject attributes = new JsonObject();
            attributes.addProperty("entry_number", i + 1);
            attributes.addProperty("rank", ranked ? e.rank : -1);
            attributes.addProperty("score", e.score);
            JsonObject entry = Json.resource(key + ":" + e.user.id, "leaderboard_entry", attributes);
            Json.relateOne(entry, "user", String.valueOf(e.user.id), "user");
            data.add(entry);
            JsonObject user = new JsonObject();
            user.addProperty("guid", e.user.guid);
            user.addProperty("first_name", LegacyApi.profileString(e.user, "firstName"));
            user.addProperty("last_name", LegacyApi.profileString(e.user, "lastName"));
            user.addProperty("avatar_url", LegacyApi.avatarUrl(http, e.user));
            user.addProperty("profile_url", http.baseUrl() + "/users/v1/users/" + e.user.id);
            included.add(Json.resource(String.valueOf(e.user.id), "user", user));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total_count", entries.size());
        http.api(200, Json.doc(data, included, meta));
    }

    /** The sum of the named value over the user's daily sessions in the time frame. */
    private static long score(Store store, int userId, String name, String unit, Integer year, Integer value) {
        long sum = 0;
        for (Store.Sample s : store.samplesOf(userId).values()) {
            if (!s.type.equals("daily_session")) {
                continue;
            }
            JsonObject a = Json.object(s.resource, "attributes");
            Long deletedAt = Json.number(a, "deleted_at");
            Long y = Json.number(a, "calendar_year");
            Long m = Json.number(a, "calendar_month");
            Long d = Json.number(a, "calendar_day");
            if ((deletedAt != null && deletedAt > 0) || y == null || m == null || d == null) {
                continue;
            }
            LocalDate day;
            try {
                day = LocalDate.of(y.intValue(), m.intValue(), d.intValue());
            } catch (RuntimeException e) {
                continue;
            }
            boolean inFrame;
            if (unit.equals("week")) {
                inFrame = year != null && value != null && day.get(WeekFields.ISO.weekBasedYear()) == year
                        && day.get(WeekFields.ISO.weekOfWeekBasedYear()) == value;
            } else if (unit.equals("month")) {
                inFrame = year != null && value != null && day.getYear() == year && day.getMonthValue() == value;
            } else if (unit.equals("year")) {
                inFrame = year != null && day.getYear() == year;
            } else {
                inFrame = true;
            }
            Long amount = Json.number(a, name);
            if (inFrame && amount != null) {
                sum += amount;
            }
        }
        return sum;
    }

    private static Integer number(String s) {
        try {
            return s == null || s.isEmpty() ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
