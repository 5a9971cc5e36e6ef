/*
 * Builds the developer settings screen, where each row runs a debug action. The actions are
 * generating sample step data for a picked day, copying the local database out for sharing,
 * clearing notification and update-dialog bookkeeping, rescheduling background sync, writing a
 * vibration setting to the wearable, or opening test screens. onCreate connects a GoogleFitHelper
 * with this fragment as listener and wires click and change listeners by preference key.
 * addPreferences caches several rows into fields. bindPreferenceListeners then sets their enabled
 * state and looks up the active training plan off the main thread before showing the edit-plan
 * row. The static calendar is shared by both step generators to remember the last generated day.
 */
package com.dradatro.android.me.modules.settings;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.util.Pair;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.fitness.Fitness;
import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.xdev.DeveloperInitialSyncDurationDialog;
import com.dradatro.android.me.modules.xdev.TestAppCompatDialogsActivity;
import com.dradatro.android.me.modules.xdev.TimezonesActivity;
import com.dradatro.android.me.services.sync.BackgroundSyncIntentService;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.core.BatteryConfigCallback;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.GoogleFitHelper;
import app.core.OrbitPreferences;
import app.core.Logger;
import app.core.NotificationTimes;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import app.core.PlanContentProviderManager;
import app.core.StepGenerator;
import app.core.StringUtils;
import app.core.ServerEndpoints;
import app.core.BundleDownloadPresenter;
import app.core.RnaUpdateHelper;
import app.core.TestSsoActivity;
import app.core.ServiceHolder;
import app.core.TestNewRelicActivity;
import app.core.PlanStartDateDialog;
import app.core.AccountInfo;
import app.core.UserSession;
import app.core.WearableConnectionFacade;

import rx.schedulers.Schedulers;

/**
 * Developer settings screen. Each row runs a debug action when tapped or toggled. It listens to
 * GoogleFitHelper so the Google Fit reset row is enabled only while Fit is connected.
 */
