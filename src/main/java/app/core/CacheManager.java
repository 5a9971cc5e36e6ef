package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps downloaded files in the app's cache folder, one file per source (URL or asset path),
 * named after the source's hash. A file is written to a temporary name first, so a broken
 * download never stands as the cached copy.
 */
public class CacheManager {

    private static CacheManager instance;

    private final File directory;

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "downloads"));
        }
        return instance;
    }

    CacheManager(File directory) {
        this.directory = directory;
    }

    /** The local path of the cached copy of the source; null while there is none. */
    public String getPath(String source) {
        File file = fileFor(source);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** Downloads the URL into the cache. Throws when the download fails. */
    public void storeUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IllegalStateException("download of " + url + " failed with HTTP " + status);
            }
            store(url, connection.getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException("download of " + url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Writes the stream as the cached copy of the source and closes it. */
    void store(String source, InputStream in) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        File target = fileFor(source);
        File temporary = new File(directory, target.getName() + ".part");
        try (InputStream input = in; OutputStream out = new FileOutputStream(temporary)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (!temporary.renameTo(target)) {
            temporary.delete();
            throw new IOException("can't move the download to " + target);
        }
    }

    private File fileFor(String source) {
        return new File(directory, hash(source));
    }

    private static String hash(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(source.hashCode());
        }
    }
}
