/*
 * Stores which React Native bundle is current in private SharedPreferences and removes downloaded
 * bundle folders that are no longer in use. When nothing is stored, reads fall back to the shipped
 * asset path and a fixed version. getBundlePath and hasBundleFile resolve the stored name in one
 * of two ways: a name starting with "assets" is used as is, and any other name is taken as
 * relative to files/bundles. Every version write is also passed to ReactManager.setServerUrl.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class BundleStore {
    /**
     * Asset-relative path of the shipped bundle; the same version literal is repeated in the
     * constructor's version field.
     */
    private static final String BUNDLE_PATH = String.format("rna-%s/content.bundle", "15.2.3");

    private final SharedPreferences prefs;
    private String bundlesDir;
    private final String version;
    private final String assetBundlePath;

    public BundleStore(Context context) {
        prefs = context.getSharedPreferences("prefs_bundle_helper", Context.MODE_PRIVATE);
        bundlesDir = getBundlesDirectory(context);
        version = "15.2.3";
        assetBundlePath = "assets://" + BUNDLE_PATH;
    }

    public String getBundleVersion() {
        return prefs.getString("currentBundleVersion", version);
    }

    public void setBundleVersion(String bundleVersion) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("currentBundleVersion", bundleVersion);
        edit.apply();

        // Every version change is forwarded, including the default written by resetCurrentBundle
        // and the null written by clearAll.
        ReactManager.getInstance().setServerUrl(bundleVersion);
    }

    public String getBundleFileName() {
        return prefs.getString("currentBundleFileName", assetBundlePath);
    }

    public void setBundleFileName(String fileName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("currentBundleFileName", fileName);
        edit.apply();
    }

    public void resetCurrentBundle() {
        setBundleFileName(assetBundlePath);
        setBundleVersion(version);
    }

    public String getFixedRnaJson() { return prefs.getString("fixedRnaJson", null); }

    public void setFixedRnaJson(String json) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("fixedRnaJson", json);
        edit.apply();
    }

    public boolean hasFixedRnaJson() {
        return getFixedRnaJson() != null;
    }

    public String getBundlePath() {
        String bundleFileName = getBundleFileName();
        if (bundleFileName == null) {
            return null;
        }
        if (bundleFileName.startsWith("assets")) {
            return bundleFileName;
        }
        // Example: a stored name "b2/content.bundle" resolves to
        // <filesDir>/bundles/b2/content.bundle.
        return bundlesDir + File.separator + bundleFileName;
    }

    public boolean hasBundleFile() {
        final String bundleFileName = getBundleFileName();
        // Asset paths are reported as present without touching the file system.
        if (bundleFileName != null && bundleFileName.startsWith("assets")) {
            return true;
        }
        if (bundleFileName != null) {
            File file = new File(getBundlePath());
            return file.exists();
        } else {
            return false;
        }
    }

    public static String getBundlesDirectory(Context context) {
        return context.getFilesDir().toString() + File.separator + "bundles";
    }

    public void clearAll(Context context) {
        // putString with null removes the key, so later reads fall back to the asset path and the
        // default version rather than returning null.
        setBundleFileName(null);
        setBundleVersion(null);
        setFixedRnaJson(null);
        deleteStaleBundles(context);
    }

    public void deleteStaleBundles(Context context) {
        File file = new File(getBundlesDirectory(context));
        if (file.listFiles() == null) {
            return;
        }

        String fileName = getBundleFileName();
        for (File bundle : file.listFiles()) {
            // With no current name, every entry is deleted. Otherwise only directories whose name
            // does not occur in the current file name are removed, so loose files and the active
            // bundle's folder survive. Example: with current "b2/content.bundle", folder b2 is
            // kept and b1 is deleted.
            if (fileName == null || (bundle.isDirectory() && !fileName.contains(bundle.getName()))) {
                deleteRecursively(bundle.getAbsoluteFile());
            }
        }
    }

    /**
     * Depth-first: children are removed before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child.getAbsoluteFile());
            }
        }
        file.delete();
    }
}
