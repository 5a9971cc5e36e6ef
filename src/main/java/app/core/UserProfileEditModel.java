/*
 * Implements the profile edit presenter contract. It checks input through InputValidator and
 * BirthdayUtils, compares the shared UserSession against a UserData, and wraps user fetch and
 * upload calls from UserHelper. Most reads go through UserSession.getInstance(), so results follow
 * that shared state. getWeightUnit wraps fetchUser through RefreshAction, and getHeightUnit builds
 * its Completable on ModelActionListener. updateUser pairs with UserUpdateCallback and
 * notifyUpdateResult to turn a success flag into completion or error.
 */
package app.core;

import com.dradatro.android.me.lite.R;
import io.reactivex.CompletableEmitter;
import io.reactivex.Completable;
import android.content.Context;
import android.support.annotation.NonNull;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.user.UserHelper;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import java.io.File;
import java.util.Calendar;

public class UserProfileEditModel implements UserProfileEditContract.Presenter {

    private static final String TAG = UserProfileEditModel.class.getSimpleName();
    private       UserHelper  userHelper;
    private       Scheduler tracker;
    private       Context     context;


    public UserProfileEditModel(Context context, UserHelper userHelper, Scheduler tracker) {
        this.context = context;
        this.userHelper = userHelper;
        this.tracker = tracker;
    }

    @Override
    public UserSession getUserProfileInfo() {
        return UserSession.getInstance();
    }

    @Override
    public boolean isValidWeight(String weight) {
        return InputValidator.isNumeric(weight);
    }

    @Override
    public boolean isValidHeight(String height) {
        return InputValidator.isNumeric(height);
    }

    @Override
    public boolean isValidName(String name) {
        return InputValidator.isNotBlank(name);
    }

    @Override
    public boolean isValidEmail(String email) {
        return InputValidator.isEmailFormat(email);
    }

    @Override
    public boolean isDateInRange(Calendar selectedDate, int minimumAge, @NonNull Calendar currentTime) {
        // BirthdayUtils moves currentTime back in place, by 16 years for a minimumAge of 16 or
        // more and 13 otherwise. The caller's Calendar stays shifted after this returns.
        return BirthdayUtils.isOldEnough(selectedDate, minimumAge, currentTime);
    }

    @Override
    public boolean validateUserData(UserData userData) {
        UserSession userSession = getUserProfileInfo();

        // Each check is combined with &=, so every comparison runs and any one mismatch makes the
        // result false.
        boolean result = true;

        result &= userSession.avatarUrl.get().equals(userData.getAvatarUrl());
        result &= userSession.firstName.get().equals(userData.getFirstName());
        result &= userSession.lastName.get().equals(userData.getLastName());
        result &= userSession.gender.get().equals(userData.getGender());
        result &= userSession.countryCode.get().equals(userData.getCountryCode());
        result &= userSession.email.get().equals(userData.getEmail());

        // Birthdays are compared by day, month and year in the default time zone. Two timestamps
        // on the same calendar day at different times still match.
        Calendar localBirthday = Calendar.getInstance();
        Calendar remoteBirthday = Calendar.getInstance();
        localBirthday.setTimeInMillis(userSession.birthday.get().getTimeInMillis());

        remoteBirthday.setTimeInMillis(userData.getBirthday());

        int day, month, year, remoteDay, remoteMonth, remoteYear;
        day = localBirthday.get(Calendar.DAY_OF_MONTH);
        month = localBirthday.get(Calendar.MONTH);
        year = localBirthday.get(Calendar.YEAR);
        remoteDay = remoteBirthday.get(Calendar.DAY_OF_MONTH);
        remoteMonth = remoteBirthday.get(Calendar.MONTH);
        remoteYear = remoteBirthday.get(Calendar.YEAR);

        result &= (day == remoteDay) && (month == remoteMonth) && (year == remoteYear);

        result &= userSession.weight.get().equals(userData.getWeight());
        result &= userSession.height.get().equals(userData.getHeight());
        // The local unit system is one higher than the remote unit, so a remote unit of 0 matches
        // a local value of 1.
        result &= userSession.unitSystem.get() == (userData.getUnit() + 1);
        result &= userSession.weightUnit.get().equals(userData.getWeightUnit());
        return result;
    }

    @Override
    public Observable<Integer> loadProfileImage(Context context, UserData userData) {
        // Returns the observable from the static UserHelper.uploadUserDataAsync for the given user
        // data.
        return UserHelper.uploadUserDataAsync(userData);
    }

    @Override
    public void saveName(@NonNull String filename) {
        // lastUpdate is stamped before the upload starts, so it records when the attempt began.
        UserSession.getInstance().lastUpdate.set(System.currentTimeMillis());
        File dest = new File(filename);
        UserHelper.uploadAvatarPhoto(context.getApplicationContext(), dest, null);
    }

    @NonNull
    @Override
    public Calendar adjustDate(int minimumAge, @NonNull Calendar currentTime) {
        // Returns the same Calendar that was passed in, already moved back.
        return BirthdayUtils.subtractMinAge(minimumAge, currentTime);
    }

    @NonNull
    @Override
    public String getUnitLabel(int minimumAge) {
        // Fills the year_age string with 16 for a minimumAge of 16 or more and 13 otherwise.
        return context.getString(R.string.year_age, BirthdayUtils.getMinAge(minimumAge));
    }

    @Override
    public boolean hasChanges() {
        return UserSession.getInstance().hasUnsavedChanges();
    }

    @Override
    public boolean isValidBirthday(String dob) {
        // Compares the argument with the session's stored email, ignoring case.
        return UserSession.getInstance().email.get().equalsIgnoreCase(dob);
    }

    @Override
    public Completable getHeightUnit() {
        // A missing helper fails the Completable at once instead of building the create-based
        // source.
        if (userHelper == null) {
            return Completable.error(new Exception("userHelper object is null"));
        } else {
            return Completable.create(new ModelActionListener(this));
        }
    }

    void updateUser(CompletableEmitter emitter) throws Exception {
        // Uses the injected userHelper. Its success flag reaches the emitter through
        // UserUpdateCallback.
        userHelper.fetchUserData(context, new UserUpdateCallback(emitter));
    }

    static void notifyUpdateResult(CompletableEmitter emitter, boolean result) {
        // A true flag completes the emitter. False fails it with a fixed message that carries no
        // cause.
        if (result) {
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("userHelper.updateUser -> onError"));
        }
    }

    void fetchUser(CompletableEmitter emitter) throws Exception {
        // Uses a new UserHelper instance rather than the injected field.
        new UserHelper().fetchUser(new LoginResultListener() {

            @Override
            public void onError(int status, Exception e, String message) {
                emitter.onError(e);
            }

            @Override
            public void onSuccess(int status, Object payload) {
                // A successful fetch still errors if the session is no longer logged in, so
                // completion needs both a fetch and a live login.
                if (UserSession.getInstance().isLoggedIn()) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("user is not logged in anymore"));
                }
            }
        });
    }

    @Override
    public Completable getWeightUnit() {
        // RefreshAction calls fetchUser on subscription and passes checked exceptions up
        // unwrapped.
        return Completable.create(new RefreshAction(this));
    }

    @Override
    public float getWeightProgress() {
        // Returns 1.8 when UserSession reports male and 1.65 otherwise.
        return UserSession.getInstance().isMale() ? 1.8f : 1.65f;
    }

    @Override
    public float getSliderProgress() {
        return UserSession.getInstance().isMale() ? 75.0f : 60.0f;
    }
}
