package app.core;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.user.UserHelper;

/**
 * Uploads and persists the given UserData through UserHelper when ˏ is called.
 */
public class UserDataConsumer implements JE {

    private final UserData userData;

    public UserDataConsumer(UserData userData) {
        this.userData = userData;
    }

    @Override
    public void ˏ(JH userHandler) {
        UserHelper.uploadAndPersist(userData, userHandler);
    }


}
