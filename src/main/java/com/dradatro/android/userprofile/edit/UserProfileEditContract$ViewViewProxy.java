package com.dradatro.android.userprofile.edit;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.Calendar;

/**
 * Stands in for UserProfileEditContract.View. Each call is wrapped in an Action that holds its
 * arguments and is handed to addAction. Action.apply later replays the same call on a real
 * receiver.
 */
public class UserProfileEditContract$ViewViewProxy extends ViewProxy implements UserProfileEditContract.View {
    @Override
    public Object getView() {
        return asView();
    }

    /**
     * Callers typed against View get the proxy, so their calls are recorded rather than applied at
     * once.
     */
    public UserProfileEditContract.View asView() {
        return this;
    }

    @Override
    public void showDatePicker() {
        // This is the only method here that queues a sticky action. Every other method queues an
        // action whose isSticky returns false.
        addAction(new ShowDatePickerAction());
    }

    @Override
    public void showFieldError(@NonNull String layoutId, boolean error) {
        addAction(new ShowFieldErrorAction(layoutId, error));
    }

    @Override
    public void setFieldVisible(@NonNull String layoutId, boolean visible) {
        addAction(new SetFieldVisibleAction(layoutId, visible));
    }

    @Override
    public void setFieldError(@NonNull String layoutId, boolean error) {
        addAction(new SetFieldErrorAction(layoutId, error));
    }

    @Override
    public void setTitle(@Nullable String title) {
        addAction(new SetTitleAction(title));
    }

    @Override
    public void setBirthday(@Nullable Calendar calendar) {
        addAction(new SetBirthdayAction(calendar));
    }

    @Override
    public void setWeightText(@NonNull String weight) {
        addAction(new SetWeightTextAction(weight));
    }

    @Override
    public void showMessage(@NonNull String message) {
        addAction(new ShowMessageAction(message));
    }

    @Override
    public void setSubtitle(@NonNull String weightUnit) {
        addAction(new SetSubtitleAction(weightUnit));
    }

    @Override
    public void showMessageRes(@StringRes int messageId) {
        addAction(new ShowMessageResAction(messageId));
    }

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
    public void showErrorMessage(@NonNull String error) {
        addAction(new ShowErrorMessageAction(error));
    }

    @Override
    public void showWarning(@NonNull String date) {
        addAction(new ShowWarningAction(date));
    }

    @Override
    public void showErrorMessageRes(@StringRes int messageId) {
        addAction(new ShowErrorMessageResAction(messageId));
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
    public void showDate(int mode, int field, int startYear, @NonNull Calendar calendar) {
        // The argument order mode, field, startYear, calendar is kept unchanged all the way to the
        // receiver.
        addAction(new ShowDateAction(mode, field, startYear, calendar));
    }

    @Override
    public void showProgress() {
        addAction(new ShowProgressAction());
    }

    @Override
    public void showException(Throwable error) {
        addAction(new ShowExceptionAction(error));
    }

    /**
     * Actions copy nothing. Arguments are kept as the references passed in and are read only when
     * apply runs.
     */
    static class SetFieldErrorAction implements Action<UserProfileEditContract.View> {
        private final String layoutId;
        private final boolean error;

        /**
         * Action constructors are private, so only the enclosing proxy creates actions.
         */
        private SetFieldErrorAction(String layoutId, boolean error) {
            this.layoutId = layoutId;
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.setFieldError(layoutId, error);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        /**
         * Every action in this proxy returns id 0.
         */
        @Override
        public int getId() {
            return 0;
        }
    }

    static class ShowWarningAction implements Action<UserProfileEditContract.View> {
        private final String date;

        private ShowWarningAction(String date) {
            this.date = date;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showWarning(date);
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
     * The Throwable has no null annotation and is forwarded exactly as given, including null.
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

    static class SetTitleAction implements Action<UserProfileEditContract.View> {
        private final String title;

        private SetTitleAction(String title) {
            this.title = title;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.setTitle(title);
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

    static class SetWeightTextAction implements Action<UserProfileEditContract.View> {
        private final String weight;

        private SetWeightTextAction(String weight) {
            this.weight = weight;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.setWeightText(weight);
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
     * Holds the dialog reference until apply runs. The proxy itself never shows or dismisses it.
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

    static class ShowDatePickerAction implements Action<UserProfileEditContract.View> {
        private ShowDatePickerAction() {
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showDatePicker();
        }

        /**
         * The only action in this class that returns true here.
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

    static class ShowMessageAction implements Action<UserProfileEditContract.View> {
        private final String message;

        private ShowMessageAction(String message) {
            this.message = message;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showMessage(message);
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
     * The Calendar is stored as passed. Changes made to it before the action is applied show up in
     * the replayed showDate call.
     */
    static class ShowDateAction implements Action<UserProfileEditContract.View> {
        /**
         * Fields are declared in a different order than the constructor takes them. Assignment is
         * by name, so mode, field and startYear still reach showDate in its own order.
         */
        private final int field;

        private final int mode;

        private final int startYear;

        private final Calendar calendar;

        private ShowDateAction(int mode, int field, int startYear, Calendar calendar) {
            this.mode = mode;
            this.field = field;
            this.startYear = startYear;
            this.calendar = calendar;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showDate(mode, field, startYear, calendar);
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

    static class SetFieldVisibleAction implements Action<UserProfileEditContract.View> {
        private final String layoutId;
        private final boolean visible;

        private SetFieldVisibleAction(String layoutId, boolean visible) {
            this.layoutId = layoutId;
            this.visible = visible;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.setFieldVisible(layoutId, visible);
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
     * A null Calendar is accepted and forwarded unchanged to setBirthday.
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

    static class SetSubtitleAction implements Action<UserProfileEditContract.View> {
        private final String weightUnit;

        private SetSubtitleAction(@NonNull String weightUnit) {
            this.weightUnit = weightUnit;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.setSubtitle(weightUnit);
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

    static class ShowErrorMessageAction implements Action<UserProfileEditContract.View> {
        private final String error;

        private ShowErrorMessageAction(String error) {
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showErrorMessage(error);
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

    static class ShowErrorMessageResAction implements Action<UserProfileEditContract.View> {
        private final int messageId;

        private ShowErrorMessageResAction(int messageId) {
            this.messageId = messageId;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showErrorMessageRes(messageId);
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
     * Queued like any other call. finish reaches the receiver only when this action is applied.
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

    static class ShowFieldErrorAction implements Action<UserProfileEditContract.View> {
        private final String layoutId;
        private final boolean error;

        private ShowFieldErrorAction(String layoutId, boolean error) {
            this.layoutId = layoutId;
            this.error = error;
        }

        @Override
        public void apply(@NonNull UserProfileEditContract.View receiver) {
            receiver.showFieldError(layoutId, error);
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
