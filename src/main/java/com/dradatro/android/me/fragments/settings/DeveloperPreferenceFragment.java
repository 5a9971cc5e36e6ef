/*
 * Builds the developer settings screen: it inflates the developer preference XML, caches the
 * preferences it later enables or disables, and in onCreate attaches a click or change listener to
 * each entry it looks up. The actions fill the static StepDataGenerator.hourSteps list and
 * generate step data for a picked date, copy the app database into a shared folder and hand it to
 * a mail chooser, reschedule background sync, send a vibration setting to the wearable, reset
 * values in AppSettings and reset Google Fit. Other entries open test activities. Both step
 * generators share the static calendar field so that a date picked twice in a row is skipped.
 * FitManager reports connection changes through the two listener methods, which enable or disable
 * the Google Fit reset entry.
 */
package com.dradatro.android.me.fragments.settings;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.fitness.Fitness;
import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.me.activities.TestAppCompatDialogsActivity;
import com.dradatro.android.me.activities.TimezonesActivity;
import com.dradatro.android.me.fragments.dialog.DeveloperInitialSyncDurationDialog;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.BackgroundSyncIntentService;
import com.dradatro.android.me.services.ForegroundSyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.GregorianCalendar;

import common.AppContext;
import common.AppLogger;
import common.AppSettings;
import common.AppSettingsStore;
import common.AppStore;
import common.CapabilityInfo;
import common.ConfigSync;
import common.ConnectionType;
import common.DeviceCapabilities;
import common.FitManager;
import common.IntentFactory;
import common.LinkBuilder;
import common.NewRelicTestActivity;
import common.PrefsHolder;
import common.SsoTestActivity;
import common.StepDataGenerator;
import common.WearableCommand;

/**
 * Implements FitManager.FitConnectionListener because onCreate registers this fragment with
 * FitManager.getInstance(this), and the two callbacks at the end keep the Google Fit reset entry
 * in step with the connection state.
 */
public class DeveloperPreferenceFragment extends BasePreferenceFragment implements FitManager.FitConnectionListener {
    /**
     * Last date chosen in either step generator. It is static, so it is shared by both pickers and
     * outlives this fragment. Picking the last used date again in either picker does nothing until
     * a different date has been used.
     */
    public static Calendar calendar;
    /**
     * Preference references cached by loadPreferences so that setUpPreferences can enable or
     * disable them without looking them up again.
     */
    private Preference mGenerateRandomStepsSleepPreference;
    private Preference mGenerateFixedStepsPreference;
    private Preference mSendDatabasePreference;
    private Preference mTriggerBackgroundSyncPreference;
    private Preference mResetNotificationsPreference;
    /**
     * Enabled or disabled only by the Fit connection callbacks, not by setUpPreferences.
     */
    private Preference resetGoogleFitPreference;
    private Preference mResetUpdateDialogPreference;
    private Preference mMomentVibrationPreference;
    /**
     * Obtained in onCreate with this fragment as its listener; the Google Fit reset handler reads
     * its fitClient.client.
     */
    FitManager fitManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every findPreference call below needs the preference XML to have been added already. If
        // it has not been added, findPreference returns null and the chained listener call throws.
        super.onCreate(savedInstanceState);

        fitManager = FitManager.getInstance(this);

        findPreference(getString(R.string.pref_key_developer_generate_random_steps_sleep)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The picker opens at today's date. The listener receives whatever date the user
                // confirms.
                final Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);