public class DeveloperPreferenceFragment
        extends BasePreferenceFragment
        implements GoogleFitHelper.GoogleFitListener
{

    private static final String TAG = "DevPrefFragment";
    /**
     * Rows cached by addPreferences so that bindPreferenceListeners and the Fit callbacks can
     * change their enabled state or visibility later.
     */
    private Preference generateRandomStepsPreference;
    private Preference generateFixedStepsPreference;
    private Preference sendDatabasePreference;
    private Preference resetNotificationsPreference;
    private Preference triggerBgSyncPreference;
    private Preference disableVibrationPreference;
    private Preference resetUpdateDialogPreference;
    private Preference googleFitResetPreference;
    private Preference editPlanPreference;


    /**
     * Created and connected in onCreate; the Fit reset row reads isConnected and getClient from
     * it.
     */
    private GoogleFitHelper fitHelper;
    /**
     * Last day handed to StepGenerator by either generator row, built at local midnight. Being
     * static, it is shared by every instance and outlives the fragment, so the random generator's
     * repeat check spans screen visits.
     */
    public static Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper gets this fragment as its listener, so onFitConnected and onAuthNeeded drive
        // the Fit reset row's enabled state.
        this.fitHelper = new GoogleFitHelper(getActivity(), this);
        this.fitHelper.connect();

        // Each setup call dereferences the result of findPreference without a null check, so every
        // keyed row must already be in the hierarchy once super.onCreate returns.
        setVersionCodeSummary();
        setupRandomStepsPreference();
        setupGenerateFixedStepsPreference();
        setupSendDatabasePreference();
        setupBgSyncPreference();
        setupVibrationPreference();
        setupResetNotificationsPreference();
        setupResetGoogleFitPreference();
        setupResetUpdateDialogPreference();
        setupTimezonePreference();
        setupAppCompatPreference();
        setupRnaPreference();
        setupInstabugPreference();
        setupSsoPreference();
        setupInitialSyncPreference();
        setupNewRelicPreference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        getSettingsActivity().getSupportActionBar().setTitle("Developer Settings");
    }

    /**
     * Enabled here and disabled in onAuthNeeded, so the row follows the live connection
     * state.
     */
    @Override
    public void onFitConnected() {
        googleFitResetPreference.setEnabled(true);
    }

    @Override
    public void onAuthNeeded() {
        googleFitResetPreference.setEnabled(false);
    }

    @Override
    protected void addPreferences() {
        // Only the rows whose state changes later are cached here; the version, timezone, test and
        // sync-interval rows are looked up by key again inside their own setup methods.
        addPreferencesFromResource(R.xml.pref_developer);
        generateRandomStepsPreference = findPreference(getString(R.string.pref_key_developer_generate_random_steps_sleep));
        generateFixedStepsPreference = findPreference(getString(R.string.pref_key_developer_generate_fixed_steps));
        sendDatabasePreference = findPreference(getString(R.string.pref_key_developer_send_database));
        triggerBgSyncPreference = findPreference(getString(R.string.pref_key_developer_trigger_bg_sync));
        resetNotificationsPreference = findPreference(getString(R.string.pref_key_reset_all_notifications));
        googleFitResetPreference = findPreference(getString(R.string.pref_key_reset_google_fit));
        resetUpdateDialogPreference = findPreference(getString(R.string.pref_key_reset_last_time_please_update_app_dialog_was_shown));
        disableVibrationPreference = findPreference(getString(R.string.pref_key_developer_moment_disable_vibration));
        editPlanPreference = findPreference(getString(R.string.pref_key_edit_plan));
    }

    @Override
    protected void bindPreferenceListeners() {
        // These rows are enabled unconditionally; only the vibration and edit-plan rows depend on
        // device or account state.
        generateRandomStepsPreference.setEnabled(true);
        generateFixedStepsPreference.setEnabled(true);
        sendDatabasePreference.setEnabled(true);
        resetNotificationsPreference.setEnabled(true);
        triggerBgSyncPreference.setEnabled(true);

        // The vibration toggle is usable only with a paired wearable for which isMoment is true
        // and whose firmware passes isVersionAtLeast against "1.4"; with no wearable row it is
        // disabled.
        DeviceTables.DeviceRow deviceRow = DeviceManager.getInstance(getActivity()).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        if (deviceRow == null) {
            disableVibrationPreference.setEnabled(false);
        }
        else
        {
            boolean moment =  (deviceRow.isMoment() && DeviceTables.DeviceRow.isVersionAtLeast(deviceRow.firmwareVersion, "1.4"));
            disableVibrationPreference.setEnabled(moment);
        }

        // The check mark mirrors the vibration flag stored in the low power mode preferences, not
        // a value read from the watch; the instanceof guard skips this when the row is of another
        // type.
        if (disableVibrationPreference instanceof CheckBoxPreference) {
            ((CheckBoxPreference) disableVibrationPreference).setChecked(OrbitPreferences.getInstance(getActivity()).getMomentLowPowerModeData().isVibrationDisabled());
        }

        resetUpdateDialogPreference.setEnabled(true);
        // Hidden until the plan lookup below finishes, so it never appears for a user without an
        // active plan; if the lookup fails, swallowError leaves it hidden.
        editPlanPreference.setVisible(false);
        // defer postpones buildTrainingPlanStatus until subscription, so subscribeOn runs the
        // content provider query on the computation scheduler, while observeOn delivers the pair
        // to bindEditPlanPreference on the main thread, where the view may be changed.
        Observable.defer(() -> buildTrainingPlanStatus())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(result -> bindEditPlanPreference((Pair<Boolean, TrainingPlanStatus.Row>) result),
                        DeveloperPreferenceFragment::swallowError);
    }

    /**
     * Returns a single pair whose first element says whether an active plan status exists and
     * whose second is that row or null. The user id is unboxed with longValue, so an unset id
     * throws; because this runs inside defer, the exception reaches swallowError rather than the
     * caller.
     */
    public Observable<Pair<Boolean, TrainingPlanStatus.Row>> buildTrainingPlanStatus() {
        TrainingPlanStatus.Row status = PlanContentProviderManager.getInstance(getActivity()).getActiveTrainingPlanStatus(UserSession.getInstance().userId.get().longValue());
        return Observable.just(new Pair<>(status != null, status));
    }

    /**
     * Visibility follows the pair's flag, and the click listener is installed even when the flag
     * is false, where the hidden row cannot be tapped. The null check covers a row that
     * addPreferences did not find.
     */
    public void bindEditPlanPreference(Pair<Boolean, TrainingPlanStatus.Row> planStatus) {
        if (editPlanPreference != null) {
            editPlanPreference.setVisible(planStatus.first);
            editPlanPreference.setOnPreferenceClickListener(preference -> launchEditPlan(planStatus, preference));
        }
    }

    /**
     * Opens the start-day dialog for the active plan row; returning false tells the Preference the
     * click was not fully handled, so its default click handling still runs afterwards.
     */
    public boolean launchEditPlan(Pair<Boolean, TrainingPlanStatus.Row> planStatus, Preference preference) {
        PlanStartDateDialog.showChangeDayDialog(getActivity(), planStatus.second);
        return false;
    }

    /**
     * Error handler for the plan lookup: the error is dropped and the edit-plan row stays hidden.
     */
    public static void swallowError(Throwable error) {
    }

    /**
     * Shows the installed version code of the package named below as the row's summary; if that
     * package is not found, the summary reads "0".
     */
    private void setVersionCodeSummary() {
        int versionCode = 0;
        try {
            versionCode = getContext().getPackageManager().getPackageInfo("com.dradatro.android.me.lite", 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            // noop
        }
        findPreference(getString(R.string.pref_key_developer_version_code))
                .setSummary(String.valueOf(versionCode));
    }

    /**
     * Opens a date picker preset to today; picking a day generates data for it with
     * StepGenerator's two-argument generate.
     */
    private void setupRandomStepsPreference() {
        findPreference(getString(R.string.pref_key_developer_generate_random_steps_sleep))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so
                        // today's values are passed on unchanged.
                        final Calendar today = Calendar.getInstance();
                        int day = today.get(Calendar.DAY_OF_MONTH);
                        int month = today.get(Calendar.MONTH);
                        int year = today.get(Calendar.YEAR);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {
                                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                          int dayOfMonth) {
                                        GregorianCalendar pickedDate = new GregorianCalendar(year,monthOfYear,dayOfMonth);
                                        // Generation is skipped when the picked day equals the
                                        // last generated day: both calendars are built at local
                                        // midnight, so compareTo returns 0 for the same day.
                                        // Example: picking day D twice generates once, picking D
                                        // and then D+1 generates twice, and a day last used by the
                                        // fixed-steps row is skipped here too.
                                        if(calendar == null || calendar.compareTo(pickedDate) != 0) {
                                            calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                            StepGenerator generator = new StepGenerator();
                                            generator.generate(calendar, getActivity());
                                        }
                                    }
                                }, year, month, day);
                        // Back presses and outside taps cannot close the picker; it closes only
                        // through its own buttons.
                        datePickerDialog.setCancelable(false);
                        datePickerDialog.setCanceledOnTouchOutside(false);
                        datePickerDialog.setTitle("Select Date");
                        datePickerDialog.show();

                        return true;
                    }
                });
    }

    //region generate steps
    private void setupGenerateFixedStepsPreference() {
        // Same picker flow as the random row, but the chosen day opens a form for an exact step
        // count, an optional goal and an auto-sync flag, which go to StepGenerator's five-argument
        // generate.
        findPreference(getString(R.string.pref_key_developer_generate_fixed_steps))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        final Calendar today = Calendar.getInstance();
                        int day = today.get(Calendar.DAY_OF_MONTH);
                        int month = today.get(Calendar.MONTH);
                        int year = today.get(Calendar.YEAR);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {
                                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                          int dayOfMonth) {
                                        // The shared date is stored only once a valid count is
                                        // entered.
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                                        // Inflated with a null parent because the builder's
                                        // setView attaches it; the dialog gets no builder buttons,
                                        // so the layout's generate and cancel buttons do the
                                        // closing.
                                        final View dialogView = inflater.inflate(R.layout.dialog_dev_generate_steps, null);
                                        builder.setView(dialogView);

                                        final EditText stepCountEditText = (EditText) dialogView.findViewById(R.id.dev_dialog_step_count);
                                        final EditText stepGoalEditText = (EditText) dialogView.findViewById(R.id.dev_dialog_step_goal);
                                        final CheckBox autoSyncCheckBox = (CheckBox) dialogView.findViewById(R.id.dev_dialog_step_generation_auto_sync);

                                        Button generateButton = (Button) dialogView.findViewById(R.id.dev_dialog_btn_generate);
                                        Button cancelButton = (Button) dialogView.findViewById(R.id.dev_dialog_btn_cancel);

                                        // Created before the button listeners so they can capture
                                        // it to dismiss or cancel it.
                                        final AlertDialog alertDialog = builder.create();

                                        generateButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String stepsCountTextString = stepCountEditText.getText().toString();
                                                String stepsGoalTextString = stepGoalEditText.getText().toString();

                                                // An empty count does nothing and leaves the form
                                                // open. Example: count "5000" with an empty goal
                                                // calls generate with 5000 and -1, -1 being the
                                                // value used here when the goal field is blank.
                                                if(!StringUtils.isNullOrEmpty(stepsCountTextString)) {
                                                    int stepsCount;
                                                    int stepsGoal = -1;
                                                    // Text that is not an integer, or one outside int
                                                    // range such as "3000000000", throws
                                                    // NumberFormatException; the click then returns with
                                                    // the form still open and the shared day unchanged.
                                                    try {
                                                        stepsCount = Integer.valueOf(stepsCountTextString);
                                                        if(!StringUtils.isNullOrEmpty(stepsGoalTextString)) {
                                                            stepsGoal = Integer.valueOf(stepsGoalTextString);
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        return;
                                                    }

                                                    // The shared day is overwritten on every valid
                                                    // generation, even for a day already generated,
                                                    // unlike the random row, which skips repeats.
                                                    calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                                    StepGenerator generator = new StepGenerator();
                                                    generator.generate(calendar, getActivity(), autoSyncCheckBox.isChecked(), stepsCount, stepsGoal);

                                                    alertDialog.dismiss();
                                                }
                                            }
                                        });

                                        cancelButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.cancel();
                                            }
                                        });

                                        alertDialog.show();
                                    }
                                }, year, month, day);
                        datePickerDialog.setCancelable(false);
                        datePickerDialog.setCanceledOnTouchOutside(false);
                        datePickerDialog.setTitle("Select Date");
                        datePickerDialog.show();
                        return true;
                    }
                });
    }
    //endregion

    //region send database
    private void setupSendDatabasePreference() {
        findPreference(getString(R.string.pref_key_developer_send_database))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        sendDatabase();
                        return true;
                    }
                });
    }

    /**
     * Copies the app database into a shared_files folder under the app's files directory with a
     * fixed name. It then exposes the copy through the FileProvider authority from resources and
     * opens a share chooser with it attached.
     */
    private void sendDatabase() {
        // The source path is resolved under Environment.getDataDirectory, so it relies on the
        // package's database being at that fixed location.
        File dbFile = new File(Environment.getDataDirectory(), "//data//com.dradatro.android.me.lite//databases//me_db");

        File sharedFilesDirectory = new File(getActivity().getFilesDir(), "shared_files");
        // mkdirs is harmless when the folder already exists; its result is not checked, so a
        // failure to create it shows up as an exception in the copy below.
        sharedFilesDirectory.mkdirs();

        String dbTargetFileName = "database_me.sqlite";
        File dbTargetFile = new File(sharedFilesDirectory, dbTargetFileName);

        if (dbTargetFile.exists()) {
            dbTargetFile.delete();
        }
        // try-with-resources closes both channels even when the copy fails. transferFrom is asked
        // for src.size() bytes starting at position 0 in one call. Any exception, such as a
        // missing source file, is logged and the share is abandoned.
        try (FileChannel src = new FileInputStream(dbFile).getChannel();
             FileChannel dst = new FileOutputStream(dbTargetFile).getChannel()) {
            dst.transferFrom(src, 0, src.size());
        }
        catch (Exception e) {
            Logger.error(TAG, "sendDatabase", e);
            return;
        }

        // FileProvider maps the private file to a content URI, since a path inside app-private
        // storage cannot be opened by the receiving app.
        final Uri zipFileUri = FileProvider.getUriForFile(getActivity(), getString(R.string.flavor_contentprovider_shared_files), dbTargetFile);
        // Read access to the URI is granted explicitly to the one package named here.
        getActivity().grantUriPermission("com.google.android.gm", zipFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String subject = "Database from Dradatro Me ";
        String appVersionString = "app version: " + AccountInfo.get(getActivity()).appVersion;

        // The subject joins the fixed prefix and the app version from AccountInfo; the address
        // extra holds a single empty string.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/zip");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject + appVersionString);
        shareIntent.putExtra(Intent.EXTRA_STREAM, zipFileUri);
        startActivity(Intent.createChooser(shareIntent, "Send mail..."));
    }
    //endregion

    private void setupResetNotificationsPreference() {
        findPreference(getString(R.string.pref_key_reset_all_notifications))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Clears the shown flag for notification ids 0 through 99, 100 ids in all;
                        // ids of 100 or more are not touched. The shared counter is then set to 0
                        // and a toast confirms.
                        for(int i = 0; i < 100; i++) {
                            NotificationTimes.clearNotificationShown(getActivity(), i);
                        }

                        ServiceHolder.getInstance().notificationsCounter.set(0);

                        Toast.makeText(getActivity(), "DONE",
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
    }

    private void setupResetGoogleFitPreference() {
        findPreference(getString(R.string.pref_key_reset_google_fit))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Fit is disabled for the client and the default account is cleared with a
                        // reconnect only while the helper reports a connection; the DONE toast
                        // appears in both cases.
                        if (fitHelper.isConnected()) {
                            Fitness.ConfigApi.disableFit(fitHelper.getClient());
                            fitHelper.getClient().clearDefaultAccountAndReconnect();
                        }
                        Toast.makeText(getActivity(), "DONE",
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
    }

    private void setupResetUpdateDialogPreference() {
        findPreference(getString(R.string.pref_key_reset_last_time_please_update_app_dialog_was_shown))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ServiceHolder.getService().lastTimePleaseUpdateDialogShown.set(0L);
                        Toast.makeText(getActivity(), "Time reset is DONE",
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
    }

    private void setupBgSyncPreference() {
        findPreference(getString(R.string.pref_key_developer_trigger_bg_sync))
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The new value is parsed from its string form, so a Boolean and a "true"
                        // string both work. Checked reschedules background sync through
                        // scheduleWithInterval with 60; unchecked returns to the default schedule.
                        // Returning true lets the new state be saved.
                        boolean setFrequentInterval = Boolean.parseBoolean(newValue.toString());
                        if (setFrequentInterval) {
                            BackgroundSyncIntentService.scheduleWithInterval(getActivity(), 60, false);
                        }
                        else {
                            BackgroundSyncIntentService.schedule(getActivity());
                        }
                        return true;
                    }
                });
    }

    private void setupVibrationPreference() {
        findPreference(getString(R.string.pref_key_developer_moment_disable_vibration))
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {

                        // Sends a battery config to the wearable in which only the vibration flag
                        // is set, from the new checkbox value; the other fields keep whatever the
                        // constructor gives them.
                        final BatteryConfigData batteryConfigData = new BatteryConfigData();

                        BatteryConfigCallback writeBatteryConfigCallback = new BatteryConfigCallback();
                        writeBatteryConfigCallback.setPayload(batteryConfigData);
                        writeBatteryConfigCallback.setName("setWatchBatteryConfigCallback");

                        // Both branches copy the new value: checked disables vibration on the
                        // watch, unchecked enables it.
                        boolean enable = Boolean.parseBoolean(newValue.toString());
                        if (enable) {
                            batteryConfigData.setVibrationDisabled(true);
                        }
                        else {
                            batteryConfigData.setVibrationDisabled(false);
                        }

                        // The outcome of the write is only logged, and the listener returns true
                        // regardless, so the checkbox value is saved whatever the watch reports. A
                        // foreground sync is started once the request has been handed off, without
                        // depending on either callback.
                        WearableConnectionFacade.fetchWithCallback(getActivity(), writeBatteryConfigCallback, new WearableConnectionFacade.ResultCallback2() {
                            @Override
                            public void onSuccess() {
                                Logger.info(TAG, "BatteryConfigData was set successfully on Moment");
                            }

                            @Override
                            public void onError() {
                                Logger.info(TAG, "Failure when setting BatteryConfigData on Moment");
                            }
                        });
                        ForegroundSyncService.start(getContext());
                        return true;
                    }
                });
    }

    private void setupTimezonePreference() {
        findPreference(getString(R.string.pref_key_developer_timezone_changes))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(new Intent(getActivity(), TimezonesActivity.class));
                        return true;
                    }
                });
    }

    private void setupAppCompatPreference() {
        findPreference(getString(R.string.pref_key_developer_test_app_compat_dialogs))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(new Intent(getActivity(), TestAppCompatDialogsActivity.class));
                        return true;
                    }
                });
    }

    private void setupRnaPreference() {
        findPreference(getString(R.string.pref_key_developer_test_choose_rna))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Builds an update request against the hubs URL with version "2.8" and
                        // starts the BundleDownloadPresenter screen for it from the host activity.
                        FragmentActivity mContext = DeveloperPreferenceFragment.this.getActivity();
                        mContext.startActivity(BundleDownloadPresenter.createIntent(mContext,
                                RnaUpdateHelper.buildUpdateRequest(mContext, ServerEndpoints.getHubsUrl(), "2.8")));
                        return true;
                    }
                });
    }

    private void setupInstabugPreference() {
        findPreference(getString(R.string.pref_key_developer_instabug_enabled))
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The cast unboxes newValue, so the row must deliver a Boolean, as
                        // checkbox and switch rows do. The flag is stored on the shared service,
                        // and returning true also saves the row's own value.
                        boolean enable = (boolean) newValue;
                        ServiceHolder.getService().developerInstabugEnabled.set(enable);
                        return true;
                    }
                });
    }

    private void setupSsoPreference() {
        findPreference(getString(R.string.pref_key_developer_test_sso))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(new Intent(getActivity(), TestSsoActivity.class));
                        return true;
                    }
                });
    }

    private void setupInitialSyncPreference() {
        findPreference(getString(R.string.pref_key_developer_initial_sync_interval))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The dialog cannot be closed by back or outside touches; returning false
                        // leaves the click unhandled for the Preference.
                        final DeveloperInitialSyncDurationDialog dialog = new DeveloperInitialSyncDurationDialog(getActivity());
                        dialog.setCancelable(false);
                        dialog.show();
                        return false;
                    }
                });
    }

    private void setupNewRelicPreference() {
        findPreference(getString(R.string.pref_key_developer_test_new_relic))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(new Intent(getActivity(), TestNewRelicActivity.class));
                        return true;
                    }
                });
    }
}
