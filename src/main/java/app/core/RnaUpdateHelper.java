package app.core;

import android.content.Context;

import com.dradatro.android.content.rna.RnaUpdateService;

/**
 * Starts the update of the React Native content bundle and describes a bundle request for the
 * developer screen.
 */
public final class RnaUpdateHelper {

    private RnaUpdateHelper() {
    }

    /**
     * Schedules the bundle update work. The service asks the assets backend for the latest bundle
     * itself, with the app's own network settings.
     */
    public static void startUpdateService(Context context, String languageCode, String authToken) {
        Logger.debug("RnaUpdateHelper", "Bundle update for language " + languageCode);
        RnaUpdateService.scheduleBundleWork();
    }

    public static UpdateRequest buildUpdateRequest(Context context, String hubsUrl, String appVersion) {
        return new BundleUpdateRequest(hubsUrl, appVersion, context.getPackageName());
    }

    /**
     * Which bundles to offer: those of this app and version on the given hubs server.
     */
    public static class BundleUpdateRequest extends UpdateRequest {
        public final String hubsUrl;
        public final String appVersion;
        public final String packageName;

        public BundleUpdateRequest(String hubsUrl, String appVersion, String packageName) {
            this.hubsUrl = hubsUrl;
            this.appVersion = appVersion;
            this.packageName = packageName;
        }
    }
}
