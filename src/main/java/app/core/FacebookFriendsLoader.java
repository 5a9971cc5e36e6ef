/*
 * Wraps FacebookApp for login, the user_friends permission and fetching friend IDs, and forwards
 * every outcome to a FacebookFriendsListener. requestFriends either reports the missing permission
 * or asks FacebookApp for the friend list. That list returns through onSuccess or onError and
 * becomes onFriendsLoaded with code 0 or 1. Login and permission results are dropped when the
 * requesting activity is already finishing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookLoginListener;

import java.util.List;

public class FacebookFriendsLoader implements FacebookApp.UserFriendsListener {

    public interface FacebookFriendsListener {
        void onLoginSucceeded2();

        void onLoginFailed2(boolean userChecked, Exception e);

        void onFriendsLoaded(int errorCode, List<String> facebookIDs);

        void onPermissionGranted();

        void onPermissionFailed(boolean userChecked, Exception e);

        void onPermissionMissing(String permission);
    }

    private final Context context;
    private final FacebookApp facebookApp;
    private FacebookFriendsListener listener;

    public FacebookFriendsLoader(@NonNull Context context, @NonNull FacebookFriendsListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        // The FacebookApp instance comes from the holder and is looked up with the application
        // context.
        facebookApp = FacebookAppHolder.getFacebookApp(this.context);
    }

    public void requestFriends() {
        if (!facebookApp.hasPermission("user_friends")) {
            // The permission is not requested here; the listener decides whether to call
            // requestFriendsPermission.
            listener.onPermissionMissing("user_friends");
        } else {
            // This loader is the UserFriendsListener, so the result comes back through onSuccess
            // or onError.
            facebookApp.requestUserFriends(this, 1000);
        }
    }

    public boolean isLoggedIn() {
        // Being logged in means holding a token; a null or empty token counts as logged out.
        return !TextUtils.isEmpty(facebookApp.getToken());
    }

    public boolean hasFriendsPermission() {
        // When logged out, this returns false without asking FacebookApp about the permission.
        if (!isLoggedIn()) {
            return false;
        }
        return facebookApp.hasPermission("user_friends");
    }

    public boolean isFacebookEnabled() {
        // Inverts the global disable flag from AppConfig.
        return !AppConfig.getInstance().isFacebookDisabled();
    }

    public void login(final Activity activity) {
        facebookApp.authorize(activity, new FacebookLoginListener() {
            @Override
            public void onLoginSucceeded(String fbToken, long userId) {
                // Results for an activity that is finishing are dropped, so the listener is not
                // driven against a closing screen.
                if (activity.isFinishing()) {
                    return;
                }
                listener.onLoginSucceeded2();
            }

            @Override
            public void onLoginFailed(boolean userChecked, Exception e) {
                if (activity.isFinishing()) {
                    return;
                }
                listener.onLoginFailed2(userChecked, e);
            }
        });
    }

    public void requestFriendsPermission(final Activity activity) {
        // The permission request reuses FacebookLoginListener: success means granted, and failure
        // carries the user-checked flag and the exception.
        facebookApp.requestExtendedPermission(activity, "user_friends", true, new FacebookLoginListener() {
            @Override
            public void onLoginSucceeded(String fbToken, long userId) {
                if (activity.isFinishing()) {
                    return;
                }
                listener.onPermissionGranted();
            }

            @Override
            public void onLoginFailed(boolean userChecked, Exception e) {
                if (activity.isFinishing()) {
                    return;
                }
                listener.onPermissionFailed(userChecked, e);
            }
        });
    }

    @Override
    public void onSuccess(List<String> facebookIds) {
        // Code 0 tells the listener the load succeeded.
        listener.onFriendsLoaded(0, facebookIds);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The Facebook error code and message are discarded; any error becomes code 1 with a null
        // list.
        listener.onFriendsLoaded(1, null);
    }
}
