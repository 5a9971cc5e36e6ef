package app.core;

import com.dradatro.android.user.UserHelper;

/**
 * Uploads the session's user data through UserHelper when ˏ is called.
 */
public class UserDataSink implements JE {

    private final UserSession userSession;

    public UserDataSink(UserSession userSession) {
        this.userSession = userSession;
    }

    @Override
    public void ˏ(JH userHandler) {
        UserHelper.uploadUserData(userSession, userHandler);
    }

}
