/*
 * Resolves the deep link in an activity's launching intent and passes it to a freshly built
 * DeepLinkEngine that routes through the given navigator, with login set to TRY and HTTP, HTTPS,
 * package and scheme-less links accepted.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.text.ParseException;

@Deprecated
public class DeepLinkHandler {

    private static final DeepLinkScheme[] SCHEMES = new DeepLinkScheme[] {
        DeepLinkScheme.HTTP,
        DeepLinkScheme.HTTPS,
        DeepLinkScheme.PACKAGE,
        DeepLinkScheme.NONE
    };

    public static void handleIntent(
        AppCompatActivity activity,
        DeepLinkNavigator navigator) {

        DeepLinkEngine deepLinkEngine = new DeepLinkEngine(activity, activity, navigator);
        deepLinkEngine.setLoginType(DeepLinkLoginType.TRY);
        deepLinkEngine.setSchemes(SCHEMES);

        Intent deepLinkIntent = activity.getIntent();

        Uri deepLinkUri;
        // A deep link found by DeepLinkUtils takes precedence; otherwise the intent's raw data URI
        // is used.
        if (DeepLinkUtils.hasDeepLink(deepLinkIntent)) {
            deepLinkUri = DeepLinkUtils.getDeepLinkUri(deepLinkIntent);
        } else {
            deepLinkUri = deepLinkIntent.getData();

            // A null or empty data URI is only reported; the flow continues and hands that same
            // value to the engine anyway.
            if (deepLinkUri == null || TextUtils.isEmpty(deepLinkUri.toString())) {
                CrashReporter.reportException(
                    "deeplinking_error",
                    new IllegalArgumentException("DeeplinkError: " + deepLinkIntent.toUri(Intent.URI_INTENT_SCHEME))
                );
            }
        }

        // A URI the engine cannot parse is logged and dropped, so the caller sees no error.
        try {
            deepLinkEngine.handleUri(deepLinkUri);
        } catch (ParseException ignored) {
            Logger.log("DeepLinkingUtil", "The given DeepLink could not be parsed");
        }

    }

}
