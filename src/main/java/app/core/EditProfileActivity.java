/*
 * Keeps the edit-profile form and UserProfileEditPresenter in step in both directions. User edits
 * go from text watchers, choice and number dialogs and the unit spinner to presenter setters, and
 * the presenter sends values back through the show... view methods. In onCreate the presenter is
 * found or made by ManagedPresenterProvider, attached to this view, then initialized from the
 * saved state and the session. onDestroy detaches it and destroys it only when the activity is
 * finishing. setTextQuietly and FieldWatcher share the updatingViews flag, so text the presenter
 * writes is not passed back to it as an edit.
 */
package app.core;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import io.reactivex.schedulers.Schedulers;

/**
 * Edit profile: name, email, birthday, height, weight, units and avatar, saved to the backend by
 * UserProfileEditPresenter (kept across configuration changes by a presenter fragment, see
 * ManagedPresenterProvider). The layout activity_user_profile_edit is bound by ProfileEditBinding,
 * whose click handlers call the on...Clicked methods here; the save button sends the profile.
 */
public class EditProfileActivity extends HomeAsUpActivity implements UserProfileEditContract.View {

    /**
     * onActivityResult matches this request code to pick up the chosen image.
     */
    private static final int REQUEST_AVATAR = 1;
    /**
     * 1 / 2.2046 is about 0.4536 kg per pound: onWeightClicked divides by it to show pounds (70 kg
     * shows as about 154.3 lb) and multiplies by it to store kilograms.
     */
    private static final float KG_PER_LB = 1f / 2.2046f;
    /**
     * 1 / 39.37008 is 0.0254 m per inch, so a height of 1.75 m shows as about 68.9 in.
     */
    private static final float METRES_PER_INCH = 1f / 39.37008f;