                //Date picker to choose the active day
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        GregorianCalendar selectedDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        //Skip the date if it is the one that was selected last
                        if (calendar == null || calendar.compareTo(selectedDate) != 0) {
                            calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            //Generate an object that contains step values within each hour of the day
                            StepDataGenerator stepDataGenerator = new StepDataGenerator();
                            // hourSteps is static and survives earlier runs, so it is cleared
                            // first. Without the clear, each add(index, ...) would insert ahead of
                            // the old entries and shift them, and the list would grow past 24.
                            StepDataGenerator.hourSteps.clear();
                            // Hours 0–6 and 22–23 use the no-argument HourSteps, while hours 7–21
                            // pass two numbers each. The list index is the hour of day, 0 to 23.
                            StepDataGenerator.hourSteps.add(0, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(1, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(2, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(3, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(4, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(5, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(6, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(7, stepDataGenerator.new HourSteps(10, 300));
                            StepDataGenerator.hourSteps.add(8, stepDataGenerator.new HourSteps(10, 500));
                            StepDataGenerator.hourSteps.add(9, stepDataGenerator.new HourSteps(10, 1200));
                            StepDataGenerator.hourSteps.add(10, stepDataGenerator.new HourSteps(10, 600));
                            StepDataGenerator.hourSteps.add(11, stepDataGenerator.new HourSteps(10, 1000));
                            StepDataGenerator.hourSteps.add(12, stepDataGenerator.new HourSteps(10, 2200));
                            StepDataGenerator.hourSteps.add(13, stepDataGenerator.new HourSteps(10, 3600));
                            StepDataGenerator.hourSteps.add(14, stepDataGenerator.new HourSteps(10, 600));
                            StepDataGenerator.hourSteps.add(15, stepDataGenerator.new HourSteps(10, 500));
                            StepDataGenerator.hourSteps.add(16, stepDataGenerator.new HourSteps(10, 100));
                            StepDataGenerator.hourSteps.add(17, stepDataGenerator.new HourSteps(10, 300));
                            StepDataGenerator.hourSteps.add(18, stepDataGenerator.new HourSteps(10, 600));
                            StepDataGenerator.hourSteps.add(19, stepDataGenerator.new HourSteps(200, 400));
                            StepDataGenerator.hourSteps.add(20, stepDataGenerator.new HourSteps(100, 400));
                            StepDataGenerator.hourSteps.add(21, stepDataGenerator.new HourSteps(50, 300));
                            StepDataGenerator.hourSteps.add(22, stepDataGenerator.new HourSteps());
                            StepDataGenerator.hourSteps.add(23, stepDataGenerator.new HourSteps());
                            // Runs only after all 24 hourly entries are in place. This generator
                            // passes false as the last argument, and the fixed-count generator
                            // passes true.
                            stepDataGenerator.generate(calendar, getActivity(), false);
                        }
                    }
                }, year, month, day);
                // The dialog cannot be dismissed with back or an outside touch, so only its own
                // buttons close it.
                datePicker.setCancelable(false);
                datePicker.setCanceledOnTouchOutside(false);
                datePicker.setTitle("Select Date");
                datePicker.show();
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_developer_generate_fixed_steps)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);

                //Date picker to choose the active day
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        GregorianCalendar selectedDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        //Skip the date if it is the one that was selected last
                        if (calendar == null || calendar.compareTo(selectedDate) != 0) {
                            // The date is stored only once a valid count is entered.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Generate fixed step count");
                            builder.setMessage("Enter Step Count");
                            final EditText text = new EditText(getActivity());
                            text.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            ));
                            builder.setView(text);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // An empty field does nothing and leaves the dialog closed,
                                    // and the date is not recorded.
                                    String value = text.getText().toString();
                                    boolean isInputEmpty = value == null || value.length() == 0;
                                    if (!isInputEmpty) {
                                        // Integer.valueOf throws NumberFormatException for text
                                        // that is not an integer or lies beyond int range. Such
                                        // input generates nothing.
                                        int stepCount;
                                        try {
                                            stepCount = Integer.valueOf(value);
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(getActivity(), "Invalid step count", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);

                                        StepDataGenerator stepDataGenerator = new StepDataGenerator();
                                        StepDataGenerator.hourSteps.clear();
                                        int distributedSteps = 0;
                                        // Each hour gets a truncated share of stepCount. Hours 1–2
                                        // get 5%, 3–4 get 10%, 5–6 get 15% and 7–8 get 2.5%, which
                                        // sums to 65%. Hour 0 and hours 9–23 get 0, because the
                                        // first test requires hour > 0.
                                        for (int hour = 0; hour < 24; hour++) {
                                            int hourStepCount;
                                            if (hour > 0 && hour <= 2) {
                                                hourStepCount = (int) (stepCount * 0.05);
                                            } else if (hour >= 3 && hour <= 4) {
                                                hourStepCount = (int) (stepCount * 0.1);
                                            } else if (hour >= 5 && hour <= 6) {
                                                hourStepCount = (int) (stepCount * 0.15);
                                            } else if (hour >= 7 && hour <= 8) {
                                                hourStepCount = (int) (stepCount * 0.025);
                                            } else {
                                                hourStepCount = 0;
                                            }
                                            StepDataGenerator.hourSteps.add(hour, stepDataGenerator.new HourSteps(hourStepCount));
                                            // A running total of what the shares actually handed
                                            // out, after the int cast has dropped any fractions.
                                            distributedSteps += hourStepCount;
                                        }
                                        //The steps not yet distributed are added to hour 3
                                        int hourThreeSteps = StepDataGenerator.hourSteps.get(3).steps + (stepCount - distributedSteps);
                                        // set replaces the hour-3 entry in place, so the list
                                        // keeps exactly 24 entries.
                                        StepDataGenerator.hourSteps.set(3, stepDataGenerator.new HourSteps(hourThreeSteps));
                                        stepDataGenerator.generate(calendar, getActivity(), true);
                                    }
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closes the count dialog without recording the date, so the
                                    // same date can be picked again.
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }, year, month, day);
                datePicker.setCancelable(false);
                datePicker.setCanceledOnTouchOutside(false);
                datePicker.setTitle("Select Date");
                datePicker.show();
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_developer_send_database)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // java.io.File collapses repeated separators, so the doubled slashes resolve to an
                // ordinary path to the database file under the system data directory.
                File dradatroExportedDb = new File(Environment.getDataDirectory(), "//data//com.dradatro.android.me.lite//databases//me_db");

                // The copy goes under the app's files directory in shared_files. mkdirs does
                // nothing if the folder already exists.
                File sharedFilesDir = new File(getActivity().getFilesDir(), "shared_files");
                sharedFilesDir.mkdirs();

                File exportedDb = new File(sharedFilesDir, "database_me.sqlite");
                // Removes any copy left by an earlier export before a fresh one is written.
                if (exportedDb.exists()) {
                    exportedDb.delete();
                }

                // try-with-resources closes both channels whether the copy succeeds or fails.
                try (FileChannel src = new FileInputStream(dradatroExportedDb).getChannel();
                     FileChannel dst = new FileOutputStream(exportedDb).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                } catch (Exception e) {
                    AppLogger.error("DevPrefFragment", "sendDatabase", e);
                    return true;
                }

                // FileProvider.getUriForFile throws IllegalArgumentException if the file is not
                // under a path that the provider named by this authority string declares.
                Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.flavor_contentprovider_shared_files), exportedDb);
                // The explicit read grant goes to the one package named here, not to every app the
                // chooser lists.
                getActivity().grantUriPermission("com.google.android.gm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                String appVersionText = "app version: " + AppContext.getInstance().versionInfo.version;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("application/zip");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Database from Example App " + appVersionText);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Send mail..."));
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_developer_trigger_bg_sync)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (Boolean.parseBoolean(newValue.toString())) {
                    // A checked value schedules a single alarm with 1 × 60 × 1 × 1000 = 60000 as
                    // its interval argument. Unchecking it goes back to the repeating schedule.
                    BackgroundSyncIntentService.scheduleAlarm(getActivity(), 1 * 60 * 1L * 1000L, false);
                } else {
                    BackgroundSyncIntentService.scheduleRepeating(getActivity());
                }
                // Returning true lets the preference store the new checked state.
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_developer_moment_disable_vibration)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The command carries the battery config, and the named callback identifies the
                // reply. vibrationDisabled mirrors the new checkbox value.
                BatteryConfigData batteryConfigData = new BatteryConfigData();
                WearableCommand wearableCommand = new WearableCommand();
                wearableCommand.setData(batteryConfigData);
                wearableCommand.callbackName = "setWatchBatteryConfigCallback";

                if (Boolean.parseBoolean(newValue.toString())) {
                    batteryConfigData.vibrationDisabled = true;
                } else {
                    batteryConfigData.vibrationDisabled = false;
                }

                // The result is only logged either way. The preference change is accepted before
                // the wearable answers.
                ConfigSync.send(getActivity(), wearableCommand, new ConfigSync.CommandResultCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.info("DevPrefFragment", "BatteryConfigData was set successfully on Moment");
                    }

                    @Override
                    public void onError() {
                        AppLogger.info("DevPrefFragment", "Failure when setting BatteryConfigData on Moment");
                    }
                });
                // A foreground sync is started right after the command is sent, whatever its
                // outcome.
                ForegroundSyncService.start(getContext());
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_reset_all_notifications)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Removes the keys notification_shown_0 through notification_shown_99 from the
                // default shared preferences, committing each removal synchronously. Keys with a
                // higher index are left untouched.
                final int MAX_NOTIFICATIONS = 100;
                for (int i = 0; i < MAX_NOTIFICATIONS; i++) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("notification_shown_" + i);
                    editor.commit();
                }
                // AppSettings.instance is created here if nothing has set it yet, so the reset
                // below cannot hit a null. The same guard appears in the other AppSettings
                // handlers.
                if (AppSettings.instance == null) {
                    AppSettings.instance = new AppSettingsStore();
                }
                AppSettings.instance.notificationCount.set(0);
                Toast.makeText(getActivity(), "DONE", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_reset_google_fit)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The client is checked for null before isConnected is called. When it is not
                // connected, nothing is reset, but the toast still says DONE.
                boolean isFitConnected = fitManager.fitClient.client != null && fitManager.fitClient.client.isConnected();
                if (isFitConnected) {
                    // Fit is disabled for the connected client first, then its default account is
                    // cleared and the client reconnects.
                    Fitness.ConfigApi.disableFit(fitManager.fitClient.client);
                    fitManager.fitClient.client.clearDefaultAccountAndReconnect();
                }
                Toast.makeText(getActivity(), "DONE", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_reset_last_time_please_update_app_dialog_was_shown)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (AppSettings.instance == null) {
                    AppSettings.instance = new AppSettingsStore();
                }
                // Sets lastSyncTimestamp to 0, whatever the preference key's name says.
                AppSettings.instance.lastSyncTimestamp.set((long) 0);
                Toast.makeText(getActivity(), "Time reset is DONE", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_developer_timezone_changes)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), TimezonesActivity.class);
                startActivity(intent);
                return true;
            }
        });

        findPreference(getString(R.string.pref_key_developer_test_app_compat_dialogs)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), TestAppCompatDialogsActivity.class);
                startActivity(intent);
                return true;
            }
        });
        findPreference(getString(R.string.pref_key_developer_test_choose_rna))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        final FragmentActivity activity = getActivity();
                        // The link is built from the current AppStore value and the fixed version
                        // string "1.9.3", then turned into an intent by IntentFactory.
                        Intent launchUpdateActivityIntent = IntentFactory.createIntent(activity, LinkBuilder.build(activity, AppStore.get(), "1.9.3"));

                        activity.startActivity(launchUpdateActivityIntent);
                        return true;
                    }
                });

        findPreference(getString(R.string.pref_key_developer_instabug_enabled))
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                        if (AppSettings.instance == null) {
                            AppSettings.instance = new AppSettingsStore();
                        }
                        // The new value is cast straight to Boolean, unlike the sync toggle, which
                        // parses newValue.toString().
                        AppSettings.instance.instabugEnabled.set((Boolean) newValue);

                        return true;
                    }
                });

        findPreference(getString(R.string.pref_key_developer_test_sso))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        Intent intent = new Intent(getActivity(), SsoTestActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });

        findPreference(getString(R.string.pref_key_developer_initial_sync_interval)).
                setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DeveloperInitialSyncDurationDialog developerInitialSyncDurationDialog =
                        new DeveloperInitialSyncDurationDialog(getActivity());
                developerInitialSyncDurationDialog.setCancelable(false);
                developerInitialSyncDurationDialog.show();
                // Returns false, unlike the other click handlers. Returning false reports the
                // click as not handled, so the preference's default click handling still runs
                // after the dialog is shown.
                return false;
            }
        });

        findPreference(getString(R.string.pref_key_developer_test_new_relic))
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), NewRelicTestActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the action bar title on every resume, so it is restored when this screen returns to
        // the front.
        getSettingsActivity().getSupportActionBar().setTitle("Developer Settings");
    }

    @Override
    protected final void loadPreferences() {
        // Adds the preferences from the XML. The lookups that follow, and every later
        // findPreference, depend on it.
        addPreferencesFromResource(R.xml.pref_developer);

        mGenerateRandomStepsSleepPreference = findPreference(getString(R.string.pref_key_developer_generate_random_steps_sleep));
        mGenerateFixedStepsPreference = findPreference(getString(R.string.pref_key_developer_generate_fixed_steps));
        mSendDatabasePreference = findPreference(getString(R.string.pref_key_developer_send_database));
        mTriggerBackgroundSyncPreference = findPreference(getString(R.string.pref_key_developer_trigger_bg_sync));
        mResetNotificationsPreference = findPreference(getString(R.string.pref_key_reset_all_notifications));
        resetGoogleFitPreference = findPreference(getString(R.string.pref_key_reset_google_fit));
        mResetUpdateDialogPreference = findPreference(getString(R.string.pref_key_reset_last_time_please_update_app_dialog_was_shown));
        mMomentVibrationPreference = findPreference(getString(R.string.pref_key_developer_moment_disable_vibration));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void setUpPreferences() {
        // Dereferences the fields set in loadPreferences, so it relies on loadPreferences having
        // run first.
        mGenerateRandomStepsSleepPreference.setEnabled(true);
        mGenerateFixedStepsPreference.setEnabled(true);
        mSendDatabasePreference.setEnabled(true);
        mResetNotificationsPreference.setEnabled(true);
        mTriggerBackgroundSyncPreference.setEnabled(true);

        // Looks up the connected wearable's capability details. A null result means no wearable is
        // known, and the vibration entry is disabled.
        CapabilityInfo.CapabilityDetails wearabledetails = DeviceCapabilities.getInstance(getActivity()).getCapability(ConnectionType.DeviceType.WEARABLE);
        if (wearabledetails == null) {
            mMomentVibrationPreference.setEnabled(false);
        } else {
            int versionComparison;
            // The entry is enabled only for a MOMENT model whose version, compared with "1.4",
            // returns 0 or 1. Short-circuiting means versionComparison is assigned only when the
            // model matches, and it is read only then. Any other model or comparison result
            // disables the entry.
            boolean enable = wearabledetails.model == ConnectionType.DeviceModel.MOMENT
                    && ((versionComparison = CapabilityInfo.CapabilityDetails.compareVersion(wearabledetails.version, "1.4")) == 0
                    || versionComparison == 1);
            mMomentVibrationPreference.setEnabled(enable);
        }
        // The instanceof guard keeps the cast from failing if the XML declares this key as another
        // preference type. The checked state then shows the stored vibrationDisabled value.
        if (mMomentVibrationPreference instanceof CheckBoxPreference) {
            ((CheckBoxPreference) mMomentVibrationPreference).setChecked(PrefsHolder.getInstance(getActivity()).getPrefs().vibrationDisabled);
        }
        mResetUpdateDialogPreference.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFitConnected() {
        // Called by FitManager. Resetting Google Fit is offered only while a connection exists.
        resetGoogleFitPreference.setEnabled(true);
    }

    @Override
    public void onFitNotConnected() {
        resetGoogleFitPreference.setEnabled(false);
    }
}
