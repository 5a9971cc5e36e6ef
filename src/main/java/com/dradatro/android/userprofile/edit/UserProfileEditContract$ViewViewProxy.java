/*
 * Stands in for a UserProfileEditContract.View by turning each call into an Action object that is
 * passed to addAction from ViewProxy. Each nested action class captures the call's arguments in
 * final fields. In apply, it makes the same call with those values on a real View receiver. Apart
 * from their arguments, the actions differ only in isSticky, which is true for
 * ShowDatePickerAction alone, and every getId returns 0.
 */
package com.dradatro.android.userprofile.edit;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.Calendar;

public class UserProfileEditContract$ViewViewProxy extends ViewProxy implements UserProfileEditContract.View {
    /**
     * Both getView and asView return this proxy itself, not a real view.
     */
    @Override
    public Object getView() {
        return asView();
    }

    public UserProfileEditContract.View asView() {
        return this;
    }

    /**
     * Every View method here follows one pattern: it wraps its arguments in a new Action and hands
     * it to addAction without calling any receiver.
     */
    @Override
    public void showDatePicker() {
        addAction(new ShowDatePickerAction());
    }

    @Override
    public void showFirstName(@NonNull String firstName, boolean error) {
        addAction(new ShowFirstNameAction(firstName, error));
    }

    @Override
    public void showLastName(@NonNull String lastName, boolean error) {
        addAction(new ShowLastNameAction(lastName, error));
    }

    @Override
    public void showGender(@NonNull String gender, boolean error) {
        addAction(new ShowGenderAction(gender, error));
    }

    /**
     * countryCode may be null and reaches the receiver as null.
     */
    @Override
    public void showCountry(@Nullable String countryCode) {
        addAction(new ShowCountryAction(countryCode));
    }

    /**
     * The Calendar is kept by reference, so changes the caller makes to it later show up when the
     * action is applied.
     */
    @Override
    public void setBirthday(@Nullable Calendar calendar) {
        addAction(new SetBirthdayAction(calendar));
    }

    @Override
    public void showBirthdayError(@NonNull String error) {
        addAction(new ShowBirthdayErrorAction(error));
    }

    @Override
    public void showWeight(@NonNull String weight) {
        addAction(new ShowWeightAction(weight));
    }

    @Override
    public void showHeight(@NonNull String height) {
        addAction(new ShowHeightAction(height));
    }

    @Override
    public void showMessageRes(@StringRes int messageId) {
        addAction(new ShowMessageResAction(messageId));
    }

    /**
     * The same dialog instance is stored and later handed to the receiver.
     */
    @Override
    public void showDialog(@NonNull DialogInterface dialog) {
        addAction(new ShowDialogAction(dialog));
    }

    @Override
    public void hideProgress() {
        addAction(new HideProgressAction());
    }

    @Override
    public void finish() {
        addAction(new FinishAction());
    }

    @Override
    public void hideKeyboard() {
        addAction(new HideKeyboardAction());
    }

    @Override
    public void showAvatar(@NonNull String avatarUrl) {
        addAction(new ShowAvatarAction(avatarUrl));
    }

    @Override
    public void showEmail(@NonNull String email) {
        addAction(new ShowEmailAction(email));
    }

    @Override
    public void showEmailError(@StringRes int messageId) {
        addAction(new ShowEmailErrorAction(messageId));
    }

    @Override
    public void dismissDialog() {
        addAction(new DismissDialogAction());
    }

    @Override
    public void setSaveEnabled(boolean save) {
        addAction(new SetSaveEnabledAction(save));
    }

    @Override
    public void showDate(int year, int month, int day, @NonNull Calendar maxDate) {
        // The argument order year, month, day, maxDate is kept unchanged all the way to the
        // receiver.
        addAction(new ShowDateAction(year, month, day, maxDate));
    }

    @Override
    public void showProgress() {
        addAction(new ShowProgressAction());
    }

    /**
     * The Throwable is stored as given, with no wrapping, and replayed unchanged.
     */
    @Override
    public void showException(Throwable error) {
        addAction(new ShowExceptionAction(error));
    }

    /**
     * Keeps the text and its error flag together, so a single showGender call restores both.
     */
    static class ShowGenderAction implements Action<UserProfileEditContract.View> {
        private final String gender;
        private final boolean error;

        private ShowGenderAction(String gender, boolean error) {
            this.gender = gender;
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showGender(gender, error);
        }

        /**
         * Non-sticky, like every action in this class except ShowDatePickerAction.
         */
        @Override
        public boolean isSticky() {
            return false;
        }

        /**
         * Every action here returns 0, so the id never tells two actions apart.
         */
        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * The constructor is private, so only this proxy creates these actions, and the email is fixed
     * once set.
     */
    static class ShowEmailAction implements Action<UserProfileEditContract.View> {
        private final String email;

