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

/**
 * Groups the view and presenter interfaces of the profile edit screen.
 */
public interface UserProfileEditContract {
    /**
     * Every View method returns void. The proxy implementation records each call as an action and
     * hands nothing back.
     */
    interface View extends Marker {
        void showDatePicker();

        void showFieldError(@NonNull String layoutId, boolean error);

        void setFieldVisible(@NonNull String layoutId, boolean visible);

        void setFieldError(@NonNull String layoutId, boolean error);

        void setTitle(@Nullable String title);

        void setBirthday(@Nullable Calendar calendar);

        void setWeightText(@NonNull String weight);

        void showMessage(@NonNull String message);

        void setSubtitle(@NonNull String weightUnit);

        void showMessageRes(@StringRes int messageId);

        void showDialog(@NonNull DialogInterface dialog);

        void hideProgress();

        void hideKeyboard();

        void finish();

        void showErrorMessage(@NonNull String error);

        void showWarning(@NonNull String date);

        void showErrorMessageRes(@StringRes int messageId);

        void dismissDialog();

        void setSaveEnabled(boolean save);

        void showDate(int mode, int field, int startYear, @NonNull Calendar calendar);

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

        Observable<Integer> loadProfileImage(Context context, UserData userData);

        Completable getWeightUnit();

        @NonNull
        Calendar adjustDate(int amount, @NonNull Calendar date);

        @NonNull
        String getUnitLabel(int unit);

        boolean isDateInRange(Calendar date, int min, @NonNull Calendar max);

        Completable getHeightUnit();

        boolean hasChanges();

        float getSliderProgress();

        float getWeightProgress();
    }

    /**
     * Passes View.class to BasePresenter, tying every subclass to this contract's View interface.
     */
    abstract class EditViewBase extends BasePresenter<View> {
        public EditViewBase() {
            super(View.class);
        }
    }
}
