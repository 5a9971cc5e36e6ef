/*
 * Keeps the signed-in user's profile in step with the server and handles logout. Outgoing data is
 * built by RequestFactory objects, whose createRequest makes the payload and whose parseResponse
 * turns the reply JSON into a typed response. These are handed to LoginProviders, and results come
 * back through LoginResultListener callbacks, which pass them on to RxJava emitters or the small
 * listener interfaces declared here. Profile fetches are throttled by static state shared by all
 * instances: a queue of waiting FetchListeners, the time of the last request and the last result.
 * Logout tears down the token, account, session, abilities and web cookies in a fixed order.
 */
package com.dradatro.android.user;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import io.reactivex.Observable;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.core.LoginProviders;
import app.core.LoginResultListener;
import app.core.LoginStatus;
import app.core.Logger;
import app.core.FacebookAppHolder;
import app.core.RequestFactory;
import app.core.SportDeviceStore;
import io.reactivex.ObservableEmitter;
import app.core.UserAbilities;
import app.core.UserDataConsumer;
import app.core.UserDataSink;
import app.core.UserFlagUpdater;
import app.core.UserSession;

public class UserHelper {

    /**
     * Carries the status code the failed upload reported, so Rx subscribers can tell failures
     * apart beyond the message and cause.
     */
    public static class UploadUserException extends Exception {
        private final int status;

