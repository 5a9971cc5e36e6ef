// Stand-in for the app's backend, which can't be had: everything the replacement server stores
// (users with hashed passwords, access tokens, samples, friendships, privacy settings, consent,
// files, purchases, devices, asset archives), kept in memory and, when a file is given, in JSON.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The server's whole state. Callers lock the store (synchronized on it) around a read-modify-write
 * and call {@link #changed()} afterwards, which writes the file when one is set.
 */
public final class Store {

    public static final class User {
        public int id;
        public String email;
        public String passwordHash;
        public long createdAt;
        public String guid;
        /** UserData fields as the app sends them (camelCase), without id, email and avatar. */
        public JsonObject profile = new JsonObject();
        /** Linked accounts of sign-in providers: provider name to the provider's user id. */
        public Map<String, String> providers = new LinkedHashMap<>();
        public Map<String, JsonObject> sportDevices = new LinkedHashMap<>();
        /** Privacy settings by feature name, such as "privacy_leaderboard_me". */
        public Map<String, Privacy> privacy = new LinkedHashMap<>();
        public JsonObject marketingConsent;
        public String avatarFileId;
        public List<JsonObject> subscriptions = new ArrayList<>();
        public Map<String, JsonObject> deviceInformation = new LinkedHashMap<>();
        /** Shares the user posted (CombinedSocialMediaRequest with postId and createdAt). */
        public List<JsonObject> posts = new ArrayList<>();
    }

    public static final class Privacy {
        public String id;
        public String category;
        public long updatedAt;
    }

    /** A sample, or a resource related to samples (a trace, an application), of one user. */
    public static final class Sample {
        public String id;
        public String type;
        public int userId;
        public long version;
        public long updatedAt;
        /** The JSON:API resource as stored (snake_case), with the server's attributes filled in. */
        public JsonObject resource;
    }

    public static final class Friendship {
        public String id;
        public int initiator;
        public int receiver;
        public String status;
        public long createdAt;
        public long updatedAt;
        public Long deletedAt;
    }

    public static final class Blob {
        public String contentType;
        public String base64;
    }

    public static final class Purchase {
        public int userId;
        public String sku;
        public String receipt;
        public Long verifiedAt;
    }

    public static final class Archive {
        public String id;
        public String platform;
        public String version;
        public String scope;
        public String fileId;
        public String md5;
        public long createdAt;
    }

    public static final class Background {
        public String id;
        public String name;
        public String fileId;
    }

    public Map<Integer, User> users = new LinkedHashMap<>();
    public Map<String, Integer> tokens = new LinkedHashMap<>();
    /** Password reset requests by email: the token a reset link would carry. */
    public Map<String, String> passwordResets = new LinkedHashMap<>();
    /** Primary samples per user, by sample id. */
    public Map<Integer, Map<String, Sample>> samples = new LinkedHashMap<>();
    /** Related resources per user, by "type:id" (a trace shares its sample's id). */
    public Map<Integer, Map<String, Sample>> related = new LinkedHashMap<>();
    public Map<String, Friendship> friendships = new LinkedHashMap<>();
    public Map<String, Blob> files = new LinkedHashMap<>();
    /** Group avatars by group id: [avatar file id, thumbnail file id]. */
    public Map<String, String[]> groupAvatars = new LinkedHashMap<>();
    public List<Background> backgrounds = new ArrayList<>();
    public List<Purchase> purchases = new ArrayList<>();
    public List<Archive> archives = new ArrayList<>();
    public List<JsonObject> videos = new ArrayList<>();
    /** Firmwares offered for devices (CompatibleFirmwares fields plus vendor and deviceName). */
    public List<JsonObject> firmwares = new ArrayList<>();
    public int nextUserId = 1;
    public long nextId = 1;
    public long lastStamp;

    private transient Path file;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson FILE_GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The store kept in file (read from it when it exists), or only in memory for a null file. */
    public static Store open(Path file) throws IOException {
        Store store = null;
        if (file != null && Files.exists(file)) {
            store = FILE_GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Store.class);
        }
        if (store == null) {
            store = new Store();
        }
        store.file = file;
        return store;
    }

    /** Writes the file, if any; called after each change. */
    public synchronized void changed() {
        if (file == null) {
            return;
        }
        try {
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.write(tmp, FILE_GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("backend: can not write " + file + ": " + e);
        }
    }

    /** Forgets everything (for tests that need a clean server). */
    public synchronized void clear() {
        Path keep = file;
        Store empty = new Store();
        users = empty.users;
        tokens = empty.tokens;
        passwordResets = empty.passwordResets;
        samples = empty.samples;
        related = empty.related;
        friendships = empty.friendships;
        files = empty.files;
        groupAvatars = empty.groupAvatars;
        backgrounds = empty.backgrounds;
        purchases = empty.purchases;
        archives = empty.archives;
        videos = empty.videos;
        firmwares = empty.firmwares;
        nextUserId = 1;
        nextId = 1;
        file = keep;
        changed();
    }

    /**
     * A time stamp (ms) that is later than every one handed out before, so that "changed since"
     * pages never split two changes with the same time.
     */
    public synchronized long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User user : users.values()) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByProvider(String provider, String providerUserId) {
        if (provider == null || providerUserId == null) {
            return null;
        }
        for (User user : users.values()) {
            if (providerUserId.equals(user.providers.get(provider))) {
                return user;
            }
        }
        return null;
    }

    public synchronized User createUser(String email) {
        User user = new User();
        user.id = nextUserId++;
        user.email = email;
        user.createdAt = stamp();
        user.guid = randomHex(16);
        users.put(user.id, user);
        return user;
    }

    /** A new access token for the user. */
    public synchronized String issueToken(User user) {
        String token = randomHex(32);
        tokens.put(token, user.id);
        return token;
    }

    /** The user the access token belongs to, or null for an unknown token. */
    public synchronized User userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized String putFile(String contentType, byte[] bytes) {
        Blob blob = new Blob();
        blob.contentType = contentType == null ? "application/octet-stream" : contentType;
        blob.base64 = Base64.getEncoder().encodeToString(bytes);
        String id = randomHex(12);
        files.put(id, blob);
        return id;
    }

    public synchronized Map<String, Sample> samplesOf(int userId) {
        return samples.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    public synchronized Map<String, Sample> relatedOf(int userId) {
        return related.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** PBKDF2 hash of the password with a new random salt, as "salt:hash" in Base64. */
    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(pbkdf2(password, salt));
    }

    public static boolean checkPassword(String password, String stored) {
        if (password == null || stored == null || stored.indexOf(':') < 0) {
            return false;
        }
        byte[] salt = Base64.getDecoder().decode(stored.substring(0, stored.indexOf(':')));
        byte[] expected = Base64.getDecoder().decode(stored.substring(stored.indexOf(':') + 1));
        return java.security.MessageDigest.isEqual(expected, pbkdf2(password, salt));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException("PBKDF2 not available", e);
        }
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
