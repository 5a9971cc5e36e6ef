package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app session's tracking (screens, metrics, events, attributes, the query of the deep link
 * that opened the app), kept until flush() hands them on, and the store's purchases.
 *
 * The store is a host not rebuilt here: its purchases are the ones PurchaseStore holds, which
 * only a purchase flow or a test writes. Each unverified gold purchase there is announced with
 * the "billing-update" broadcast, which starts its verification by the backend; the backend
 * answers unpaid unless the purchase was paid. Without such a purchase nothing is announced.
 */
public class BillingManager implements ActivityLifecycleListener {

    private static final String TAG = "BillingManager";
    public static final String ACTION_BILLING_UPDATE = "billing-update";
    /** SessionData.platform for Android. */
    private static final int PLATFORM_ANDROID = 1;

    private static BillingManager instance;

    /** One tracked item: its kind ("event", "metric", "screen", ...) and values. */
    static final class TrackedItem {
        final String kind;
        final String name;
        final Map<String, String> values;
        final long timestamp = System.currentTimeMillis();

        TrackedItem(String kind, String name, Map<String, String> values) {
            this.kind = kind;
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + values;
        }
    }

    private final List<TrackedItem> pending = new ArrayList<>();
    private int startedActivities;
    private long sessionStartedAt = -1L;
    private int screenCount;
    private String storedQuery;
    private boolean queryFromDeepLink;
    private boolean prepared;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    protected BillingManager() {
    }

    /** What the tracking reports about the user and the device. */
    public static SessionData getSessionData(Context context) {
        UserSession user = UserSession.getInstance();
        SessionData data = new SessionData();
        data.setSessionId(String.valueOf(AppConfig.getInstance().getSessionId()));
        if (user.isLoggedIn()) {
            data.setUserId(String.valueOf(user.userId.get()));
            data.setEmail(user.email.get() != null ? user.email.get() : "");
            data.setNickname(user.getDisplayName());
            data.setCountry(user.countryCode.get());
        }
        String token = user.getAccessToken(context);
        data.setToken(token != null ? token : "");
        data.setLocale(Locale.getDefault().toString());
        data.setManufacturer(Build.MANUFACTURER);
        data.setModel(Build.MODEL);
        data.setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL);
        data.setOsVersion(Build.VERSION.RELEASE);
        data.setAppVersion(DeviceValueFormatter.getAppVersion(context));
        data.setPlatform(PLATFORM_ANDROID);
        data.updateTimezone();
        data.setEnabled(ProjectConfiguration.getInstance().isAppSessionTrackingEnabled());
        return data;
    }

    public synchronized void trackEvent(String action, String category, Map<String, String> parameters, SessionData session) {
        Map<String, String> values = sessionValues(session);
        values.put("category", category);
        if (parameters != null) {
            values.putAll(parameters);
        }
        add("event", action, values);
    }

    public synchronized void sendMetric(String action, String category, double value, String extra) {
        add("metric", action, metricValues(category, value, extra));
    }

    /** A metric of the gold (premium) screens. */
    public synchronized void sendGoldMetric(String action, String category, double value, String extra) {
        add("gold_metric", action, metricValues(category, value, extra));
    }

    public synchronized void trackScreen(String screenName) {
        screenCount++;
        add("screen", screenName, new HashMap<String, String>());
    }

    public synchronized void trackAttribute(String name, String value, SessionData session) {
        Map<String, String> values = sessionValues(session);
        values.put("value", value);
        add("attribute", name, values);
    }

    public synchronized void trackAttributeMap(String property, String attributionId, Map<String, String> parameters, SessionData session) {
        Map<String, String> values = sessionValues(session);
        values.put("attribution_id", attributionId);
        if (parameters != null) {
            values.putAll(parameters);
        }
        add("attribute_map", property, values);
    }

    /**
     * Keeps the query of the link that opened the app (campaign and source parameters); it goes
     * with every item tracked from then on.
     */
    public synchronized void storeQuery(String query, boolean fromDeepLink) {
        this.storedQuery = query;
        this.queryFromDeepLink = fromDeepLink;
    }

    /**
     * Hands the tracked items on. The session tracking service is a host not rebuilt here, so
     * they go to the log.
     */
    public void flush() {
        List<TrackedItem> items;
        synchronized (this) {
            items = new ArrayList<>(pending);
            pending.clear();
        }
        for (TrackedItem item : items) {
            Logger.d(TAG, "tracked " + item);
        }
    }

    /** Gets the store ready before a purchase: its purchases are read again. */
    public void prepare() {
        prepared = true;
        queryPurchases();
    }

    /**
     * Announces each gold purchase of the store that the backend has not verified yet, so that
     * its verification starts.
     */
    public void queryPurchases() {
        Context context = DradatroBaseApplication.getInstance();
        if (context == null) {
            return;
        }
        PurchaseStore store = PurchaseStore.getInstance(context);
        for (String sku : ProjectConfiguration.getInstance().getAllGoldSkus()) {
            if (store.isPurchased(sku) && !store.isVerified(sku)) {
                Intent intent = new Intent(ACTION_BILLING_UPDATE);
                intent.putExtra("sku", sku);
                intent.putExtra("updatePurchase", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    public void refresh() {
        queryPurchases();
    }

    /**
     * After a purchase screen returned (its request and result code), or with -1, -1 when the app
     * opens: the purchases are read again.
     */
    public void refresh(int requestCode, int resultCode) {
        Logger.d(TAG, "refresh after request " + requestCode + ", result " + resultCode + (prepared ? "" : " (store not prepared yet)"));
        queryPurchases();
    }

    @Override
    public void onCreated(Activity activity) {
    }

    /** The first started activity opens an app session. */
    @Override
    public synchronized void onStarted(Activity activity) {
        if (startedActivities++ == 0) {
            sessionStartedAt = SystemClock.elapsedRealtime();
            screenCount = 0;
        }
    }

    @Override
    public void onResumed(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
    }

    /** The last stopped activity ends the app session: its length is tracked and all is handed on. */
    @Override
    public void onStopped(Activity activity) {
        synchronized (this) {
            if (startedActivities == 0 || --startedActivities > 0) {
                return;
            }
            Map<String, String> values = new HashMap<>();
            values.put("duration_ms", String.valueOf(SystemClock.elapsedRealtime() - sessionStartedAt));
            values.put("screens", String.valueOf(screenCount));
            add("session", "app_session", values);
            sessionStartedAt = -1L;
        }
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            flush();
        }
    }

    @Override
    public void onDestroyed(Activity activity) {
    }

    private void add(String kind, String name, Map<String, String> values) {
        if (storedQuery != null) {
            values.put("query", storedQuery);
            values.put("query_source", queryFromDeepLink ? "deep_link" : "other");
        }
        pending.add(new TrackedItem(kind, name, values));
    }

    private static Map<String, String> metricValues(String category, double value, String extra) {
        Map<String, String> values = new HashMap<>();
        values.put("category", category);
        values.put("value", String.valueOf(value));
        if (extra != null) {
            values.put("extra", extra);
        }
        return values;
    }

    private static Map<String, String> sessionValues(SessionData session) {
        Map<String, String> values = new HashMap<>();
        if (session != null) {
            values.put("session_id", session.getSessionId());
            if (session.getUserId() != null) {
                values.put("user_id", session.getUserId());
            }
        }
        return values;
    }
}
