/*
 * Native module exposed to JavaScript as "ContentModule". Its static sendEvent methods queue named
 * events, some with Bundle payloads, on the download manager held by ReactManager for later
 * delivery to JavaScript. getConstants hands JavaScript the toolbar height in dp, a language code
 * and whether the device was online when the constants were built. The React methods reset
 * configuration after an auth error, evict one image from the cache and notify state listeners on
 * the UI thread.
 */
package com.dradatro.android.content.react.modules;

import android.app.Activity;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.PixelUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.ActivityProvider;
import app.core.ConnectivityHelper;
import app.core.ImageCache;
import app.core.ReactManager;

public class ContentModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ContentModule";

    /**
     * Keys of the map returned by getConstants; JavaScript reads the values under these names.
     */
    private static final String CONST_TOOLBAR_HEIGHT = "TOOLBAR_HEIGHT";
    private static final String CONST_LOCALE = "LOCALE";
    private static final String CONST_INITIALLY_ONLINE = "CONST_INITIALLY_ONLINE";

    /**
     * Bundle keys for the "abilityChanged" event payload.
     */
    private static final String KEY_ABILITY_CHANGED_NAME = "name";
    private static final String KEY_ABILITY_CHANGED_VALUE = "value";

    @NonNull
    private final ActivityProvider activityProvider;

    public static void sendEventReloadData() {
        ReactManager.getInstance().getDownloadManager().enqueueEvent("reloadData");
    }

    public static void sendEventReloadDataSilently() {
        ReactManager.getInstance().getDownloadManager().enqueueEvent("reloadDataSilently");
    }

    public static void sendEventFriendsUpdated() {
        ReactManager.getInstance().getDownloadManager().enqueueEvent("friendsUpdated");
    }

    public static void sendEventUserDataChanged() {
        ReactManager.getInstance().getDownloadManager().enqueueEvent("userDataChanged");
    }

    /**
     * Times travel as longs in the Bundle under keys that match the parameter names.
     */
    public static void sendEventUserPurchasedPremium(long paidContractSince, String status, long validFrom, long validTo) {
        Bundle bundle = new Bundle();
        bundle.putLong("paidContractSince", paidContractSince);
        bundle.putLong("validFrom", validFrom);
        bundle.putLong("validTo", validTo);
        // A null status is left out of the Bundle entirely rather than stored as null.
        if (status != null) {
            bundle.putString("status", status);
        }

        ReactManager.getInstance().getDownloadManager().enqueueEvent("userPurchasedPremium", bundle);
    }

    public static void sendEventResetNavigationState() {
        ReactManager.getInstance().getDownloadManager().enqueueEvent("resetNavigationState");
    }

    public static void sendEventAbilityChanged(@NonNull String name, @NonNull boolean value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ABILITY_CHANGED_NAME, name);
        bundle.putBoolean(KEY_ABILITY_CHANGED_VALUE, value);

        ReactManager.getInstance().getDownloadManager().enqueueEvent("abilityChanged", bundle);
    }

    public ContentModule(ReactApplicationContext reactContext, @NonNull ActivityProvider activityProvider) {
        super(reactContext);
        this.activityProvider = activityProvider;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @NonNull
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put(CONST_TOOLBAR_HEIGHT, getToolbarHeightDp());
        constants.put(CONST_LOCALE, getLanguage());
        // Connectivity is sampled when getConstants runs, so this value does not follow later
        // network changes.
        constants.put(CONST_INITIALLY_ONLINE, ConnectivityHelper.isOnline(getReactApplicationContext()));

        return constants;
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void onUserAuthError() {
        ReactManager.getInstance().resetConfig();
    }

    @ReactMethod
    public void removeImageFromCache(String uri, Promise promise) {
        // The promise resolves with null once eviction returns; this method has no rejection path.
        ImageCache.getInstance().getCache().evict(Uri.parse(uri));
        promise.resolve(null);
    }

    @SuppressWarnings("unused")
    protected void appHasFinishedLoading() {
        // Marks the app as active in ReactManager.
        ReactManager.getInstance().notifyActiveState(true);
    }

    private int getToolbarHeightDp() {
        // Reads actionBarSize from the app theme; a theme that lacks it gives height 0.
        final TypedArray ta = getReactApplicationContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});

        // getDimension returns pixels, truncated here; for example 168 px at density 3 becomes 56
        // dp after conversion.
        int height = (int)ta.getDimension(0, 0);
        // The TypedArray is recycled only after the value has been read from it.
        ta.recycle();

        return (int)PixelUtil.toDIPFromPixel(height);
    }

    private String getLanguage() {
        final Locale locale = getReactApplicationContext().getResources().getConfiguration().locale;

        // Only the language part is kept, for example "en" for an English locale.
        String language = locale.getLanguage().toLowerCase();

        // Locale.TRADITIONAL_CHINESE prints as "zh_TW", so a zh_TW locale yields "zh-Hant"; the
        // case-insensitive contains check also matches longer forms that begin with zh_TW.
        if (locale.toString().toUpperCase().contains(Locale.TRADITIONAL_CHINESE.toString().toUpperCase())) {
            language += "-Hant";
        }

        return language;
    }

    @ReactMethod
    public void headerWillMount() {
        final Activity activity = activityProvider.getCurrentActivity();
        if (activity != null) {
            // Listener notification runs on the UI thread; with no current activity the call is
            // silently skipped.
            activity.runOnUiThread(() -> ReactManager.getInstance().notifyStateListeners());
        }
    }
}
