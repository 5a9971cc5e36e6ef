package app.core;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.dradatro.android.user.UserHelper;

/**
 * Uploads the session's user data through UserHelper when subscribe is called.
 */
public class UserDataSink implements ObservableOnSubscribe {

    private final UserSession userSession;

    public UserDataSink(UserSession userSession) {
        this.userSession = userSession;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        UserHelper.uploadUserData(userSession, emitter);
    }

}
