package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Values the app sends to its backend and web pages: the device and app facts of the request
 * headers in a form headers accept, the signed date headers, the backend address from the
 * settings, and small helpers for the JSON:API payloads.
 */
public final class DeviceValueFormatter {

    /** Setting that holds the secret the backend issued for this app. */
    private static final String KEY_APP_SECRET = "backend_app_secret";

    private DeviceValueFormatter() {
    }

    /** A header-safe form of the value: printable ASCII only, trimmed; null becomes "". */
    public static String format(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /** A web page address of the app, in the user's language (see rewriteUrl). */
    public static String format(Context context, String url) {
        return rewriteUrl(context, url);
    }

    public static String formatValue(String value) {
        return format(value);
    }

    /**
     * Adds the user's locale ("locale=en-US") to an http(s) address that does not name one yet,
     * so that web pages opened from the app come in its language. Other addresses stay as they
     * are.
     */
    public static String rewriteUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return url;
        }
        if (uri.isOpaque() || uri.getQueryParameter("locale") != null) {
            return url;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        String tag = locale.getLanguage() + (TextUtils.isEmpty(locale.getCountry()) ? "" : "-" + locale.getCountry());
        return uri.buildUpon().appendQueryParameter("locale", tag).build().toString();
    }

    /**
     * The request address on the backend that the configuration names: scheme, host and port of
     * the configured base address, with the path and query of the request.
     */
    public static String buildBaseUrl(CommunicationConfig config, String url) {
        String baseUrl = config.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return url;
        }
        Uri base = Uri.parse(baseUrl);
        Uri request = Uri.parse(url);
        String basePath = base.getEncodedPath() == null ? "" : base.getEncodedPath();
        if (basePath.endsWith("/")) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        String requestPath = request.getEncodedPath() == null ? "" : request.getEncodedPath();
        Uri.Builder builder = new Uri.Builder()
                .scheme(base.getScheme())
                .encodedAuthority(base.getEncodedAuthority())
                .encodedPath(requestPath.startsWith(basePath) ? requestPath : basePath + requestPath)
                .encodedQuery(request.getEncodedQuery());
        return builder.build().toString();
    }

    /** The date as HTTP dates are written (RFC 1123, GMT). */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Signs the request date for the X-Auth-Token header: Base64 of the HMAC-SHA256 of
     * "appKey:date" keyed with the app secret.
     */
    public static String createAuthToken(Date date, String appKey, String appSecret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((appSecret == null ? "" : appSecret).getBytes("UTF-8"), "HmacSHA256"));
            byte[] signature = mac.doFinal((appKey + ":" + formatDate(date)).getBytes("UTF-8"));
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("DeviceValueFormatter", "createAuthToken failed", e);
            return "";
        }
    }

    /** The app's key at the backend: its package name. */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    /** The app's secret at the backend, from the settings ("" when none is set). */
    public static String getAppSecret(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APP_SECRET, "");
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return format(DeviceInfoSource.getDeviceName());
    }

    public static String getDeviceVendor() {
        return format(DeviceInfoSource.getVendor());
    }

    public static String getDeviceFirmware() {
        return format(DeviceInfoSource.getFirmwareVersion());
    }

    public static String[] getCarrierInfo(Context context) {
        return DeviceInfoSource.getCarrierInfo(context);
    }

    /** The carrier as "name;MCC=...;MNC=...", or "" when unknown. */
    public static String formatCarrier(String[] carrierInfo) {
        if (carrierInfo == null || carrierInfo.length < 3) {
            return "";
        }
        StringBuilder sb = new StringBuilder(format(carrierInfo[0]));
        if (!TextUtils.isEmpty(carrierInfo[1])) {
            sb.append(";MCC=").append(carrierInfo[1]);
        }
        if (!TextUtils.isEmpty(carrierInfo[2])) {
            sb.append(";MNC=").append(carrierInfo[2]);
        }
        return sb.toString();
    }

    public static String getScreenPixels(Context context) {
        return DeviceInfoSource.getScreenPixels(context);
    }

    /** The related resource ids of the named relationship of a resource, or null. */
    public static List<Data> getRelationshipData(String name, Resource<?> resource) {
        if (resource == null || resource.getRelationships() == null) {
            return null;
        }
        Relationship relationship = resource.getRelationship(name);
        return relationship == null ? null : relationship.getData();
    }

    /** camelCase to snake_case: "dailySession" becomes "daily_session". */
    public static String toSnakeCase(String key) {
        if (key == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(key.length() + 4);
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
