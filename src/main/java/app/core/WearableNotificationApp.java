/*
 * Describes apps whose notifications can be forwarded to a wearable and keeps per-app settings in
 * default shared preferences, keyed by package name. SUPPORTED_PACKAGES holds real package names
 * plus names prefixed IGNORE.PACKAGE.NAME.FOR. for calls, missed calls and SMS. The prefixed
 * entries are present only when the phone has telephony, and they get built-in labels and icons.
 * buildAppList keeps only the present entries and splits them into an enabled group and a disabled
 * group, each under a header string.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WearableNotificationApp
{
    /**
     * The order here sets the order within each group in buildAppList.
     */
    public final static List<String> SUPPORTED_PACKAGES = new ArrayList<>(Arrays.asList(
            "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL",
            "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED",
            "IGNORE.PACKAGE.NAME.FOR.PHONE.SMS",

            "com.google.android.talk",
            "com.google.android.gm",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.whatsapp",
            "com.skype.raider",
            "com.viber.voip",
            "com.instagram.android",
            "com.twitter.android",
            "com.google.android.apps.fiber",
            "jp.naver.line.android",
            "org.telegram.messenger",
            "com.tencent.mm",
            "com.mailboxapp",
            "com.google.android.apps.plus",
            "com.kakao.talk",
            "com.sgiggle.production",
            "com.snapchat.android",
            "com.sina.weibo",

            "com.google.android.calendar",
            "com.android.calendar",
            "org.withouthat.acalendar",
            "com.dradatro.android.me.lite",
            "com.google.android.apps.inbox",
            "com.Slack"
    ));

    public final static List<String> ALWAYS_ENABLED_PACKAGES = new ArrayList<>(Arrays.asList(
            "com.Slack"
    ));

    /**
     * ISO 639-2 three-letter codes, matched against Locale.getISO3Language in shouldShowIconOnly.
     */
    public final static List<String> ICON_ONLY_LANGUAGES = Arrays.asList(
            "eng", "deu", "spa", "fra", "ita", "tur", "pol", "por");
    /**
     * Index of the disabled-group header in the most recently built list. It is static and shared
     * by all callers.
     */
    public static int offCategoryIndex = 0;

    private String label;
    private String packageName;
    private Drawable icon;
    private String subtitle;

    public WearableNotificationApp(final String label, final String packageName, final Drawable icon, final String subtitle)
    {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
        this.subtitle = subtitle;
    }

    public static boolean isAppEnabled(final Context context, final String packageName)
    {
        // The key is the bare package name and defaults to true, so apps count as enabled until
        // switched off.
        boolean isAppEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(packageName, true);

        // Call and missed-call entries also need both READ_CONTACTS and READ_PHONE_STATE granted.
        // The SMS entry needs neither.
        if (packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL") ||
                packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED"))
        {
            final boolean isReadContactPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            final boolean isReadPhoneStatePermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            isAppEnabled = isAppEnabled && isReadContactPermissionGranted && isReadPhoneStatePermissionGranted;

        }
        return isAppEnabled;
    }

    public static List<Object> buildAppList(final Context context)
    {
        List<Object> result = new ArrayList<>();
        // i counts enabled apps and is also the insertion index. Enabled apps therefore stay in
        // list order at the front, and disabled apps are appended after them.
        int i = 0;
        for (final String packageName : SUPPORTED_PACKAGES)
        {
            if (!isInstalled(context, packageName))
            {
                continue;
            }
            final String label = getAppLabel(context, packageName);
            Drawable icon = null;
            try
            {
                // Prefixed names are not real packages and throw here, which selects a built-in
                // drawable. Any other lookup failure falls back to the default launcher icon.
                icon = context.getPackageManager().getApplicationIcon(packageName);
            }
            catch (final PackageManager.NameNotFoundException e)
            {
                switch (packageName)
                {
                    case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL":
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_phone_call);
                        break;
                    case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED":
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_phone_call);
                        break;
                    case "IGNORE.PACKAGE.NAME.FOR.PHONE.SMS":
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_sms);
                        break;
                    default:
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_default_android_launcher);
                        break;
                }
            }

            String subtitle = "";
            // A subtitle is set only when the first wearable reports isOrbit; otherwise it stays
            // empty.
            if (DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE).isOrbit())
            {
                subtitle = shouldShowIconOnly(context, packageName) ?
                        context.getString(R.string.wearable_notifications_display_icon) :
                        context.getString(R.string.wearable_notifications_display_icon_and_text);
            }
            WearableNotificationApp wearableApp = new WearableNotificationApp(label, packageName, icon, subtitle);

            if (wearableApp.isEnabled(context))
            {
                result.add(i++, wearableApp);
            }
            else
            {
                result.add(wearableApp);
            }

        }

        // Example: enabled A and B with disabled C give [A,B,C], then [on,A,B,C] after this line.
        // offCategoryIndex becomes 3, giving [on,A,B,off,C]. With nothing enabled, the off header
        // lands at index 1.
        result.add(0, context.getString(R.string.wearable_notifications_on_preference_category_title));
        offCategoryIndex = i + 1;
        result.add(offCategoryIndex, context.getString(R.string.wearable_notifications_off_preference_category_title));

        return result;
    }


    private static boolean isInstalled(final Context context, final String packageName)
    {
        final PackageManager manager = context.getPackageManager();
        // Prefixed names are checked against a system feature instead of a launch intent.
        if (packageName.startsWith("IGNORE.PACKAGE.NAME.FOR."))
        {
            return hasTelephonyFeature(packageName, manager);
        }
        else
        {
            // A real app counts as installed only if it has a launch intent that resolves to at
            // least one activity.
            final Intent launchIntentForPackage = manager.getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage == null)
            {
                return false;
            }
            else
            {
                final List<ResolveInfo> resolvedActivities = manager.queryIntentActivities(launchIntentForPackage, PackageManager.MATCH_DEFAULT_ONLY);
                return resolvedActivities.size() > 0;
            }
        }
    }

    private static boolean hasTelephonyFeature(final String packageName, final PackageManager manager)
    {
        if (packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL") ||
                packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED"))
        {
            // Call, missed-call and SMS entries all require FEATURE_TELEPHONY. Any other prefixed
            // name counts as not installed.
            return manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }
        else if (packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.SMS"))
        {
            return manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }
        return false;
    }

    public static String getAppLabel(final Context context, final String packageName)
    {
        if (packageName.startsWith("IGNORE.PACKAGE.NAME.FOR."))
        {
            return getSpecialLabel(context, packageName);
        }
        final PackageManager manager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try
        {
            applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }
        catch (final PackageManager.NameNotFoundException ignore)
        {
        }
        // Falls back to "?" when the package cannot be found.
        String label = applicationInfo != null ? String.valueOf(manager.getApplicationLabel(applicationInfo)) : "?";

        // replace the placeholder label reported for WeChat
        if (packageName.equals("com.tencent.mm") && label.trim().equals("p_fingerprint_dev"))
        {
            label = "WeChat";
        }

        return label;
    }

    private static String getSpecialLabel(final Context context, final String packageName)
    {
        switch (packageName)
        {
            case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL":
                return context.getString(R.string.settings_notification_call);
            case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED":
                return context.getString(R.string.settings_notification_missed_call);
            case "IGNORE.PACKAGE.NAME.FOR.PHONE.SMS":
                return context.getString(R.string.settings_notification_sms);
            default:
                // Returned for a prefixed name that matches none of the three cases.
                return "??";
        }
    }

    private static long getLastShownTimestamp(final Context context, final String packageName)
    {
        // A default of 0 means never shown, so canShowNow passes.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("orbitNotificationTimestampFor" + packageName, 0);
    }

    private static boolean shouldShowIconOnly(final Context context, final String packageName)
    {
        String language = Locale.getDefault().getISO3Language();
        // The forced value is written back to preferences every time the list is built, replacing
        // any earlier setIconOnly(false) for that package.
        if (!ICON_ONLY_LANGUAGES.contains(language))
        {
            // languages outside the list always show the icon only
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("orbitNotificationIsIconOnlyFor" + packageName, true).commit();
        }
        // For listed languages the stored choice applies, defaulting to false (icon and text).
        return isIconOnly(context, packageName);
    }

    public static Boolean isIconOnly(final Context context, final String packageName)
    {
        // Shares its key with setIconOnly and shouldShowIconOnly.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("orbitNotificationIsIconOnlyFor" + packageName, false);
    }

    public static void setIconOnly(final Context context, final String packageName, final boolean isIconOnly)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("orbitNotificationIsIconOnlyFor" + packageName, isIconOnly).commit();
    }

    public static boolean canShowNow(final Context context, final String packageName)
    {
        // Requires strictly more than 6000 ms since markShown. For example, marked at t, the app
        // can show again only after t+6000.
        return (System.currentTimeMillis() > getLastShownTimestamp(context, packageName) + 6000L);
    }

    public static void markShown(final Context context, final String packageName)
    {
        // apply writes asynchronously, whereas the enabled and icon-only flags use commit.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("orbitNotificationTimestampFor" + packageName, System.currentTimeMillis()).apply();
    }

    public static void clearShownTimestamp(final Context context, final String packageName)
    {
        // Resetting to 0 lets the next canShowNow call pass at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("orbitNotificationTimestampFor" + packageName, 0).apply();
    }

    public String getLabel()
    {
        return label;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public boolean isEnabled(final Context context)
    {
        return isAppEnabled(context, packageName);
    }

    public void setEnabled(final Context context, final boolean enabled)
    {
        // Writes the key that isAppEnabled reads, synchronously via commit.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(packageName, enabled).commit();
    }
}
