/*
 * Sharing helpers: short tracking names for target packages, share text formatting, and an
 * ACTION_SEND intent aimed at one package.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.Locale;

public class ShareHelper {

    /**
     * converts a Packagename to a meaningfull appname used for tracking
     *
     * @return the shorted name of the targetApp
     */
    public static String toShareTargetName(String sourcePackageName) {
        // Null gives null, and packages not listed below are returned unchanged; both mail
        // packages map to "mail".
        if (sourcePackageName == null) return null;

        String dest = sourcePackageName;

        if (sourcePackageName.equals("com.facebook.katana"))
            dest = "facebook";
        else if (sourcePackageName.equals("com.whatsapp"))
            dest = "whatsapp";
        else if (sourcePackageName.equals("com.twitter.android"))
            dest = "twitter";
        else if (sourcePackageName.equals("com.google.android.apps.plus"))
            dest = "gplus";
        else if (sourcePackageName.equals("com.google.android.gm") || sourcePackageName.equals("com.google.android.exchange"))
            dest = "mail";
        else if (sourcePackageName.equals("com.android.mms")) dest = "sms";

        return dest;
    }

    public static String formatShareText(String text, boolean useTitleAsPrefix) {
        String result = text;

        // Null or empty text gives "" even when a prefix is configured.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (useTitleAsPrefix) {
            AppConfig appConfig = AppConfig.getInstance();
            if (appConfig.hasNamePrefix()) {
                result = appConfig.namePrefix.get() + " " + text;
            } else {
                // Without a configured prefix, only the first character is upper-cased, using
                // Locale.US so the result does not vary with the device locale: "run done" becomes
                // "Run done".
                String firstCharCapital = String.valueOf(text.charAt(0)).toUpperCase(Locale.US) + text.substring(1);
                result = firstCharCapital;
            }
        }
        return result;
    }

    public static Intent createShareIntent(Context context, ShareTarget shareTarget, ShareData shareData, ShareImageOptions imageOptions) {
        final String pkg = shareTarget.getPackageName();
        final String targetName = ShareHelper.toShareTargetName(pkg);

        // The share is tracked only when a subject exists, and the event label is
        // "share_explicit." plus that subject.
        if (shareData != null && shareData.getSubject() != null) {
            TrackingReporterProvider.getTrackingReporter().trackEvent(context, "social_sharing", targetName, "share_explicit." + shareData.getSubject(), null);
        }

        shareTarget.saveUsage(context);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setPackage(pkg);
        // The subject extra carries the URL when it is non-empty, and the app name otherwise.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareData != null && !TextUtils.isEmpty(shareData.getUrl()) ? shareData.getUrl() : ProjectConfiguration.getInstance().getAppname(context));
        // imageOptions must be non-null here; with no image URL, the intent is sent as plain text.
        if (imageOptions.imageUrl != null) {
            Uri imageUri = Uri.parse(imageOptions.imageUrl);
            if (!pkg.contains("whatsapp")) {
                // Every target except WhatsApp gets an updatedAt query parameter holding the
                // current time in milliseconds, so each share produces a different URI.
                imageUri = imageUri.buildUpon().appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis())).build();
            }
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setFlags(shareIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Read access is granted both through the intent flag and explicitly to the target
            // package.
            context.grantUriPermission(pkg, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.setType("text/plain");
        }
        // Lets the intent be started from a context that is not an activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EventHelper.cancelEvent(1027L, context);
        return shareIntent;
    }
}
