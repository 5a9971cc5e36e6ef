/*
 * Presenter for the profile editor that keeps an editable UserData copy, pushes each field and its
 * validity flag to the view, and submits changes. initialize must run first: it restores the copy
 * from a saved bundle under editData or builds it from the session, then refreshes every field;
 * saveState writes the same key back. Most setters update one field of the copy and redisplay it,
 * while submitUserData validates, checks connectivity and runs an upload chain on the io
 * scheduler, observing results on the injected scheduler. Every Rx subscription goes into one
 * CompositeDisposable that destroy disposes.
 */
package app.core;

import com.dradatro.android.me.lite.R;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.CompletableSource;
import io.reactivex.Completable;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.user.UserHelper;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UserProfileEditPresenter extends UserProfileEditContract.EditViewBase
{
    private Context context;
    private Scheduler schedulers;
    private UserProfileEditContract.Presenter interactor;
    /**
     * Null until initialize runs; every setter and show method dereferences it.
     */
    private UserData userData;
    /**
     * Holds the upload, profile and reload subscriptions; once destroy disposes it, anything added
     * later is disposed at once.
     */
    private CompositeDisposable disposables;

    public UserProfileEditPresenter(Context context, Scheduler schedulers, UserProfileEditContract.Presenter interactor)
    {
        this.context = context;
        this.schedulers =schedulers;
        this.interactor = interactor;
        disposables = new CompositeDisposable();
    }

    public void initialize(Bundle savedInstanceState, UserSession session)
    {
        // A saved copy wins so edits survive recreation; otherwise a fresh copy is built from the
        // session.
        if (savedInstanceState != null && savedInstanceState.containsKey("editData"))
        {
            userData = (UserData) savedInstanceState.getSerializable("editData");
        }
        else
        {
            userData = UserHelper.buildUserData(session);
        }
        refreshAll();
    }

    public UserData getUserData()
    {
        return userData;
    }

    @Override
    public void destroy()
    {
        disposables.dispose();
    }

    public void saveState(Bundle outState)
    {
        outState.putSerializable("editData", userData);
    }

    /**
     * Three outcomes: invalid fields show a message; if interactor.validateUserData accepts the
     * copy, the view finishes with no upload; otherwise, when connected, the upload chain runs.
     */
    public void submitUserData()
    {
        view().hideKeyboard();

         if(!isProfileValid())
        {
            view().showMessageRes(R.string.profile_invalid_input);
        }
        else
        if(interactor.validateUserData(userData))
        {
            view().finish();
        }
        else
        {
            if (!ConnectivityHelper.isConnected(context))
            {
                view().showMessageRes(R.string.no_connection);
                return;
            }
            // Captured before the upload so refreshAvatar can compare it with the URL in the copy
            // afterwards.
            final String oldAvatarUrl = UserSession.getInstance().avatarUrl.getValue();

            // loadProfileImage is subscribed on io and each result is flat-mapped to a
            // completable; success goes to ViewFinisher and any error to handleUploadError through
            // PresenterErrorConsumer.
            disposables.add(
                    interactor.loadProfileImage(context, userData)
                            .flatMapCompletable(new PresenterResultMapper(this, oldAvatarUrl))
                            .subscribeOn(Schedulers.io())
                            .observeOn(schedulers)
                            .subscribe(new ViewFinisher(view), new PresenterErrorConsumer(this)));
        }
    }

    /**
     * Returns a completable that runs refreshAvatar when subscribed; resultCode is not read.
     */
    CompletableSource updateAvatar(String oldAvatarUrl, Integer resultCode)
            throws Exception
            {
                return Completable.fromAction( new AvatarUrlAction(this, oldAvatarUrl));
            }

    /**
     * Saves the current URL through interactor.saveName when it differs from the old one or the
     * old one lacks http; two equal URLs that both contain http skip the save.
     */
    final void refreshAvatar(String oldAvatarUrl) throws Exception
    {
        String currentAvatarUrl = userData.getAvatarUrl();

        if(!oldAvatarUrl.equals(currentAvatarUrl) ||
                !oldAvatarUrl.contains("http"))
        {
            interactor.saveName(currentAvatarUrl);
        }
    }

    /**
     * The error is cast to UserHelper.UploadUserException to read its status: 406 only hides the
     * progress indicator, and any other status shows the upload-failed message.
     */
    final void handleUploadError(Throwable error) throws Exception
    {
        if (((UserHelper.UploadUserException) error).getStatus() == 406)
        {
            view().hideProgress();
        }
        else
        {
            view().showMessageRes(R.string.profile_upload_failed);
        }
    }


    public void setFirstName(String firstName)
    {
        userData.setFirstName(firstName);
        showFirstName();
    }

    public void setLastName(String lastName)
    {
        userData.setLastName(lastName);
        showLastName();
    }

    public void setEmail(String email)
    {
        userData.setEmail(email);
        showEmail();
    }

    public void setGender(String gender)
    {
        userData.setGender(gender);
        showGender();
    }

    public void setCountryCode(String countryCode)
    {
        userData.setCountryCode(countryCode);

        showCountry();
    }

    /**
     * Shifts the instant by the default zone's offset at that instant, so local midnight is stored
     * as midnight UTC of the same date: at UTC+2, local midnight is 22:00 UTC the day before, and
     * adding 7,200,000 ms moves it to 00:00 UTC.
     */
    public void setBirthday(Calendar selectedDate)
    {
        long selectedDateInMillis = selectedDate.getTimeInMillis();

        selectedDateInMillis = selectedDateInMillis + TimeZone.getDefault().getOffset(selectedDateInMillis);

        userData.setBirthday(selectedDateInMillis);
        showBirthday();
    }

    /**
     * Marks the weight as user-set so it no longer counts as the default.
     */
    public void setWeight(float weight)
    {
        userData.setWeight(weight);
        userData.setIsDefaultWeight(false);

        showWeight();
    }

    public void setHeight(float height)
    {
        userData.setHeight(height);
        userData.setIsDefaultHeight(false);

        showHeight();
    }

    /**
     * Flips 0 to 1 and any other value to 0. Nothing is redisplayed here; refreshWeight does that.
     */
    public void toggleWeightUnit()
    {
        int newUnitValue = 0;

        if(userData.getWeightUnit() == 0)
        {
            newUnitValue = 1;
        }

        // Set new unit value
        userData.setWeightUnit(newUnitValue);
    }

    /**
     * Same flip for the height unit byte, also without redisplay; refreshHeight shows the result.
     */
    public void toggleUnit()
    {
        byte newUnitValue = 0;

        if(userData.getUnit() == 0)
        {
            newUnitValue = 1;
        }

        userData.setUnit(newUnitValue);
    }

    public void refreshHeight()
    {
        showHeight();
    }

    public void refreshWeight()
    {
        showWeight();
    }

    public void setAvatarUrl(String avatarUrl) { userData.setAvatarUrl(avatarUrl); }

    /**
     * Returns the stored height unless it is null or 0, and otherwise falls back to
     * interactor.getWeightProgress().
     */
    public float getHeight()
    {
        if (userData.getHeight() != null && userData.getHeight() != 0)
        {
            return userData.getHeight();
        }
        else
        {
            return interactor.getWeightProgress();
        }
    }

    /**
     * Returns the stored weight unless it is null or 0, and otherwise
     * interactor.getSliderProgress().
     */
    public float getWeight()
    {
        if (userData.getWeight() != null && userData.getWeight() != 0)
        {
            return userData.getWeight();
        }
        else
        {
            return interactor.getSliderProgress();
        }
    }

    /**
     * Pushes every field to the view but leaves the save button alone; refreshViews updates that
     * afterwards.
     */
    private void refreshAll()
    {
        showAvatar();
        showFirstName();
        showLastName();
        showGender();
        showEmail();
        showCountry();
        showBirthday();
        showHeight();
        showWeight();
    }

    /**
     * With no stored birthday the picker opens on interactor.adjustDate(minDate, now); both
     * branches pass that same adjusted date as the fourth argument.
     */
    public void showBirthdayPicker()
    {
        view.hideKeyboard();
        Calendar birthday = null;
        // A missing stored birthday leaves the calendar null.
        if(userData.getBirthday() != null)
        {
            birthday = GregorianCalendar.getInstance();
            birthday.setTimeInMillis(userData.getBirthday());
        }
        if(birthday == null)
        {
            Calendar latestYear = interactor.adjustDate(interactor.getUserProfileInfo().getMinDate(), GregorianCalendar.getInstance());
            view.showDate(latestYear.get(Calendar.YEAR),
                    latestYear.get(Calendar.MONTH),
                    latestYear.get(Calendar.DAY_OF_MONTH),
                    interactor.adjustDate(interactor.getUserProfileInfo().getMinDate(), GregorianCalendar.getInstance()));
        }
        else
        {
            view.showDate(birthday.get(Calendar.YEAR),
                    birthday.get(Calendar.MONTH),
                    birthday.get(Calendar.DAY_OF_MONTH),
                    interactor.adjustDate(interactor.getUserProfileInfo().getMinDate(), GregorianCalendar.getInstance()));
        }
    }

    /**
     * When interactor.getWeightUnit completes the view shows progress; errors go to
     * view.showException.
     */
    public void observeProfile()
    {
        disposables.add(interactor.getWeightUnit()
                .subscribeOn(Schedulers.io())
                .observeOn(schedulers)
                .subscribe(new ShowProgressAction(view),
                        new ViewErrorConsumer(view)));
    }

    /**
     * When interactor.getHeightUnit completes, all fields and the save state are refreshed; errors
     * are only logged.
     */
    public void reloadUser()
    {
        disposables.add(interactor.getHeightUnit()
                .subscribeOn(Schedulers.io())
                .observeOn(schedulers)
                .subscribe(new ReloadRunnable(this),
                        LogErrorConsumer.INSTANCE));
    }

    final void refreshViews() throws Exception
    {
        refreshAll();
        updateSubmitState();
    }

    static void logRequestFailure(Throwable exception) throws Exception
    {
        Logger.error("UserProfEditPres", "requestUsersMe failure", exception);
    }

    /**
     * Save is enabled when interactor.isValidBirthday rejects the text or the interactor reports
     * changes; the dialog is dismissed in both cases.
     */
    public void validateEmail(String email)
    {
        boolean result = !interactor.isValidBirthday(email) || interactor.hasChanges();
        view().setSaveEnabled(result);
        view().dismissDialog();
    }

    public void dismissDialog(@NonNull DialogInterface dialog)
    {
        view.showDialog(dialog);
    }

    public void close()
    {
        view.finish();
    }

    static String formatWeight(Context context, float weight, boolean isMetric)
    {
        if(isMetric)
        {
            // One decimal in the default locale: 70.24 becomes 70.2 followed by the unit string.
            return String.format("%.1f %s", weight, context.getString(R.string.weight_unit));
        }
        return String.format("%.1f %s", weight, context.getString(R.string.weight_unit_imperial));
    }


    /*
    * Checks that every field of the edited profile passes validation.
    * */
    private boolean isProfileValid()
    {
        // Non-short-circuit & runs every validator even after one fails; gender is checked with
        // isValidName.
        boolean result = interactor.isValidName(userData.getFirstName()) &
                interactor.isValidName(userData.getLastName()) &
                interactor.isValidName(userData.getGender()) &
                interactor.isValidEmail(userData.getEmail());

        // A missing birthday is passed on as null, and isDateInRange decides whether that counts
        // as valid.
        Calendar minBirthdayDate = null;
        if(userData.getBirthday() != null)
        {
            minBirthdayDate = GregorianCalendar.getInstance();
            minBirthdayDate.setTimeInMillis(userData.getBirthday());
        }
        result &= interactor.isDateInRange(minBirthdayDate, interactor.getUserProfileInfo().getMinDate(), GregorianCalendar.getInstance());
        return result;
    }

    private void showAvatar()
    {
        view().showAvatar(userData.getAvatarUrl());
    }

    private void showFirstName()
    {
        // Each show method passes the value together with a flag that is true when the value fails
        // validation.
        boolean firstNameUnchecked =  !interactor.isValidName(userData.getFirstName());
        view().showFirstName(userData.getFirstName(), firstNameUnchecked);
    }

    private void showLastName()
    {
        boolean lastNameUnchecked =  !interactor.isValidName(userData.getLastName());
        view().showLastName(userData.getLastName(), lastNameUnchecked);
    }

    private void showGender()
    {
        boolean genderUnchecked =  !interactor.isValidName(userData.getGender());
        view().showGender(userData.getGender(), genderUnchecked);
    }

    private void showEmail()
    {
        view().showEmail(userData.getEmail());
        // An invalid email shows an error and turns save on; a valid one dismisses the dialog
        // instead.
        if (!interactor.isValidEmail(userData.getEmail()))
        {
            view().showEmailError(R.string.invalid_email);
            view().setSaveEnabled(true);
        }
        else
        {
            view().dismissDialog();
        }
    }

    private void updateSubmitState()
    {
        view().setSaveEnabled(interactor.hasChanges());
    }

    private void showCountry()
    {
        view().showCountry(userData.getCountryCode());
    }

    private void showBirthday()
    {
        Calendar minBirthdayDate = null;
        if(userData != null && userData.getBirthday() != null)
        {
            minBirthdayDate = GregorianCalendar.getInstance();
            minBirthdayDate.setTimeInMillis(userData.getBirthday());
        }

        // Out of range shows an error built from interactor.getUnitLabel(minDate); in range shows
        // the calendar built above.
        boolean birthdayUnchecked = !interactor.isDateInRange(minBirthdayDate, interactor.getUserProfileInfo().getMinDate(), GregorianCalendar.getInstance());

        if (birthdayUnchecked)
        {
            view.showBirthdayError(interactor.getUnitLabel(interactor.getUserProfileInfo().getMinDate()));
        }
        else
        {
            view.setBirthday(minBirthdayDate);
        }
    }

    private void showWeight()
    {
        boolean isMetric = userData.getWeightUnit() == 0;

        // Only null falls back here, so a stored 0 is shown as 0, unlike in getWeight.
        float weightToShow = userData.getWeight() == null ? interactor.getSliderProgress() : userData.getWeight();

        if(!isMetric)
        {
            // Kilograms to pounds: 70 becomes 154.322, shown as 154.3 with the imperial unit
            // string.
            weightToShow = weightToShow * 2.2046f;
        }

        view().showWeight(formatWeight(context, weightToShow, isMetric));
    }

    private void showHeight()
    {
        NumberFormat nf = NumberFormat.getInstance();
        // No fraction digits, though the default locale's grouping separator still applies to
        // large values.
        nf.setMaximumFractionDigits(0);

        // Unit byte 0 means metric; in that case the value times 100 is shown as centimetres.
        boolean isMetric = userData.getUnit().equals((byte)0);
        float heightProgress = userData.getHeight() == null ? interactor.getWeightProgress() : userData.getHeight();

        String heightString;
        // Metric example: 1.75 becomes (int)175.0, shown as 175 cm.
        if (isMetric)
        {
            // cm
            heightString = nf.format((int)(heightProgress * 100)) + " cm";
        }
        else
        {
            // ft/inch
            float heightInInches = (heightProgress * 39.37008f);
            // 1.75 times 39.37008 is about 68.9 inches; integer division gives 5 feet and the
            // remainder truncates to 8 inches, shown as 5' 8''.
            int feet = (int) (heightInInches / 12);
            int inches = (int) (heightInInches % 12);

            heightString = feet + "' " + nf.format(inches) + "''";
        }
        view().showHeight(heightString);
    }
}
