// Stand-in for the app's backend, which can't be had: one HTTP exchange of the replacement
// server, with the request read (gzip bodies unpacked, query decoded) and the answer helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class Http {

    /** JSON:API answers: snake_case as the app reads them, nulls kept (the app tests for keys). */
    static final Gson API = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Answers of the legacy webservice: camelCase, nulls left out, as plain Gson reads them. */
    static final Gson LEGACY = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Store store;
    private byte[] body;

    Http(HttpExchange exchange, Store store, String path) {
        this.exchange = exchange;
        this.store = store;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.put(key, value);
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A query parameter, or null. */
    String param(String name) {
        return query.get(name);
    }

    /** A comma separated query parameter as a list; empty when absent. */
    List<String> params(String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    int intParam(String name, int fallback) {
        try {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The request body, unpacked when it came with Content-Encoding gzip (as the app sends it). */
    byte[] body() throws IOException {
        if (body == null) {
            InputStream in = exchange.getRequestBody();
            String encoding = header("Content-Encoding");
            if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        return body;
    }

    /** The body as a JSON object; null when there is none or it is not a JSON object. */
    JsonObject json() throws IOException {
        byte[] bytes = body();
        if (bytes.length == 0) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The access token of the request: "Authorization: Bearer ...", or X-Access-Token. */
    String token() {
        String auth = header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return auth.substring(7).trim();
        }
        String token = header("X-Access-Token");
        return token != null ? token.trim() : null;
    }

    /** The signed-in user, or null for a missing or unknown token. */
    Store.User user() {
        return store.userForToken(token());
    }

    /** This server's address as the client reached it, for URLs in answers (files, downloads). */
    String baseUrl() {
        String host = header("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    void send(int status, JsonElement json, Gson gson) throws IOException {
        byte[] bytes = gson.toJson(json == null ? JsonNull.INSTANCE : json).getBytes(StandardCharsets.UTF_8);
        sendBytes(status, "application/json; charset=utf-8", bytes);
    }

    /** A JSON:API document. */
    void api(int status, JsonElement json) throws IOException {
        send(status, json, API);
    }

    /** A legacy webservice answer. */
    void legacy(int status, JsonElement json) throws IOException {
        send(status, json, LEGACY);
    }

    void sendBytes(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    void empty(int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** A JSON:API error document with one error, the way the app's error mappers read it. */
    void apiError(int status, String code, String detail) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(status));
        error.addProperty("code", code);
        error.addProperty("title", code);
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject doc = new JsonObject();
        doc.add("errors", errors);
        api(status, doc);
    }

    /** A legacy webservice error: status, code and message. */
    void legacyError(int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("code", code);
        error.addProperty("message", message);
        legacy(status, error);
    }

    /**
     * The signed-in user, who must be the user of the path: answers 401 for an unknown token, 403
     * for another user's path, and returns null then.
     */
    Store.User apiUser(String pathUserId) throws IOException {
        Store.User user = user();
        if (user == null) {
            apiError(401, "UNAUTHORIZED", "missing or unknown access token");
            return null;
        }
        if (pathUserId != null && !pathUserId.equals(String.valueOf(user.id))) {
            apiError(403, "FORBIDDEN", "access token of user " + user.id + " used for user " + pathUserId);
            return null;
        }
        return user;
    }

    /** The same for the legacy webservice. */
    Store.User legacyUser() throws IOException {
        Store.User user = user();
        if (user == null) {
            legacyError(401, "UNAUTHORIZED", "missing or unknown access token");
        }
        return user;
    }

    /** Parts of a multipart/form-data body: name, file name, content type and bytes each. */
    List<Part> multipart() throws IOException {
        List<Part> parts = new ArrayList<>();
        String type = header("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            return parts;
        }
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] data = body();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(data, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                }
            }
            int contentEnd = next - 2; // CRLF before the next delimiter
            part.bytes = Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }
}
