/*
 * Defines the contract between the profile edit screen and its presenter. View lists the display
 * commands the presenter can issue, such as field values with error flags, dialogs, progress and a
 * date picker. Presenter lists validation, unit, date and progress queries, and EditViewBase ties
 * BasePresenter to this View type.
 */
package com.dradatro.android.userprofile.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import at.dradatro.server.comm.resources.data.user.UserData;

import io.reactivex.Observable;
import java.util.Calendar;

import app.core.BasePresenter;
import app.core.Marker;
import app.core.UserSession;
import io.reactivex.Completable;

public interface UserProfileEditContract {
    interface View extends Marker {
        void showDatePicker();

        void showFirstName(@NonNull String firstName, boolean error);

        void showLastName(@NonNull String lastName, boolean error);

        void showGender(@NonNull String gender, boolean error);

        void showCountry(@Nullable String countryCode);

        void setBirthday(@Nullable Calendar calendar);

        void showBirthdayError(@NonNull String error);

        void showWeight(@NonNull String weight);

        void showHeight(@NonNull String height);

        void showMessageRes(@StringRes int messageId);

        void showDialog(@NonNull DialogInterface dialog);

        void hideProgress();

        void hideKeyboard();

        void finish();

        void showAvatar(@NonNull String avatarUrl);

        void showEmail(@NonNull String email);

        void showEmailError(@StringRes int messageId);

        void dismissDialog();

        void setSaveEnabled(boolean save);

        void showDate(int year, int month, int day, @NonNull Calendar maxDate);

        void showProgress();

        void showException(Throwable error);
    }

    interface Presenter {
        void saveName(@NonNull String name);

        boolean validateUserData(UserData userData);

        boolean isValidEmail(String email);

        boolean isValidName(String name);

        boolean isValidWeight(String weight);

        boolean isValidHeight(String height);

        boolean isValidBirthday(String birthday);

        UserSession getUserProfileInfo();

        /**
         * Returns a stream of Integer values rather than a single result.
         */
        Observable<Integer> loadProfileImage(Context context, UserData userData);

        /**
         * Like getHeightUnit, this returns a Completable, which signals only completion or failure
         * and carries no unit value.
         */
        Completable getWeightUnit();

        @NonNull
        Calendar adjustDate(int amount, @NonNull Calendar date);

        @NonNull
        String getUnitLabel(int unit);

        /**
         * The lower bound is an int while the upper bound is a Calendar.
         */
        boolean isDateInRange(Calendar date, int min, @NonNull Calendar max);

        Completable getHeightUnit();

        boolean hasChanges();

        float getSliderProgress();

        float getWeightProgress();
    }

    abstract class EditViewBase extends BasePresenter<View> {
        /**
         * View.class is passed explicitly because the generic type argument is erased at run time.
         */
        public EditViewBase() {
            super(View.class);
        }
    }
}