        private ShowEmailAction(String email) {
            this.email = email;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showEmail(email);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * showException has no nullness mark, and a null error is passed through as it is.
     */
    static class ShowExceptionAction implements Action<UserProfileEditContract.View> {
        private final Throwable error;

        private ShowExceptionAction(Throwable error) {
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showException(error);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Argument-free actions like this one carry no state, but each call still creates a new
     * instance.
     */
    static class DismissDialogAction implements Action<UserProfileEditContract.View> {
        private DismissDialogAction() {
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.dismissDialog();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Holds a nullable code, unlike the NonNull text fields of the other show actions.
     */
    static class ShowCountryAction implements Action<UserProfileEditContract.View> {
        private final String countryCode;

        private ShowCountryAction(String countryCode) {
            this.countryCode = countryCode;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showCountry(countryCode);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Carries only the error text, so an error and a date reach the receiver as two separate
     * actions.
     */
    static class ShowBirthdayErrorAction implements Action<UserProfileEditContract.View> {
        private final String error;

        private ShowBirthdayErrorAction(String error) {
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showBirthdayError(error);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * The dialog is applied to the receiver as the same object that showDialog received.
     */
    static class ShowDialogAction implements Action<UserProfileEditContract.View> {
        private final DialogInterface dialog;

        private ShowDialogAction(DialogInterface dialog) {
            this.dialog = dialog;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showDialog(dialog);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Mirrors ShowProgressAction, and both are non-sticky.
     */
    static class HideProgressAction implements Action<UserProfileEditContract.View> {
        private HideProgressAction() {
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.hideProgress();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    static class HideKeyboardAction implements Action<UserProfileEditContract.View> {
        private HideKeyboardAction() {
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.hideKeyboard();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * This is the only action whose isSticky returns true.
     */
    static class ShowDatePickerAction implements Action<UserProfileEditContract.View> {
        private ShowDatePickerAction() {
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showDatePicker();
        }

        /**
         * How a sticky action is treated after addAction is decided in ViewProxy, not here.
         */
        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * The flag is a primitive copied at call time, so a false captured here is replayed as false
     * even if saving is enabled later.
     */
    static class SetSaveEnabledAction implements Action<UserProfileEditContract.View> {
        private final boolean save;

        private SetSaveEnabledAction(boolean save) {
            this.save = save;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.setSaveEnabled(save);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * weight is a display string, and no parsing or unit handling happens in the proxy.
     */
    static class ShowWeightAction implements Action<UserProfileEditContract.View> {
        private final String weight;

        private ShowWeightAction(String weight) {
            this.weight = weight;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showWeight(weight);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * The three ints are copied at call time, while maxDate is held by reference.
     */
    static class ShowDateAction implements Action<UserProfileEditContract.View> {
        /**
         * Fields are declared in a different order than the constructor takes them. Assignment is
         * by name, so year, month and day still reach showDate in its own order.
         */
        private final int month;

        private final int year;

        private final int day;

        private final Calendar maxDate;

        private ShowDateAction(int year, int month, int day, Calendar maxDate) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.maxDate = maxDate;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showDate(year, month, day, maxDate);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Same shape as ShowFirstNameAction, with the text and its error flag replayed in one call.
     */
    static class ShowLastNameAction implements Action<UserProfileEditContract.View> {
        private final String lastName;
        private final boolean error;

        private ShowLastNameAction(String lastName, boolean error) {
            this.lastName = lastName;
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showLastName(lastName, error);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Accepts a null Calendar to match setBirthday's Nullable parameter, and replays the null.
     */
    static class SetBirthdayAction implements Action<UserProfileEditContract.View> {
        private final Calendar calendar;

        private SetBirthdayAction(@Nullable Calendar calendar) {
            this.calendar = calendar;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.setBirthday(calendar);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Like ShowWeightAction, it holds text ready for display.
     */
    static class ShowHeightAction implements Action<UserProfileEditContract.View> {
        private final String height;

        private ShowHeightAction(@NonNull String height) {
            this.height = height;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showHeight(height);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * The URL string is stored unchanged, and nothing is loaded until the receiver handles it.
     */
    static class ShowAvatarAction implements Action<UserProfileEditContract.View> {
        private final String avatarUrl;

        private ShowAvatarAction(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showAvatar(avatarUrl);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * A new instance is created on each showProgress call, with no fields.
     */
    static class ShowProgressAction implements Action<UserProfileEditContract.View> {
        private ShowProgressAction() {
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showProgress();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * Holds an int string resource id rather than text, as ShowMessageResAction does.
     */
    static class ShowEmailErrorAction implements Action<UserProfileEditContract.View> {
        private final int messageId;

        private ShowEmailErrorAction(int messageId) {
            this.messageId = messageId;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showEmailError(messageId);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * The resource id is replayed to showMessageRes without being resolved here.
     */
    static class ShowMessageResAction implements Action<UserProfileEditContract.View> {
        private final int messageId;

        private ShowMessageResAction(int messageId) {
            this.messageId = messageId;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showMessageRes(messageId);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * finish is recorded like any other call and runs only when the action is applied to a
     * receiver.
     */
    static class FinishAction implements Action<UserProfileEditContract.View> {
        private FinishAction() {
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.finish();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    /**
     * The first name and its error flag are captured together, matching showFirstName's two
     * parameters.
     */
    static class ShowFirstNameAction implements Action<UserProfileEditContract.View> {
        private final String firstName;
        private final boolean error;

        private ShowFirstNameAction(String firstName, boolean error) {
            this.firstName = firstName;
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showFirstName(firstName, error);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }
}
