/*
 * A post-login step that copies preset user data into the current UserSession, then uploads
 * pending user data and reports the result to the StepPromise. Each field is copied only when it
 * passes its check, so missing or invalid values leave the session as it was. The promise fails at
 * once when no user is logged in, fails on an upload error, and advances when the upload
 * completes.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.user.UserHelper;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import java.util.GregorianCalendar;

public final class UserDataUploader implements DataLoader {
    private final UserData userData;

    public UserDataUploader(UserData userData) {
        Preconditions.checkParameterIsNotNull(userData, "presetUserData");
        this.userData = userData;
    }

    @Override
    public void run(final StepPromise promise) {
        UserSession init = UserSession.get();
        Preconditions.checkExpressionValueIsNotNull(init, "User.get()");
        // Without a logged-in session nothing is copied or uploaded; the promise, if any, fails
        // and the step ends.
        if (!init.isLoggedIn()) {
            if (promise != null) {
                promise.fail();
            }
            return;
        }
        UserSession userSession = UserSession.get();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        if (InputValidator.isValidBirthday(this.userData.getBirthday())) {
            Long birthday = this.userData.getBirthday();
            Preconditions.checkExpressionValueIsNotNull(birthday, "presetUserData.birthday");
            gregorianCalendar.setTimeInMillis(birthday.longValue());
            userSession.birthday.set(gregorianCalendar);
        }
        if (InputValidator.isValidGender(this.userData.getGender())) {
            userSession.gender.set(this.userData.getGender());
        }
        // Height is copied only when present, positive and different from the session value, and
        // copying it also clears heightIsDefault. Example: a preset of 0 or null leaves both the
        // session height and the flag untouched.
        if (this.userData.getHeight() != null && Float.compare(this.userData.getHeight().floatValue(), 0.0f) > 0 && !Preconditions.areEqual(((Number) userSession.height.get()).floatValue(), this.userData.getHeight())) {
            userSession.height.set(this.userData.getHeight());
            userSession.heightIsDefault.set(false);
        }
        if (this.userData.getWeight() != null && Float.compare(this.userData.getWeight().floatValue(), 0.0f) > 0 && !Preconditions.areEqual(((Number) userSession.weight.get()).floatValue(), this.userData.getWeight())) {
            userSession.weight.set(this.userData.getWeight());
            userSession.weightIsDefault.set(false);
        }
        if (this.userData.getUnit() != null) {
            Byte unit = this.userData.getUnit();
            // A unit of 0 becomes unit system 1, and any other byte becomes 2.
            int i = unit.byteValue() == (byte) 0 ? 1 : 2;
            Integer valueOf = Integer.valueOf(i);
            userSession.unitSystem.setValue(valueOf, true);
        }
        if (this.userData.getWeightUnit() != null) {
            Integer weightUnit = this.userData.getWeightUnit();
            // A weight unit of 2 is stored as 1; every other value is stored as given.
            if (weightUnit != null && weightUnit.intValue() == 2) {
                weightUnit = Integer.valueOf(1);
            }
            userSession.weightUnit.setValue(weightUnit, true);
        }
        // The upload starts only after the session fields above have been set.
        Observable<Integer> uploadPendingUserData = UserHelper.uploadPendingUserData();
        Preconditions.checkExpressionValueIsNotNull(uploadPendingUserData, "UserHelper.uploadUserData()");
        // Only the end of the upload counts: the items are dropped, an error fails the promise and
        // completion advances it.
        final UploadErrorCallback onError = new UploadErrorCallback(promise);
        final UploadSuccessCallback onComplete = new UploadSuccessCallback(promise);
        uploadPendingUserData.subscribe(Functions.emptyConsumer(), onError::invoke, onComplete::invoke);
    }
}