        public UploadUserException(int status, String message, Throwable cause) {
            super(message, cause);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Receives the outcome of a profile fetch. A listener may wait in pendingCallbacks until
     * notifyCallbacks drains it, so the call can come long after fetchUserData returns.
     */
    public interface FetchListener {
        void onComplete(boolean success);
    }

    public interface AvatarUploadListener {
        void onComplete(boolean success);
    }

    /**
     * Listeners waiting for a fetch result. It is emptied only by drainPendingCallbacks, which
     * runs each listener once in arrival order.
     */
    private static volatile Queue<FetchListener> pendingCallbacks = new ConcurrentLinkedQueue<FetchListener>();
    /**
     * Wall-clock millis when the last profile request was started. A value of 0 means none yet or
     * reset by overrideSync, and it lets the next fetch pass the 10 second throttle.
     */
    private static volatile long lastFetchTime = 0;
    /**
     * Result of the most recent finished fetch, replayed to callers arriving within the throttle
     * window. It is null when no result has been stored since the last reset; throttled callers
     * then only wait in the queue.
     */
    private static volatile Boolean cachedSyncResult;
    private static volatile String environment = "production";

    /**
     * The request carries the given routes timestamp, which is null from getRoutesUpdatedAt here,
     * and the reply JSON is parsed into MeResponse.
     */
    private static RequestFactory<MeRequest, MeResponse> createMeCallback(final Long routesUpdatedAt) {
        return new RequestFactory<MeRequest, MeResponse>() {

            @Override
            public MeResponse parseResponse(String json) {
                return LoginProviders.parseJson(json, MeResponse.class);
            }

            @Override
            public MeRequest createRequest(Object... parameters) {
                MeRequest request = new MeRequest();
                request.setRoutesUpdatedAt(routesUpdatedAt);
                return request;
            }
        };
    }

    /**
     * Sends the given object unchanged and ignores the reply body, so success is judged only by
     * which listener callback fires.
     */
    private static RequestFactory<UserData, Void> createUserDataCallback(final UserData userData) {
        return new RequestFactory<UserData, Void>() {

            @Override
            public Void parseResponse(String json) {
                return null;
            }

            @Override
            public UserData createRequest(Object... parameters) {
                return userData;
            }
        };
    }

    /**
     * Unlike createUserDataCallback, the payload is built from the session only when createRequest
     * is called, so it reflects the session as it is at send time.
     */
    public static RequestFactory<UserData, Void> createUserUploadCallback(UserSession session) {
        return new RequestFactory<UserData, Void>() {

            @Override
            public Void parseResponse(String json) {
                return null;
            }

            @Override
            public UserData createRequest(Object... parameters) {
                return buildUserData(session);
            }
        };
    }

    /**
     * Copies the session into a fresh UserData. Height, weight and activity level are set, and
     * flagged as not default, only when the session marks them as not default. Fat ratio is set
     * only when positive, so 0 or a negative value leaves it unset.
     */
    public static UserData buildUserData(UserSession session) {
        UserData userData = new UserData();

        userData.setId(session.userId.get().intValue());
        // Adds the default time zone's offset at that instant, so if the birthday is held at local
        // midnight it becomes UTC midnight of the same date. For UTC+1, local midnight is 23:00
        // UTC the day before, and adding 3,600,000 ms gives 00:00 UTC.
        userData.setBirthday(session.birthday.get().getTimeInMillis() + TimeZone.getDefault().getOffset(session.birthday.get().getTimeInMillis()));
        userData.setCountryCode(session.countryCode.get());
        userData.setLocale(Locale.getDefault().toString());
        userData.setFirstName(session.firstName.get());
        userData.setLastName(session.lastName.get());
        userData.setAvatarUrl(session.avatarUrl.get());
        userData.setEmail(session.email.get());
        userData.setGender(session.gender.get());
        userData.setMembershipStatus(session.membershipStatus.get());
        // Unit code 0 means metric, 1 anything else.
        userData.setUnit(session.isMetric() ? (byte) 0 : (byte) 1);
        userData.setTemperatureUnit(session.getTemperatureUnit());
        userData.setWeightUnit(session.getWeightUnit());
        if (!session.heightIsDefault.get()) {
            userData.setHeight(session.height.get());
            userData.setIsDefaultHeight(false);
        }
        if (!session.weightIsDefault.get()) {
            userData.setWeight(session.weight.get());
            userData.setIsDefaultWeight(false);
        }
        if (!session.activityLevelIsDefault.get()) {
            userData.setActivityLevel(session.activityLevel.get());
            userData.setIsDefaultActivityLevel(false);
        }
        if (session.fatRatio.get() > 0) {
            userData.setFatRatio(session.fatRatio.get());
        }
        userData.setAgbAccepted(session.agbAccepted.get());

        return userData;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static void setEnvironment(String environment) {
        UserHelper.environment = environment;
    }

    /**
     * Observable.create defers all work to UserDataConsumer until something subscribes.
     */
    public static Observable<Integer> uploadUserDataAsync(final UserData userData) {
        return Observable.create(new UserDataConsumer(userData));
    }

    /**
     * Lets emitter code call the throwing upload without declaring a checked exception; any
     * throwable leaves unchanged.
     */
    public static void uploadAndPersist(final UserData userData, final ObservableEmitter<Integer> callback) {
        try {
            uploadAndPersistUserData(userData, callback);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * On success the uploaded data is merged into the session and persisted before the status is
     * emitted and the stream completed, so subscribers see saved state. On failure the status,
     * message and cause are wrapped in UploadUserException.
     */
    private static void uploadAndPersistUserData(final UserData userData, final ObservableEmitter<Integer> callback) throws Exception {
        RequestFactory<UserData, Void> callbackUserData = createUserDataCallback(userData);
        LoginProviders.executeAsync(callbackUserData, new LoginResultListener() {
            @Override
            public void onSuccess(final int status, final Object payload) {
                Logger.debug("UserHelper", "uploadAndPersistUserData: onSuccess");
                UserSession userSession = UserSession.getInstance();
                userSession.updateFrom(userData);
                userSession.persist();
                callback.onNext(status);
                callback.onComplete();
            }

            @Override
            public void onError(final int status, final Exception exception, final String errorMessage) {
                Logger.debug("UserHelper", "uploadAndPersistUserData: onError");
                callback.onError(new UploadUserException(status, errorMessage, exception));
            }
        });
    }

    /**
     * When the session reports nothing to upload, this returns an empty Observable, which
     * completes at once with no items.
     */
    public static Observable<Integer> uploadPendingUserData() {
        UserSession userSession = UserSession.getInstance();
        if (userSession.canUpload()) {
            return Observable.create(new UserDataSink(userSession));
        } else {
            return Observable.empty();
        }
    }

    public static void uploadUserData(final UserSession userSession, final ObservableEmitter<Integer> callback) {
        try {
            uploadCurrentUserData(userSession, callback);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * The session is committed only after the server accepted the upload. Only then is the status
     * emitted and the stream completed.
     */
    private static void uploadCurrentUserData(final UserSession userSession, final ObservableEmitter<Integer> callback) throws Exception {
        RequestFactory<UserData, Void> callbackUserData = createUserUploadCallback(userSession);
        LoginProviders.executeAsync(callbackUserData, new LoginResultListener() {
            @Override
            public void onSuccess(final int status, final Object payload) {
                userSession.commit();
                Logger.debug("UserHelper", "uploadUserData: onSuccess");
                callback.onNext(status);
                callback.onComplete();
            }

            @Override
            public void onError(final int status, final Exception exception, final String errorMessage) {
                Logger.debug("UserHelper", "uploadUserData: onError");
                callback.onError(new UploadUserException(status, errorMessage, exception));
            }
        });
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, and callers let T be inferred as
        // RuntimeException, so the original throwable propagates as is. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Uploads the file under the current user id, and a null listener is allowed. The listener
     * gets true on any success, even when the reply has no avatar URL. The session and the stored
     * preference change only when a URL is returned.
     */
    public static void uploadAvatarPhoto(final Context context, final File file, final AvatarUploadListener listener) {
        final UserSession userSession = UserSession.getInstance();
        final long userId = userSession.userId.get().longValue();
        final RequestFactory<UploadAvatarRequest, UploadAvatarResponse> callback = createAvatarUploadCallback(file);
        LoginProviders.executeForUser(userId, callback, new LoginResultListener() {

            @Override
            public void onSuccess(final int status, final Object payload) {
                Logger.debug("UserHelper", "uploadAvatarPhoto: onSuccess");
                if (payload != null && payload instanceof UploadAvatarResponse) {
                    UploadAvatarResponse response = (UploadAvatarResponse) payload;

                    if (response.getAvatarUrl() != null) {
                        userSession.avatarUrl.set(response.getAvatarUrl());
                        UserPreferences.getInstance(context).putString("avatar_url", response.getAvatarUrl());
                    }
                }
                if (listener != null) {
                    listener.onComplete(true);
                }
            }

            @Override
            public void onError(final int status, final Exception exception, final String errorMessage) {
                Logger.debug("UserHelper", "uploadAvatarPhoto: onError");

                if (listener != null) {
                    listener.onComplete(false);
                }
            }
        });

    }

    public static RequestFactory<UploadAvatarRequest, UploadAvatarResponse> createAvatarUploadCallback(final File file) {
        return new RequestFactory<UploadAvatarRequest, UploadAvatarResponse>() {


            @Override
            public UploadAvatarResponse parseResponse(String json) {
                return LoginProviders.parseJson(json, UploadAvatarResponse.class);
            }

            @Override
            public UploadAvatarRequest createRequest(Object... object) {
                final UploadAvatarRequest uploadRequest = new UploadAvatarRequest();
                uploadRequest.setFile(file);
                return uploadRequest;
            }
        };
    }

    /**
     * Stores the result for throttled callers, then hands it to a UserFlagUpdater on a new thread,
     * so the request callback does not wait for it. Being static synchronized, this locks the
     * class, not an instance.
     */
    private static synchronized void dispatchCallbacks(final boolean success) {
        cachedSyncResult = success;
        new Thread(new UserFlagUpdater(success)).start();
    }

    /**
     * Runs each queued listener exactly once. Listeners added while the loop runs are also picked
     * up before it ends.
     */
    private static void drainPendingCallbacks(final boolean success) {
        // poll will remove entry
        FetchListener cb;
        while ((cb = pendingCallbacks.poll()) != null) {
            cb.onComplete(success);
        }
    }

    /**
     * Logs out and also wipes stored preferences.
     */
    public boolean logout(Context context) {
        return logout(context, true);
    }

    /**
     * Does nothing and returns false when no user is logged in; otherwise it returns true after
     * tearing down the session.
     */
    public boolean logout(Context context, boolean deleteAll) {
        UserSession userSession = UserSession.getInstance();
        boolean loggedIn = userSession.isLoggedIn();
        if (loggedIn) {
            if (userSession.needsFacebookLogout(context)) {
                FacebookAppHolder.getFacebookApp(context).logout();
            }

            // The last sync time is written after clearing, so it survives the wipe.
            if (deleteAll) {
                UserPreferences.getInstance(context).clear();
                UserPreferences.getInstance(context).setLastSync(System.currentTimeMillis());
            }
            LoginProviders.setAccessToken(null);
            LoginProviders.setResultListener(null);
            // The user's device account holds the token.
            LoginStatus.get(context).removeAccount(String.valueOf(userSession.userId.get()));
            userSession.clearSession();
            UserAbilities.getInstance().reset();
            // Cookie removal runs on its own thread, so logout returns without waiting for it.
            new Thread(new CookieClearTask(context)).start();

            userSession.reset();
        }
        return loggedIn;
    }

    /**
     * This is a non-static inner class, so it can only be created from a UserHelper instance, as
     * logout does.
     */
    class CookieClearTask implements Runnable {

        private final Context context;

        public CookieClearTask(Context context) {
            this.context = context;
        }


        @Override
        public void run() {
            CookieManager cookieManager = CookieManager.getInstance();

            // From Lollipop on, flush writes pending cookies and removeAllCookies runs without a
            // callback. Older versions need a CookieSyncManager created with a context before
            // getInstance can be used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
                cookieManager.removeAllCookies(null);
            } else {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
                cookieManager.removeAllCookie();
            }
        }
    }

    /**
     * Same as passing overrideSync false, so the 10 second throttle applies.
     */
    public synchronized void fetchUserData(Context context, FetchListener listener) {
        fetchUserData(context, false, listener);
    }

    /**
     * overrideSync clears the throttle state, so the request below is sent even if one went out
     * moments ago. When the user is not logged in, the token is empty or the context is null, the
     * listener fails at once instead of being queued.
     */
    public synchronized void fetchUserData(Context context, boolean overrideSync, FetchListener listener) {
        UserSession userSession = UserSession.getInstance();
        if (overrideSync) {
            lastFetchTime = 0;
            cachedSyncResult = null;
        }
        if (userSession.isLoggedIn()) {
            Logger.debug("UserHelper", "fetch user data from server called!");

            //check if access token exists
            if (!TextUtils.isEmpty(LoginProviders.getAccessToken()) && context != null) {
                // Passes the application context, which is the one the request callbacks keep.
                requestUserData(context.getApplicationContext(), listener);
            } else {
                Logger.warning("UserHelper", "UserHelper > Webservice access token is null or empty!!!");
                if (listener != null) {
                    listener.onComplete(false);
                }
            }
        } else {
            Logger.error("UserHelper", "UserHelper > User is not logged in!!");
            if (listener != null) {
                listener.onComplete(false);
            }
        }
    }


    /**
     * Merges the profile into the session and syncs its sport devices for the current user id.
     * Nothing here commits the session; handleMeResponse does that afterwards.
     */
    public void saveUserData(Context context, UserData userData) {
        UserSession userSession = UserSession.getInstance();
        userSession.updateFrom(userData);

        List<UserSportDevice> sportDevices = userData.getSportDevices();
        SportDeviceStore.getInstance(context).syncDevices(sportDevices, userSession.userId.get().longValue());
    }

    /**
     * Always null here, so profile requests carry no routes timestamp.
     */
    public Long getRoutesUpdatedAt() {
        return null;
    }

    /**
     * Does nothing, and never calls the listener, when no user is logged in.
     */
    public void fetchUser(LoginResultListener listener) {
        UserSession userSession = UserSession.getInstance();
        if (userSession.isLoggedIn()) {
            LoginProviders.fetchUserById(userSession.userId.get().toString(), listener);
        }
    }

    /**
     * Applies the reply only when the session holds a real user id, not null or -1, equal to the
     * reply's; otherwise it logs and drops the reply. The order is: profile and devices into the
     * session, then uidt, commit and preferences, then settings flags, abilities and session
     * extras.
     */
    protected void handleMeResponse(Context context, MeResponse meResponse) {
        Logger.debug("UserHelper", "onUsersMeSuccess");

        UserSession userSession = UserSession.getInstance();
        UserData userData = meResponse.getUserInfo().getUserData();

        Long userId = userSession.userId.get();
        // getId().longValue() is boxed to Long, so equals compares values; a session id of 42
        // matches a reply id of 42.
        if (userId != null && userId != -1 && userId.equals(userData.getId().longValue())) {
            saveUserData(context, userData);
            userSession.uidt.set(userData.getUidt());
            userSession.commit();

            UserPreferences.getInstance(context).saveUserData(userData);

            UserSettings userSettings = meResponse.getUserInfo().getUserSettings();
            if (userSettings != null) {
                // A missing flag counts as false.
                userSession.myFitnessPalConnected.set(userSettings.getMyFitnessPalConnected() != null && userSettings.getMyFitnessPalConnected());
                userSession.garminConnected.set(userSettings.getGarminConnected() != null && userSettings.getGarminConnected());
            }

            UserAbilities.getInstance().updateFromResponse(meResponse);
            userSession.updateFromResponse(meResponse);
        } else {
            Logger.warning("UserHelper", "onUsersMeSuccess loggedInUserId does not match to the one from response!" + userId + " != " + userData.getId());
        }
    }

    /**
     * The listener is queued on every path, so even a throttled caller is answered later through
     * notifyCallbacks. With lastFetchTime 1,000 and now 5,000, 11,000 > 5,000, so no request is
     * sent. A stored result is dispatched again; without one, the caller waits on the request in
     * flight.
     */
    private synchronized void requestUserData(final Context context, FetchListener listener) {
        if (listener != null) {
            pendingCallbacks.add(listener);
        }
        final long now = System.currentTimeMillis();
        if (lastFetchTime + 10000 > now) {
            // throttle user information loading to once every 10 seconds
            if (cachedSyncResult != null) {
                dispatchCallbacks(cachedSyncResult);
            }
        } else {
            // Set before sending, so calls in the next 10 seconds are throttled even while this
            // request is in flight.
            lastFetchTime = now;
            RequestFactory<MeRequest, MeResponse> callback = createMeCallback(getRoutesUpdatedAt());
            LoginProviders.execute(callback, new LoginResultListener() {
                @Override
                public void onError(final int status, final Exception exception, final String errorMessage) {
                    handleMeError(context, status, exception, errorMessage);
                    dispatchCallbacks(false);
                }

                @Override
                public void onSuccess(final int status, final Object payload) {
                    // Any other payload type counts as a failure.
                    if (payload instanceof MeResponse) {
                        UserHelper.this.handleMeResponse(context, (MeResponse) payload);
                        dispatchCallbacks(true);
                    } else {
                        dispatchCallbacks(false);
                    }
                }
            });
        }
    }

    /**
     * Status 401, 402 or 403 marks the session expired in preferences and invalidates it; other
     * statuses change nothing here.
     */
    private void handleMeError(Context context, int status, Exception exception, String errorMessage) {
        if (status == 402 || status == 401 || status == 403) {
            UserPreferences.getInstance(context).setSessionExpired(true);
            UserSession.getInstance().invalidate();
        }
    }

    /**
     * The only caller of drainPendingCallbacks here, so queued fetch listeners are answered only
     * when something calls this.
     */
    public static void notifyCallbacks(final boolean success) {
        drainPendingCallbacks(success);
    }
}
