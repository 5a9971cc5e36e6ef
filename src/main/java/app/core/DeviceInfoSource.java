package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.security.SecureRandom;

/**
 * Facts about the phone (vendor, model, firmware, carrier, screen), unit conversions, and the
 * token that pairs the phone with its wearable.
 */
public final class DeviceInfoSource {

    private static final String PREFS = "DeviceInfoSource";
    private static final String KEY_TOKEN = "wearableToken";
    private static final SecureRandom RANDOM = new SecureRandom();

    private DeviceInfoSource() {
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getFirmwareVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The network operator as {name, MCC, MNC}; MCC and MNC are empty when the operator code is
     * unknown. Null without telephony.
     */
    public static String[] getCarrierInfo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return null;
        }
        String name = telephony.getNetworkOperatorName();
        String operator = telephony.getNetworkOperator();
        String mcc = operator != null && operator.length() > 3 ? operator.substring(0, 3) : "";
        String mnc = operator != null && operator.length() > 3 ? operator.substring(3) : "";
        return new String[]{name == null ? "" : name, mcc, mnc};
    }

    /** The screen size in pixels, as "width x height". */
    public static String getScreenPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The display density of the context's screen (pixels per dp). */
    public static float forContext(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** A device with little memory, where optional popups and effects are left out. */
    public static boolean isRestricted(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }

    /** The token this phone last gave its wearable (0 before the first). */
    public static long getToken() {
        return prefs().getLong(KEY_TOKEN, 0L);
    }

    /** Makes a new non-zero token, keeps it as this phone's token and returns it. */
    public static int getNextToken() {
        int token;
        do {
            token = RANDOM.nextInt(Integer.MAX_VALUE);
        } while (token == 0);
        prefs().edit().putLong(KEY_TOKEN, token).apply();
        return token;
    }

    private static SharedPreferences prefs() {
        return RtApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
