/*
 * Static file helpers for preparing a path for writing, checking and locating external storage,
 * saving bitmaps, and building cache and log paths under the app's own directories. Each method
 * stands alone and none keeps state.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Instrumented
public class FileUtils {
    // Deletes an existing file; otherwise makes sure its parent directory exists.
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The path must contain a separator, because with none lastIndexOf gives -1 and
            // substring throws. For "/a/b/c.txt" the directory is "/a/b".
            String dirPath = path.substring(0, path.lastIndexOf(File.separator));
            // mkdirs returns false when the directory already exists, so an existing directory
            // also counts as success.
            if (!makeDirs(dirPath) && !new File(dirPath).isDirectory()) {
                return false;
            }
        } else if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public static boolean isExternalStorageAvailable() {
        String state = null;
        try {
            // If reading the state fails, it stays null, which counts as unavailable.
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
        }
        // Any state other than the five listed counts as writable, so MEDIA_MOUNTED passes, while
        // read-only, shared, removed, unmounted and no-filesystem media fail.
        if (state != null && !state.equals(Environment.MEDIA_NOFS) && !state.equals(Environment.MEDIA_REMOVED) && !state.equals(Environment.MEDIA_UNMOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && !state.equals(Environment.MEDIA_SHARED)) {
            return true;
        }
        return false;
    }

    public static boolean makeDirs(String path) {
        try {
            return new File(path).mkdirs();
        } catch (Exception e) {
            return false;
        }
    }

    public static void saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws IOException {
        final File file = new File(path);
        // getParentFile is null for a bare name such as "a.png", so the path needs a directory
        // part; an already existing directory is fine.
        file.getParentFile().mkdirs();
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(format, quality, os);
            os.flush();
        } finally {
            // The stream is closed even when compress or flush throws, and the IOException still
            // reaches the caller.
            os.close();
        }
    }

    public static final String getExternalStorageDir() {
        if (!isExternalStorageAvailable()) {
            return null;
        }
        File storage = Environment.getExternalStorageDirectory();
        if (storage != null && storage.exists() && storage.canWrite()) {
            return storage.getPath();
        }
        return null;
    }

    public static String getCacheDirPath(Context context) {
        if (context == null) {
            return null;
        }
        return context.getCacheDir().getPath();
    }

    public static String getLogDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "logs";
    }

    public static File createLogFile(Context context) {
        // HH is a 24-hour clock, so morning and afternoon times differ. Two files made within the
        // same second share a name.
        String fileName = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss", Locale.US).format(new Date()) + ".log";
        String filePath = getLogDirPath(context) + File.separator + fileName;
        // This only builds the path: nothing is created on disk, and the logs directory may not
        // exist yet.
        return new File(filePath);
    }

}
