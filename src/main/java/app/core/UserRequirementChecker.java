/*
 * Login requirement step. When the shared session is not logged in, it fails the promise at once.
 * Otherwise it fetches user data and either advances or fails the promise based on the fetch
 * result. A null promise is allowed and is simply left untouched.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;

import com.dradatro.android.user.UserHelper;

public final class UserRequirementChecker implements UserRequirement {
    private final Context context;
    private final UserHelper userHelper;

    public UserRequirementChecker(Context context, UserHelper userHelper) {
        super();
        this.context = context;
        this.userHelper = userHelper;
    }

    public UserRequirementChecker(Context context, UserHelper userHelper, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of i marks userHelper as omitted, in which case a new UserHelper is created. The
        // single-Context constructor passes 2 to get this default.
        this(context, (i & 2) != 0 ? new UserHelper() : userHelper);
    }

    @Override
    public void requireLogin(final StepPromise promise) {
        UserSession instance = UserSession.getInstance();
        if (!instance.isLoggedIn()) {
            if (promise != null) {
                promise.fail();
            }
        } else {
            userHelper.fetchUserData(this.context, new UserHelper.FetchListener() {
                @Override
                public final void onComplete(boolean success) {
                    if (success) {
                        if (promise != null) {
                            promise.next();
                        }
                    } else {
                        if (promise != null) {
                            promise.fail();
                        }
                    }
                }
            });
        }
    }

    public UserRequirementChecker(Context context) {
        this(context, null, 2, null);
    }
}