    private ProfileEditBinding binding;
    private UserProfileEditPresenter presenter;
    /**
     * At most one dialog is tracked: every method that opens one calls dismissDialog first, so a
     * new dialog closes the previous one.
     */
    private Dialog dialog;
    /** Set while the views are filled from the presenter, so the text watchers stay quiet. */
    private boolean updatingViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_edit_title);
        View root = getLayoutInflater().inflate(R.layout.activity_user_profile_edit, null);
        binding = new ProfileEditBinding(null, root);
        setContentView(root);
        binding.setViewModel(this);

        // When the presenter fragment already holds a presenter, that instance and its state are
        // returned, so a recreated activity continues with the same presenter.
        presenter = (UserProfileEditPresenter) new ManagedPresenterProvider(this, this).invoke();
        presenter.onViewAttached(this);

        // Each watcher passes on only what the user types, because FieldWatcher skips changes made
        // inside setTextQuietly.
        binding.nameInput.addTextChangedListener(new FieldWatcher() {
            @Override
            void onChanged(String text) {
                presenter.setFirstName(text);
            }
        });
        binding.nameLabel.addTextChangedListener(new FieldWatcher() {
            @Override
            void onChanged(String text) {
                presenter.setLastName(text);
            }
        });
        binding.emailInput.addTextChangedListener(new FieldWatcher() {
            @Override
            void onChanged(String text) {
                presenter.setEmail(text);
                // The email is stored and validated on every change, so the error appears while
                // the user types.
                presenter.validateEmail(text);
            }
        });
        // Position 0 is the metric unit and position 1 the imperial one, matching the weight-unit
        // values 0 and 1 that isMetric and the listener compare against.
        ArrayAdapter<CharSequence> units = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
                new CharSequence[]{getString(R.string.weight_unit), getString(R.string.weight_unit_imperial)});
        units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.unitsSpinner.setAdapter(units);
        binding.unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Integer weightUnit = presenter.getUserData().getWeightUnit();
                // A null unit counts as 0, the metric unit, just as in isMetric.
                int current = weightUnit == null ? 0 : weightUnit;
                // Units toggle only on a real change, so re-selecting the stored unit (as the
                // setSelection at the end of onCreate does) leaves the presenter untouched.
                if (position != current) {
                    // The weight unit and the general unit flip together, and then weight and
                    // height are shown again in the new unit.
                    presenter.toggleWeightUnit();
                    presenter.toggleUnit();
                    presenter.refreshWeight();
                    presenter.refreshHeight();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Taps on titleText and unitLabel open the country and gender lists.
        binding.titleText.setOnClickListener(this::onCountryClicked);
        binding.unitLabel.setOnClickListener(this::onGenderClicked);

        presenter.initialize(savedInstanceState, UserSession.getInstance());
        Integer weightUnit = presenter.getUserData().getWeightUnit();
        // The spinner is set to the stored unit without animation; because the position then
        // equals the current unit, the listener does nothing for this selection.
        binding.unitsSpinner.setSelection(weightUnit == null ? 0 : weightUnit, false);
    }

    /** Made by ManagedPresenterProvider when the presenter fragment holds no presenter yet. */
    static Object createPresenter(EditProfileActivity activity) {
        Context context = activity.getApplicationContext();
        // The main-looper Handler, wrapped as an Executor, becomes an RxJava Scheduler that posts
        // each task to the main thread after the current message rather than running it inline.
        // The presenter and its model both use this scheduler.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Executor mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
        Scheduler mainThread = Schedulers.from(mainExecutor);
        // The presenter outlives this activity instance, so it and its model get the application
        // context rather than the activity.
        return new UserProfileEditPresenter(context, mainThread, new UserProfileEditModel(context, new UserHelper(), mainThread));
    }

    @Override
    protected boolean shouldShowHomeAsUp() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its state into the bundle that initialize reads back in the next
        // onCreate.
        presenter.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the presenter detaches, so no dialog window outlives the
        // activity.
        dismissDialog();
        presenter.onViewDetached();
        // On a configuration change the presenter is only detached and stays in the fragment for
        // the next instance; it is destroyed only when the screen really ends.
        if (isFinishing()) {
            presenter.destroy();
        }
        binding.setViewModel(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so presenter.close alone decides whether and how the screen closes.
        presenter.close();
    }

    public void onAvatarClicked(View view) {
        // The system chooser offers any openable image, and the result returns to onActivityResult
        // under REQUEST_AVATAR.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_AVATAR);
    }

    public void onBirthDateContainerClicked(View view) {
        presenter.showBirthdayPicker();
    }

    public void onHeightClicked(View view) {
        final boolean metric = isMetric();
        float height = presenter.getHeight();
        // The presenter holds the height in metres: metric shows centimetres (1.75 gives 175.0),
        // imperial shows inches (1.75 gives about 68.9).
        float shown = metric ? height * 100f : height / METRES_PER_INCH;
        // metric is captured when the dialog opens, so the answer is converted back with the unit
        // that was shown.
        askNumber(metric ? "cm" : "in", shown, new NumberCallback() {
            @Override
            public void onNumber(float value) {
                // The value goes back to metres: 175 cm gives 1.75, and 69 in gives about 1.753.
                presenter.setHeight(metric ? value / 100f : value * METRES_PER_INCH);
            }
        });
    }

    public void onWeightClicked(View view) {
        final boolean metric = isMetric();
        // The presenter holds the weight in kilograms; it is shown as is for metric and in pounds
        // otherwise.
        float weight = presenter.getWeight();
        askNumber(getString(metric ? R.string.weight_unit : R.string.weight_unit_imperial),
                metric ? weight : weight / KG_PER_LB, new NumberCallback() {
                    @Override
                    public void onNumber(float value) {
                        // Pounds are converted back to kilograms, e.g. 154.3 lb gives about 70.0
                        // kg.
                        presenter.setWeight(metric ? value : value * KG_PER_LB);
                    }
                });
    }

    public void onCountryClicked(View view) {
        // country_isos and country_names must list the same countries in the same order, because
        // one picked index is used for both.
        final String[] isos = getResources().getStringArray(R.array.country_isos);
        // indexOf returns -1 when the stored code is null or not in the list, and then no item is
        // checked.
        askChoice(getResources().getStringArray(R.array.country_names), Arrays.asList(isos).indexOf(presenter.getUserData().getCountryCode()),
                which -> presenter.setCountryCode(isos[which]));
    }

    public void onGenderClicked(View view) {
        // Female is index 1; any other gender, including null, checks male, and a pick sends "m"
        // or "f".
        askChoice(new CharSequence[]{getString(R.string.signup_gender_male), getString(R.string.signup_gender_female)},
                "f".equals(presenter.getUserData().getGender()) ? 1 : 0, which -> presenter.setGender(which == 1 ? "f" : "m"));
    }

    /**
     * The save button: sends the edited profile (submitUserData checks it, and closes the screen
     * when nothing changed).
     */
    public void onSendConfirmationEmailClicked(View view) {
        presenter.submitUserData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a data URI is used; a cancelled chooser changes
        // nothing.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            presenter.setAvatarUrl(data.getData().toString());
            // A picked image has a content address, so showAvatar decodes it straight into the
            // view.
            showAvatar(data.getData().toString());
            presenter.validateEmail(binding.emailInput.getText().toString());
        }
    }

    private boolean isMetric() {
        Integer weightUnit = presenter.getUserData().getWeightUnit();
        // null or 0 means metric; any other value counts as imperial.
        return weightUnit == null || weightUnit == 0;
    }

    private interface NumberCallback {
        void onNumber(float value);
    }

    private interface ChoiceCallback {
        void onChoice(int which);
    }

    /** A list of the values the row takes, the current one checked; a tap picks one. */
    private void askChoice(CharSequence[] items, int checked, final ChoiceCallback callback) {
        dismissDialog();
        dialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The list has no OK button, so a tap both closes it and reports the
                        // choice.
                        d.dismiss();
                        callback.onChoice(which);
                    }
                })
                .show();
    }

    private void askNumber(String unit, float current, final NumberCallback callback) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Locale.US gives a '.' decimal point (72.5, not 72,5) that Float.parseFloat can read
        // back, with one decimal place shown.
        input.setText(String.format(Locale.US, "%.1f", current));
        // Named as the platform names the field of its edit-text dialogs (EditTextPreference).
        input.setId(android.R.id.edit);
        // The whole value is selected, so typing replaces it.
        input.setSelectAllOnFocus(true);
        dismissDialog();
        dialog = new AlertDialog.Builder(this)
                .setTitle(unit)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A comma becomes a point, so "72,5" parses as 72.5.
                        String text = input.getText().toString().trim().replace(',', '.');
                        // Non-numeric, zero or negative input shows a toast and leaves the value
                        // unchanged; the dialog closes in both cases.
                        if (InputValidator.isNumeric(text) && Float.parseFloat(text) > 0) {
                            callback.onNumber(Float.parseFloat(text));
                        } else {
                            showMessageRes(R.string.profile_invalid_input);
                        }
                    }
                })
                .show();
    }

    /** Calls onChanged with the new text when the user (not the presenter) edits a field. */
    private abstract class FieldWatcher implements TextWatcher {
        abstract void onChanged(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // updatingViews is true only inside setTextQuietly, so text the presenter sets never
            // calls onChanged.
            if (!updatingViews) {
                onChanged(s.toString());
            }
        }
    }

    private void setTextQuietly(EditText field, String text) {
        String value = text == null ? "" : text;
        // Equal text is not written again, so a value the user just typed and the presenter echoes
        // back keeps the cursor where it is and fires no watchers.
        if (!value.equals(field.getText().toString())) {
            // The flag is set only around setText, which calls the watchers synchronously.
            updatingViews = true;
            field.setText(value);
            field.setSelection(value.length());
            updatingViews = false;
        }
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no keyboard to hide.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** The birthday picker. */
    @Override
    public void showDatePicker() {
        presenter.showBirthdayPicker();
    }

    /** The first name, and whether it is invalid. */
    @Override
    public void showFirstName(String firstName, boolean error) {
        setTextQuietly(binding.nameInput, firstName);
        // A null error clears any error shown before.
        binding.nameInput.setError(error ? getString(R.string.profile_invalid_input) : null);
    }

    /** The last name, and whether it is invalid. */
    @Override
    public void showLastName(String lastName, boolean error) {
        // nameLabel is cast to EditText for setTextQuietly, so the layout must have an EditText
        // there.
        setTextQuietly((EditText) binding.nameLabel, lastName);
        binding.nameLabel.setError(error ? getString(R.string.profile_invalid_input) : null);
    }

    /** The gender ("m" or "f"), and whether it is invalid. */
    @Override
    public void showGender(String gender, boolean error) {
        // "f" shows as "F", and null shows an empty label.
        binding.unitLabel.setText(gender == null ? "" : gender.toUpperCase(Locale.getDefault()));
        binding.unitLabel.setError(error ? getString(R.string.profile_invalid_input) : null);
    }

    /** The country. */
    @Override
    public void showCountry(String countryCode) {
        // The code becomes a country name in the device language, e.g. "DE" shows "Germany" on an
        // English device; an empty or null code shows nothing.
        binding.titleText.setText(TextUtils.isEmpty(countryCode) ? "" : new Locale("", countryCode).getDisplayCountry());
    }

    @Override
    public void setBirthday(Calendar calendar) {
        binding.birthDateField.setHint(getString(R.string.profile_edit_birthday));
        // A valid birthday also clears any error left by showBirthdayError.
        binding.birthDateField.showError(null);
        if (binding.birthDateField.getEditText() != null) {
            // The date uses the device locale's medium style, and null empties the field.
            binding.birthDateField.getEditText().setText(calendar == null ? ""
                    : DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime()));
        }
    }

    /** Shown in the birthday field when no valid birthday is set. */
    @Override
    public void showBirthdayError(String text) {
        if (binding.birthDateField.getEditText() != null) {
            // The text is emptied so only the error remains.
            binding.birthDateField.getEditText().setText("");
        }
        binding.birthDateField.showError(text);
    }

    /** The weight with its unit. */
    @Override
    public void showWeight(String weight) {
        binding.weightValue.setText(weight);
    }

    /** The height with its unit. */
    @Override
    public void showHeight(String height) {
        binding.heightUnitLabel.setText(height);
    }

    @Override
    public void showMessageRes(int messageId) {
        // A message ends any running operation, so the progress bar is hidden first.
        hideProgress();
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialog(DialogInterface dialogInterface) {
        dismissDialog();
        // A DialogInterface that is not a Dialog only closes the current dialog and is not shown.
        if (dialogInterface instanceof Dialog) {
            dialog = (Dialog) dialogInterface;
            dialog.show();
        }
    }

    @Override
    public void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    /** The avatar image (a local or remote address). */
    @Override
    public void showAvatar(String avatarUrl) {
        // An empty or null address keeps the current image.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        Uri uri = Uri.parse(avatarUrl);
        // Content and file addresses, such as one just picked, are decoded straight into the view;
        // other addresses go to AvatarLoader, which receives only the view and not this address.
        if ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
            binding.avatarImage.setImageURI(uri);
        } else {
            AvatarLoader.loadAvatar(binding.avatarImage);
        }
    }

    /** The email address. */
    @Override
    public void showEmail(String email) {
        setTextQuietly(binding.emailInput, email);
        binding.emailInput.setError(null);
    }

    @Override
    public void showEmailError(int messageId) {
        binding.emailInput.setError(getString(messageId));
    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is reset even if the dialog was already closed, so later checks see no dialog.
        dialog = null;
    }

    /**
     * Whether the e-mail or the session changed; an edited name, height, weight or birthday is not
     * in it, so the save button acts regardless (submitUserData checks the profile).
     */
    @Override
    public void setSaveEnabled(boolean save) {
    }

    /** The birthday picker at the given date, with the latest allowed date. */
    @Override
    public void showDate(int year, int month, int day, Calendar max) {
        dismissDialog();
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                Calendar selected = Calendar.getInstance();
                // clear() drops the time of day, so the birthday holds only the chosen date at
                // midnight; m is zero-based, as DatePicker reports it.
                selected.clear();
                selected.set(y, m, d);
                presenter.setBirthday(selected);
            }
        }, year, month, day);
        // Without max the picker allows any date.
        if (max != null) {
            picker.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        // Kept in dialog so that dismissDialog, and through it onDestroy, can close the picker.
        dialog = picker;
        picker.show();
    }

    @Override
    public void showException(Throwable error) {
        // The cause is logged, while the user sees only a general upload-failed toast.
        Logger.e("EditProfileActivity", "profile update failed", error);
        showMessageRes(R.string.profile_upload_failed);
    }

    /**
     * Finds or creates the presenter for the activity, keeping it in a headless fragment under a fixed
     * tag.
     */
    public static final class ManagedPresenterProvider extends Lambda<BasePresenter> implements Function0<BasePresenter> {
        /**
         * Supplies the fragment manager, while owner goes to createPresenter; onCreate passes the
         * same activity for both.
         */
        final FragmentActivity activity;
        final EditProfileActivity owner;

        @Override
        public final BasePresenter invoke() {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            SingletonHolder singletonHolder = SingletonHolder.INSTANCE;
            // The fixed tag lets the fragment be found again after the activity is recreated.
            String tag = "rt-mvp-presenter";
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag(tag);
            if (findFragmentByTag == null) {
                findFragmentByTag = new PresenterFragment();
                // commitNow adds the fragment synchronously, so it can be used below in the same call.
                fragmentManager.beginTransaction().add(findFragmentByTag, tag).commitNow();
            }
            // The tag must belong only to a PresenterFragment; any other fragment under it is a hard
            // error.
            if (!(findFragmentByTag instanceof PresenterFragment)) {
                StringBuilder sb = new StringBuilder();
                sb.append(tag);
                sb.append(" is not a PresenterFragment");
                throw new RuntimeException(sb.toString());
            }
            // Presenters in the fragment are looked up by class, so it holds at most one
            // UserProfileEditPresenter.
            UserProfileEditPresenter userProfileEditPresenter = (UserProfileEditPresenter) ((PresenterFragment) findFragmentByTag).getPresenters().get(UserProfileEditPresenter.class);
            // Reuse a presenter already stored in the fragment, so repeated calls return the same
            // instance.
            if (userProfileEditPresenter != null) {
                return userProfileEditPresenter;
            }
            // A presenter is built only when none is stored, and addPresenter keeps it for later
            // calls.
            BasePresenter basePresenter = (BasePresenter) EditProfileActivity.createPresenter(this.owner);
            ((PresenterFragment) findFragmentByTag).addPresenter(basePresenter);
            return basePresenter;
        }

        public ManagedPresenterProvider(FragmentActivity fragmentActivity, EditProfileActivity editProfileActivity) {
            // Arity 0 for the Kotlin Lambda, matching Function0.
            super(0);
            this.activity = fragmentActivity;
            this.owner = editProfileActivity;
        }
    }
}
