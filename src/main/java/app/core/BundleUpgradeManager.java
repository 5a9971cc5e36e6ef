/*
 * Controls when a downloaded bundle becomes current. While upgrades are denied, requestUpgrade
 * only records the latest file name and version, and a later allowUpgrade applies that record.
 * applyUpgrade stores the bundle through BundleStore, asks ReactManager to reinitialize and update
 * its server URL, tracks a success event and sends the upgraded broadcast. The pending state lives
 * only in this instance, so the deny/allow calls and the requests have to reach the same manager.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.content.rna.RnaUpdateService;

public class BundleUpgradeManager {

    private boolean hasPendingUpgrade = false;
    private boolean upgradesAllowed = true;
    private String pendingFileName = "";
    private String pendingVersion = "";

    public boolean allowUpgrade(@NonNull Context context) {
        Logger.debug("BundleLoadingManager", "Allowing RNA bundle upgrades");
        upgradesAllowed = true;
        if (hasPendingUpgrade) {
            Logger.debug("BundleLoadingManager", "Pending RNA bundle upgrades found, upgrading");
            // A deferred upgrade always runs with executeScriptOnStart true, whatever the original
            // request passed.
            applyUpgrade(context, pendingFileName, pendingVersion, true);
            return true;
        }
        return false;
    }

    public void denyUpgrade() {
        Logger.debug("BundleLoadingManager", "Denying RNA bundle upgrades");
        upgradesAllowed = false;
    }

    public void requestUpgrade(@NonNull Context context, @NonNull String fileName, @NonNull String bundleVersion, boolean executeScriptOnStart) {
        if (!upgradesAllowed) {
            Logger.debug("BundleLoadingManager", "RNA bundle upgrade denied");
            // Only the last denied request is kept; any earlier pending request is overwritten.
            hasPendingUpgrade = true;
            pendingFileName = fileName;
            pendingVersion = bundleVersion;
        } else {
            Logger.debug("BundleLoadingManager", "RNA bundle upgrade allowed, upgrading");
            applyUpgrade(context, fileName, bundleVersion, executeScriptOnStart);
        }
    }

    private void applyUpgrade(Context context, @NonNull String fileName, @NonNull String bundleVersion, boolean executeScriptOnStart) {
        final BundleStore bundleStore = new BundleStore(context);
        final ReactManager instance = ReactManager.getInstance();

        // Cleared before applying, so a later allowUpgrade does not repeat this upgrade.
        hasPendingUpgrade = false;

        bundleStore.setBundleFileName(fileName);
        // setBundleVersion already passes the version to ReactManager.setServerUrl before
        // updateServerUrl runs below.
        bundleStore.setBundleVersion(bundleVersion);
        instance.reinitializeIfChanged(executeScriptOnStart);
        instance.updateServerUrl(bundleVersion);
        final ContentTracker bundleSource = instance.getBundleSource();
        // The version is read back from preferences, which return the value just stored.
        bundleSource.trackEvent("content_bundle_download_succeeded", bundleStore.getBundleVersion());

        RnaUpdateService.sendUpgradedBroadcast(context);
        Logger.debug("BundleLoadingManager", "success, new bundle file: " + fileName + ", version: " + bundleVersion);
    }
}
