/*
 * Static helpers for downloaded React Native archive resources and for device state. They cover
 * screen-size and connectivity checks, deep Bundle comparison and reading a version's leading
 * number. They also derive an archive file name from a Resource, validate its download URL, and
 * convert the archive attributes with Gson through the New Relic wrapper. The class is abstract
 * and has only static members, so it is used without an instance; one Gson object serves every
 * conversion.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.util.Set;

@Instrumented
public abstract class ArchiveUtils {

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Tablet means a smallest screen width of at least 600dp; a null context gives false instead
     * of failing.
     */
    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The context must be non-null, and no active network counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Two nulls are equal, but one null is not. Otherwise the sizes must match and every key of
     * bundle1 must map to an equal value in bundle2, with nested Bundles compared recursively.
     * Only bundle1's keys are walked, so a key mapped to null in bundle1 and absent from bundle2
     * also counts as a match.
     */
    public static boolean areBundlesEqual(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == null && bundle2 == null) {
            return true;
        } else if (bundle1 == null || bundle2 == null) {
            return false;
        }

        if (bundle1.size() != bundle2.size()) {
            return false;
        }

        Set<String> keys = bundle1.keySet();
        for (String key: keys) {
            Object value1 = bundle1.get(key);
            Object value2 = bundle2.get(key);
            if ((value1 == null && value2 != null) || (value1 != null && value2 == null)) {
                return false;
            } else if (value1 instanceof Bundle && value2 instanceof Bundle) {
                if (!areBundlesEqual((Bundle) value1, (Bundle) value2)) {
                    return false;
                }
            } else if (value1 != null && !value1.equals(value2)) {
                return false;
            }

        }
        return true;
    }

    /**
     * The leading number of an archive version ("15.2.0" gives 15): RnaUpdateService compares it
     * with the app's version code, as the "~>15.0" filter it sends asks for.
     */
    public static int hashString(String string) {
        // Integer.parseInt throws NumberFormatException when the text before the first dot is not
        // a whole number, e.g. "beta.1".
        return Integer.parseInt(string.split("\\.")[0].trim());
    }

    /**
     * @return The name of the archive file from an Rn-archive-resource response.
     */
    public static String getArchiveFileName(Resource<ReactNativeArchiveAttributes> resource) {
        if (resource == null || resource.getAttributes() == null || TextUtils.isEmpty(resource.getAttributes().downloadUrl)) {
            return null;
        }
        String downloadUrl = resource.getAttributes().downloadUrl;
        // Takes the text after the last slash and before the query, so ".../bundles/app.zip?t=1"
        // gives "app.zip". A '?' before the last slash is ignored, so "a?b/c.zip" gives "c.zip".
        // With no slash at all, the name starts at index 0.
        int lastSlashPos = downloadUrl.lastIndexOf("/");
        int questionMarkPos = downloadUrl.indexOf("?");
        if (questionMarkPos == -1 || questionMarkPos < lastSlashPos) {
            questionMarkPos = downloadUrl.length();
        }
        return downloadUrl.substring(lastSlashPos + 1, questionMarkPos);
    }

    /**
     * @return Whether the Rn-archive-resource response has a valid download url.
     */
    public static boolean hasValidDownloadUrl(Resource<ReactNativeArchiveAttributes> resource) {
        // A null resource, null attributes or an empty URL are rejected before URLUtil.isValidUrl
        // checks the URL's form.
        if (resource == null || resource.getAttributes() == null || TextUtils.isEmpty(resource.getAttributes().downloadUrl)) {
            return false;
        }

        if (!URLUtil.isValidUrl(resource.getAttributes().downloadUrl)) {
            return false;
        }

        return true;
    }

    /**
     * Fixed retry count handed to callers.
     */
    public static int getDefaultMaxRetries() {
        return 15;
    }

    /**
     * Converts a ReactNativeArchiveAttributes object to a json string by using gson.
     */
    public static String toJson(ReactNativeArchiveAttributes attributes) {
        return GsonInstrumentation.toJson(GSON, attributes);
    }

    /**
     * Converts a json string to a ReactNativeArchiveAttributes object by using gson.
     */
    public static ReactNativeArchiveAttributes fromJson(String json) {
        return (ReactNativeArchiveAttributes) GsonInstrumentation.fromJson(GSON, json, ReactNativeArchiveAttributes.class);
    }

    public static SharedPreferences getContentPreferences(@NonNull Context context) {
        // Preferences file "content", private to the app, reached through the application context.
        return context.getApplicationContext().getSharedPreferences("content", Context.MODE_PRIVATE);
    }
}
