/*
 * Connects the app's CRM provider interface to the Pushwoosh push SDK. initialize must run first:
 * it stores the application context and the SDK singletons, and the private getters throw an
 * uninitialized-property exception if any of them is still unset. Attribute and event calls wrap
 * the SDK's asynchronous callbacks in lazy Completables that complete or fail when the SDK reports
 * back. The user-id calls set the in-app user id to either the given id or the device's hardware
 * id, and FCM tokens and incoming messages are handed to the SDK's FCM helper.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.PushwooshFcmHelper;
import com.pushwoosh.badge.PushwooshBadge;
import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.PostEventException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inapp.PushwooshInApp;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.pushwoosh.tags.TagsBundle;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("WeakerAccess")
public final class CrmPushwooshProvider implements CrmProvider {
    /**
     * Empty holder with a private constructor, so this static field is its only instance.
     */
    public static final Companion Companion = new Companion();
    private static final String TAG = "CrmPushwooshProvider";
    private Context appContext;
    private Pushwoosh pushwoosh;
    private PushwooshInApp pushwooshInApp;

    /**
     * Initialization is judged only by pushwoosh being set, which initialize does before
     * registering for pushes.
     */
    private boolean isInitialized() {
        return pushwoosh != null;
    }

    @Override
    public PushNotifier getPushNotifier() {
        // Always returns null, so callers of this provider must cope with having no notifier.
        return null;
    }

    @Override
    public void initialize(Application app) {
        // A second call only logs a warning and returns, so the JavaScript interface and push
        // registration are set up once per instance.
        if (isInitialized()) {
            Logger.w(TAG, "Ignoring CrmPushwooshProvider.init() as it is already initialized");
            return;
        }

        // Kept for setPushToken and isPushMessage, which pass it to the FCM helper.
        final Context applicationContext = app.getApplicationContext();
        appContext = applicationContext;

        pushwoosh = Pushwoosh.getInstance();
        pushwooshInApp = PushwooshInApp.getInstance();

        // Expose the JavaScript interface to in-app pages
        pushwooshInApp.addJavascriptInterface(new UserBridge(), "RtClient");

        PushwooshNotificationSettings.setMultiNotificationMode(true);

        // Register to handle push notifications
        pushwoosh.registerForPushNotifications();
    }

    @Override
    public Completable setUserProfile(final AnalyticsAttributes attributes) {
        // Completable.create is lazy: nothing is sent until subscription, and each new
        // subscription sends the tags again.
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(final CompletableEmitter emitter) {
                getPushwoosh().sendTags(TagBundlesKtKt.toTagsBundle(attributes.attributes, false), new Callback<Void, PushwooshException>() {
                    @Override
                    public final void process(Result<Void, PushwooshException> result) {
                        if (result.isSuccess()) {
                            Logger.d(TAG, "Attributes " + attributes.toString() + " sent successfully");
                            emitter.onComplete();
                        } else {
                            Logger.e(TAG, "Exception while sending attributes! ", result.getException());
                            CompletableEmitter completableEmitter = emitter;
                            PushwooshException exception = result.getException();
                            // The SDK may report failure without an exception; a generic Exception
                            // is used then, because RxJava's onError does not accept null.
                            completableEmitter.onError(exception != null ? exception : new Exception("Unexpected error!"));
                        }
                    }
                });
            }
        });
        return completable;
    }

    @Override
    public Completable trackEvent(final CrmEvent event) {
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(final CompletableEmitter emitter) {
                // Stays null when the event has no parameters, so the event is posted with no
                // attributes.
                TagsBundle bundle = null;
                Map<String, Object> map = event.getParameters();
                if (map != null) {
                    bundle = TagBundlesKtKt.toTagsBundle(map, false);
                }
                getPushwooshInApp().postEvent(event.getAction(), bundle, new Callback<Void, PostEventException>() {
                    @Override
                    public final void process(Result<Void, PostEventException> result) {
                        if (result.isSuccess()) {
                            emitter.onComplete();
                        } else {
                            CompletableEmitter completableEmitter = emitter;
                            PostEventException exception = result.getException();
                            completableEmitter.onError(exception != null ? exception : new Exception("Unexpected error!"));
                        }
                    }
                });
            }
        });
        return completable;
    }

    @Override
    public void setBadgeCount(int count) {
        // Unlike the other calls, which throw through the private getters, this one only logs and
        // returns when initialize has not run.
        if (!isInitialized()) {
            Logger.e(TAG, "PushManager is not initialized! Setting badge number to " + count + " failed...");
            return;
        }
        PushwooshBadge.setBadgeNumber(count);
    }


    @Override
    public void setPayload(final TagsListener callback) {
        // Runs at once rather than lazily, and reports the fetched tags or the SDK's exception
        // through the listener on the SDK's callback.
        getPushwoosh().getTags(new Callback<TagsBundle, GetTagsException>() {
            @Override
            public final void process(Result<TagsBundle, GetTagsException> result) {
                if (result.isSuccess()) {
                    callback.onTagsReceived(result.getData());
                } else {
                    callback.onError(result.getException());
                }
            }
        });
    }

    @Override
    public Completable getTag(final String userIdForTracking) {
        // Runs on subscription. userIdForTracking must be non-null since length() is called on it;
        // "u42" becomes the user id, while "" falls back to the hardware id.
        Completable completable = Completable.fromAction(new Action() {
            @Override
            public final void run() {
                if (userIdForTracking.length() > 0) {
                    getPushwooshInApp().setUserId(userIdForTracking);
                    Logger.d(TAG, "Login: User id for tracking is set to: " + userIdForTracking);
                } else {
                    Logger.d(TAG, "Login: User id for tracking is set to: <HWID> (not logged in)");
                    getPushwooshInApp().setUserId(getPushwoosh().getHwid());
                }
            }
        });
        return completable;
    }

    @Override
    public Completable getUserInfo() {
        // Resets the user id to the hardware id, the same result as getTag with an empty id.
        Completable completable = Completable.fromAction(new Action() {
            @Override
            public final void run() {
                Logger.d(TAG, "Logout: User id for tracking is set to: <HWID> (not logged in)");
                getPushwooshInApp().setUserId(getPushwoosh().getHwid());
            }
        });
        return completable;
    }

    @Override
    public void setPushToken(String token) {
        Logger.d(TAG, "#PushToken: set Pushwoosh push token");
        // Catching Throwable also covers the exception getAppContext throws before initialize, so
        // a failed token update is only logged.
        try {
            PushwooshFcmHelper.onTokenRefresh(getAppContext(), token);
        } catch (Throwable e) {
            Logger.e(TAG, "Set push token failed!", e);
        }
    }

    @Override
    public boolean isPushMessage(RemoteMessage remoteMessage) {
        // Only messages the helper recognizes are handed to it and reported as handled; false
        // leaves any other message to the caller.
        if (PushwooshFcmHelper.isPushwooshMessage(remoteMessage)) {
            PushwooshFcmHelper.onMessageReceived(getAppContext(), remoteMessage);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "CrmPushwooshProvider(isInitialized=" + isInitialized() + ")";
    }

    /**
     * These three getters throw an exception naming the field when used before initialize has
     * assigned it.
     */
    private final Context getAppContext() {
        Context appContext = this.appContext;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        return appContext;
    }

    private final Pushwoosh getPushwoosh() {
        Pushwoosh pushwoosh = this.pushwoosh;
        if (pushwoosh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushwoosh");
        }
        return pushwoosh;
    }

    private final PushwooshInApp getPushwooshInApp() {
        PushwooshInApp pushwooshInApp = this.pushwooshInApp;
        if (pushwooshInApp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushwooshInApp");
        }
        return pushwooshInApp;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
