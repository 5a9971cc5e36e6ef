package app.core;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.user.UserHelper;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's login configuration: login is required, with email, Google and Facebook sign-in,
 * registration and the marketing consent step. After login the default user data check runs,
 * then the profile entered before login is uploaded.
 */
public class MeLoginConfig extends AppStartConfig {

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public String getAppId() {
        return ProjectConfiguration.getInstance().getLoginClientId();
    }

    @Override
    public String getAppName() {
        Context context = RtApplication.getInstance();
        return ProjectConfiguration.getInstance().getAppname(context);
    }

    @Override
    public boolean isGoogleEnabled() {
        return true;
    }

    @Override
    public boolean isFacebookEnabled() {
        return true;
    }

    @Override
    public boolean isRegistrationEnabled() {
        return true;
    }

    @Override
    public boolean isMarketingEnabled() {
        return true;
    }

    @Override
    public int getIconRes() {
        return com.dradatro.android.me.lite.R.drawable.logo_steps;
    }

    @Override
    public List<UserRequirement> getDataLoaders() {
        List<UserRequirement> loaders = super.getDataLoaders();
        // The profile upload runs after the inherited user data check.
        loaders.add(new UserRequirement() {
            @Override
            public void requireLogin(StepPromise promise) {
                runLogin(promise);
            }
        });
        return loaders;
    }

    // Runs the post-login upload in the background and hands the result to the promise
    static void runLogin(StepPromise promise) {
        Observable.defer(ResultSupplier.INSTANCE).subscribeOn(Schedulers.io()).subscribe(new SuccessHandler(promise), new ErrorHandler(promise));
    }

    static Observable<Void> createLoginObservable() {
        // Waits for the pending profile upload; an upload error reaches onLoginError.
        UserHelper.uploadPendingUserData().ignoreElements().blockingAwait();
        return Observable.just((Void) null);
    }

    static void onLoginSuccess(StepPromise promise, Void result) {
        if (promise != null) {
            promise.next();
        }
    }

    static void onLoginError(StepPromise promise, Throwable e) {
        Logger.error("MeLoginConfig", "Post-login upload failed", e);
        if (promise != null) {
            promise.fail();
        }
    }
}
