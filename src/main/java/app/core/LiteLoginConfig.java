/*
 * Sets up the login screen for this build: Facebook, Google and email login are on, while
 * marketing and one other provider are off. It uses fixed drawable and color resources and reads
 * the client credentials from ProjectConfiguration. After login a user-data sync task is listed
 * ahead of the inherited tasks. The static helpers carry out that task, loading user data on an IO
 * thread and turning the outcome into a success or error callback.
 */
package app.core;

import io.reactivex.Single;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.me.MeApplication;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class LiteLoginConfig extends AppStartConfig {
    @Override
    public boolean isMarketingEnabled() {
        return false;
    }

    @Override
    public boolean isFacebookLoginEnabled() {
        return true;
    }

    @Override
    public boolean isGoogleLoginEnabled() {
        return true;
    }

    @Override
    public boolean isEmailLoginEnabled() {
        return true;
    }

    @Override
    public boolean isDocomoLoginEnabled() {
        return false;
    }

    @Override
    public int getBackgroundDrawableResId() {
        return com.dradatro.android.me.lite.R.drawable.login_background;
    }

    @Override
    public int getLogoDrawableResId() {
        return com.dradatro.android.me.lite.R.drawable.logo_steps;
    }

    @Override
    public int getTextColorResId() {
        return com.dradatro.android.me.lite.R.color.white;
    }

    @Override
    public String getClientSecret() {
        return ProjectConfiguration.getInstance().getClientSecret();
    }

    @Override
    public String getClientId() {
        return ProjectConfiguration.getInstance().getLoginClientId();
    }

    @Override
    public List<LoginTask> getPostLoginTasks() {
        List<LoginTask> list = new ArrayList<>();
        // The sync task is placed ahead of the inherited tasks in the returned list.
        list.add(LoginSyncTask.INSTANCE);
        list.addAll(super.getPostLoginTasks());
        return list;
    }

    // Loads the user data in the background and reports the result to the callback
    static void runUserDataFetch(LoginTaskCallback callback) {
        // subscribeOn moves the deferred work to the IO scheduler; there is no observeOn, so the
        // callbacks are not moved back to the main thread.
        Single.defer(UserDataFetchCall.INSTANCE).subscribeOn(Schedulers.io()).subscribe(new UserDataFetchSuccess(callback), new UserDataFetchError(callback));
    }

    static Single fetchUserData() {
        // Loads synchronously and then emits a placeholder (the reactive library takes no null
        // item), so success carries no data.
        MeDataUtils.loadUserData(MeApplication.getInstance());
        return Single.just(Boolean.TRUE);
    }

    static void onFetchSuccess(LoginTaskCallback callback, Object result) {
        callback.onSuccess();
    }

    /**
     * The throwable is dropped; the callback learns only that the fetch failed.
     */
    static void onFetchError(LoginTaskCallback callback, Throwable e) {
        callback.onError();
    }
}
