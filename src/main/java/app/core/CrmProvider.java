/*
 * Contract for a CRM and push-messaging back end. Profile updates, event tracking, user-info and
 * tag lookups return RxJava Completables that signal completion or error. Push token, payload and
 * badge count are set by plain void calls. isPushMessage lets a caller test a Firebase
 * RemoteMessage, and getPushNotifier hands out the inbox subscription object.
 */
package app.core;

import io.reactivex.Completable;
import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;

public interface CrmProvider {
    void initialize(Application application);

    Completable setUserProfile(AnalyticsAttributes attributes);

    void setPushToken(String pushToken);

    Completable trackEvent(CrmEvent event);

    Completable getUserInfo();

    Completable getTag(String tag);

    void setPayload(TagsListener event);

    void setBadgeCount(int count);

    boolean isPushMessage(RemoteMessage message);

    PushNotifier getPushNotifier();

    /**
     * Maps each provider type to an implementation class; All maps to the CrmProvider interface
     * itself rather than to one implementation.
     */
    public enum CrmProviderType {
        PUSHWOOSH(CrmPushwooshProvider.class),
        ZENVOTO(CrmZenvotoProvider.class),
        All(CrmProvider.class);

        private final Class<? extends CrmProvider> providerClass;

        private CrmProviderType(Class<? extends CrmProvider> providerClass) {
            Preconditions.checkNotNull(providerClass, "crmProviderClass");
            this.providerClass = providerClass;
        }

        public final Class<? extends CrmProvider> getProviderClass() {
            return this.providerClass;
        }
    }
}
