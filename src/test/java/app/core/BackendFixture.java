package app.core;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * The backend replacement (stubs/backend) for the network tests: started on a free port, with
 * users registered over its API. Its classes are on the test class path only at run time
 * (target/backend/classes), hence the reflection.
 */
final class BackendFixture {

    private final Class<?> server;
    final String baseUrl;

    BackendFixture() throws Exception {
        server = Class.forName("backend.BackendServer");
        baseUrl = (String) server.getMethod("baseUrl").invoke(server.getMethod("start", int.class).invoke(null, 0));
    }

    void stop() throws Exception {
        server.getMethod("stop").invoke(null);
    }

    /** Registers a user; answers {access token, user id}. */
    String[] register(String email, String firstName) throws Exception {
        JsonObject login = post("/users", "{\"email\":\"" + email + "\",\"password\":\"secret-1\",\"firstName\":\"" + firstName + "\"}");
        return new String[] {login.get("accessToken").getAsString(), login.getAsJsonObject("me").get("id").getAsString()};
    }

    /** Posts JSON to the server (its API or its /_backend admin API); answers the JSON it returns. */
    JsonObject post(String path, String json) throws Exception {
        return post(null, path, json);
    }

    /** Posts JSON as the user of the token (none: no user). */
    JsonObject post(String accessToken, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The app itself pointed at this server (its custom-endpoint setting) and signed in as a newly
     * registered user; answers {access token, user id}.
     */
    String[] signInApp(String email, String firstName) throws Exception {
        String[] user = register(email, firstName);
        signInApp(user);
        return user;
    }

    /** The app pointed at this server and signed in as a registered user ({access token, user id}). */
    void signInApp(String[] user) {
        ExpertModeProviderActivity.setExpertModeEnabled(RuntimeEnvironment.getApplication(), true);
        InstanceHolder.getInstance().hubsUrl.setOrClear(baseUrl);
        LoginProviders.setAccessToken(user[0]);
        UserSession.getInstance().userId.set(Long.valueOf(user[1]));
    }

    /** Today's daily session of the user with that many steps, synced as the app syncs its samples. */
    void syncTodaysSteps(String[] user, int steps) throws Exception {
        LocalDate today = LocalDate.now();
        long start = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        post(user[0], "/samples/v2/users/" + user[1] + "/samples/sync.json", "{\"meta\":{\"last_updated_at\":0},\"data\":[{\"type\":\"daily_session\",\"id\":\"day-"
                + user[1] + "\",\"attributes\":{\"version\":1,\"start_time\":" + start + ",\"calendar_year\":" + today.getYear()
                + ",\"calendar_month\":" + today.getMonthValue() + ",\"calendar_day\":" + today.getDayOfMonth() + ",\"steps\":" + steps + "}}]}");
    }

    /** The user of the token asks the other user for a friendship. */
    void requestFriendship(String[] from, String[] to) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/social/v1/users/" + from[1] + "/friendships").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/vnd.api+json");
        connection.setRequestProperty("Authorization", "Bearer " + from[0]);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"data\":{\"type\":\"friendship\",\"relationships\":{\"friend\":{\"data\":{\"type\":\"user\",\"id\":\""
                    + to[1] + "\"}}}}}").getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() >= 300) {
            throw new IllegalStateException("friendship request answered " + connection.getResponseCode());
        }
    }

    /** GET of a path as the user of the token, parsed. */
    JsonObject get(String accessToken, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }


    /** The app's network setting pointed at this server, signed in with the token. */
    CommunicationConfig config(final String accessToken) {
        return new CommunicationConfig() {
            @Override public String getBaseUrl() { return baseUrl; }
            @Override public String getAuthToken() { return accessToken; }
            @Override public RequestHeaders getHeaders() { return null; }
            @Override public String getCacheDirectory() { return null; }
            @Override public boolean isLoggingEnabled() { return false; }
            @Override public List<Extra> getExtras() { return null; }
        };
    }
}
