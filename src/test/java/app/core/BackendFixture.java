package app.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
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
