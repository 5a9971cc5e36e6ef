/*
 * Reads a deep link from an Intent: the PUSH_RECEIVE_EVENT string extra is parsed as JSON, its
 * open_url value is taken, and a non-empty value is returned as a Uri.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;

@Instrumented
public class DeepLinkUtils {
    private static final String TAG = "DeepLinkUtil";
    private static final String KEY_OPEN_URL = "open_url";

    public static boolean hasDeepLink(Intent intent) {
        return intent != null && intent.hasExtra("PUSH_RECEIVE_EVENT");
    }

    @Nullable
    public static Uri getDeepLinkUri(Intent intent) {
        // Expects a non-null intent; hasDeepLink is the null-safe check for the extra.
        String deepLinkUrl = extractOpenUrl(intent.getStringExtra("PUSH_RECEIVE_EVENT"));

        if (!TextUtils.isEmpty(deepLinkUrl)) {
            return Uri.parse(deepLinkUrl);
        }
        return null;
    }

    @NonNull
    private static String extractOpenUrl(@Nullable String deepLinkJsonStr) {
        String openUrl = "";
        try {
            // org.json's getString throws when the key is absent, so a missing open_url is logged
            // like bad JSON. Either way the result is "", which getDeepLinkUri turns into null.
            openUrl = JSONObjectInstrumentation.init(deepLinkJsonStr).getString(KEY_OPEN_URL);
        } catch (JSONException exception) {
            Logger.error(TAG, "Could not parse deeplink-json inside intent: " + deepLinkJsonStr);
        }
        return openUrl;
    }
}
