/*
 * Builds the CRM attribute map that describes the app install: platform, target branch, pro or
 * lite feature set, first session time, mobile country and network codes, notification permission,
 * and user attributes when an id can be resolved. The constructor fills the map through helpers on
 * the static companion, and the first session time is kept in a shared holder and recorded the
 * first time it is needed.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.Map;

public final class CrmAppAttributes extends AnalyticsAttributes {
    public static final Companion companion = new Companion();

    public CrmAppAttributes(Context applicationContext) {
        super(MapUtils.empty());
        this.attributes.put("app_platform", "android");
        this.attributes.put("app_branch", ProjectConfiguration.getInstance().getTargetAppBranch());
        this.attributes.put("app_feature_set", companion.isPro() ? "pro" : "lite");
        this.attributes.put("first_app_session_at", companion.formatFirstAppSession());
        Pair<String, String> operatorCodes = companion.loadOperatorCodes(applicationContext);
        this.attributes.put("mobile_country_code", operatorCodes.first);
        this.attributes.put("mobile_network_code", operatorCodes.second);
        // push_enabled stores a Boolean, while the other entries above are strings.
        this.attributes.put("push_enabled", NotificationManagerCompat.from(applicationContext).areNotificationsEnabled());
        // User attributes are added last, so any key they share with an entry above replaces it.
        this.attributes.putAll(companion.loadUserAttributes(applicationContext));
    }

    /**
     * Stores the current time as the first session time, replacing any earlier value, and returns
     * it.
     */
    public static final long getFirstAppSessionTime() {
        return companion.recordFirstAppSession();
    }

    public static final class Companion {
        private Companion() {
        }

        public final long recordFirstAppSession() {
            long firstSessionTime = System.currentTimeMillis();
            InstanceHolder.getInstance().firstAppSessionTime.set(Long.valueOf(firstSessionTime));
            return firstSessionTime;
        }

        private final String formatFirstAppSession() {
            Long currentFirstAppSession = InstanceHolder.getInstance().firstAppSessionTime.get();

            // A missing or zero stored time counts as never recorded, so the current time is
            // stored and formatted instead.
            if (currentFirstAppSession == null || currentFirstAppSession == 0) {
                currentFirstAppSession = Long.valueOf(recordFirstAppSession());
            }

            return AnalyticsAttributes.companion.format(currentFirstAppSession);
        }

        private final boolean isPro() {
            ProjectConfiguration config = ProjectConfiguration.getInstance();
            return config.isPro();
        }

        private final Map<String, Object> loadUserAttributes(Context context) {
            String userId = AnalyticsHolder.INSTANCE.resolveId(context);
            // When no id can be resolved, the user attributes are an empty map and nothing is
            // added.
            return userId != null ? new ContentVersionAttributes(userId).attributes : MapUtils.empty();
        }

        private final Pair<String, String> loadOperatorCodes(Context context) {
            String countryCode;
            String networkCode;

            String networkOperator = null;

            // A missing telephony service leaves the operator null, which is handled the same way
            // as an empty one.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                networkOperator = telephonyManager.getNetworkOperator();
            }

            // The operator string is the MCC followed by the MNC: "310260" gives ("310", "260"),
            // "310" gives ("310", ""), and a one- or two-character string gives two empty codes.
            if (networkOperator != null && networkOperator.length() != 0) {
                if (networkOperator.length() > 2) {
                    countryCode = networkOperator.substring(0, 3);
                } else {
                    Logger.w("CrmAppAttributes", "Operator '" + networkOperator + "' length is <= 2! Returning empty country code..");
                    countryCode = "";
                }

                if (networkOperator.length() > 3) {
                    networkCode = networkOperator.substring(3);
                } else {
                    Logger.w("CrmAppAttributes", "Operator '" + networkOperator + "' length is <= 3! Returning empty network code..");
                    networkCode = "";
                }

                return new Pair<>(countryCode, networkCode);
            } else {
                Logger.w("CrmAppAttributes", "Country and network codes are empty! Does the phone has sim card and network signal?");
                return new Pair<>("", "");
            }
        }
    }
}
