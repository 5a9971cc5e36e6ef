package app.core;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.user.UserHelper;

/**
 * Uploads and persists the given UserData through UserHelper when subscribe is called.
 */
public class UserDataConsumer implements ObservableOnSubscribe {

    private final UserData userData;

    public UserDataConsumer(UserData userData) {
        this.userData = userData;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        UserHelper.uploadAndPersist(userData, emitter);
    }


}
