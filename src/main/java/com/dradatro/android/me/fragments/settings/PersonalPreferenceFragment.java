/*
 * Personal settings screen, with setup split into two static steps so the phone entry screen can
 * reuse them on a combined screen. injectPersonalPreferences finds the entries by key and stores
 * them in a PreferenceHolder. initializePersonalPreferences then removes or wires each entry based
 * on the user session, device support and stored flags. The steps must run in that order, since
 * initialize reads the holder fields that inject fills. This fragment calls them from
 * loadPreferences and setUpPreferences after inflating the personal XML.
 */
package com.dradatro.android.me.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.dradatro.android.me.activities.StepTrackingSourcesActivity;
import com.dradatro.android.me.event.settings.OpenLoginScreenEvent;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.BackgroundSyncIntentService;

import o.AppContext;
import o.AppSettings;
import o.AppSettingsStore;
import o.CapabilityInfo;
import o.ConnectionType;
import o.DeviceCapabilities;
import o.UserSession;

import org.greenrobot.eventbus.EventBus;

public class PersonalPreferenceFragment extends BasePreferenceFragment {

    private final PreferenceHolder preferences = new PreferenceHolder();

    /**
     * Plain holder for the looked-up entries, shared by both screens. Its fields are null until
     * inject runs, and stay null for keys missing from the screen.
     */
    public static final class PreferenceHolder {
        public Preference login;
        public Preference units;
        public Preference developer;
        public Preference backgroundSync;
        public Preference stepTrackingSources;
        public Preference partners;
        public Preference privacy;
    }

    public static void initializePersonalPreferences(final PreferenceHolder preferences, PreferenceScreen personalPreferenceScreen, final Activity activity) {
        // Logged-in users get no login entry. Otherwise a tap posts OpenLoginScreenEvent on the
        // default EventBus, and returning false leaves the preference's default click handling in
        // place.
        if (UserSession.getInstance().isLoggedIn()) {
            personalPreferenceScreen.removePreference(preferences.login);
        } else {
            preferences.login.setOnPreferenceClickListener(preference -> {
                EventBus.getDefault().post(new OpenLoginScreenEvent());
                return false;
            });
        }

        CapabilityInfo.CapabilityDetails wearableCapabilityDetails = DeviceCapabilities.getInstance(activity).getCapabilityDetails(ConnectionType.DeviceType.WEARABLE);
        boolean isSyncSupported = false;
        // Sync needs wearable details whose supported flag is non-null and true; a null flag
        // counts as unsupported. For example, supported TRUE on API 21 with BLE hardware gives
        // true, while supported null gives false without checking the hardware.
        if (wearableCapabilityDetails != null
                && (wearableCapabilityDetails.supported == null ? false : wearableCapabilityDetails.supported.booleanValue())) {
            // Bluetooth LE needs API level 18 and the hardware feature
            isSyncSupported = Build.VERSION.SDK_INT >= 18
                    && activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        }
        if (isSyncSupported) {
            // The alarm is scheduled or cancelled according to the new value, then returning true
            // lets the checkbox store it. A non-Boolean value is stored without touching the
            // alarm.
            preferences.backgroundSync.setOnPreferenceChangeListener((preference, newValue) -> {
                if (newValue instanceof Boolean) {
                    boolean isEnabled = (boolean) newValue;
                    if (isEnabled) {
                        BackgroundSyncIntentService.scheduleRepeating(activity);
                    } else {
                        BackgroundSyncIntentService.cancelAlarm(activity);
                    }
                }

                return true;
            });
        }

        preferences.stepTrackingSources.setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(activity, StepTrackingSourcesActivity.class);
            activity.startActivity(intent);
            return false;
        });


        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Uses the same hashed key that taps on the about screen's version label toggle; the
        // developer entry is hidden unless that flag is true.
        boolean showDeveloperSetting = appPreferences.getBoolean(String.valueOf("developersettings".hashCode()), false);
        if (!showDeveloperSetting) {
            personalPreferenceScreen.removePreference(preferences.developer);
        }

        // Runs after the listener setup above, so a device without sync support never shows the
        // sync toggle.
        if (!isSyncSupported) {
            personalPreferenceScreen.removePreference(preferences.backgroundSync);
        }

        // The partners entry stays if any one of three checks holds: the configuration's support
        // check for this activity, an account type equal to 5, or the user's opt-in.
        if (!AppContext.getInstance().configuration.isDocomoSupported(activity)
                && !UserSession.getInstance().accountType.get().equals(5)
                && !UserSession.getInstance().optIn.get()) {
            personalPreferenceScreen.removePreference(preferences.partners);
        }
    }

    public static void injectPersonalPreferences(PreferenceHolder preferences, PreferenceScreen personalPreferenceScreen) {
        // Keys come from the screen context's string resources, except two. The developer entry
        // uses the literal key "Developer", and background sync uses the key owned by its
        // AppSettings field.
        Context context = personalPreferenceScreen.getContext();

        if (AppSettingsStore.settings == null) {
            AppSettingsStore.settings = new AppSettings();
        }
        AppSettings settings = AppSettingsStore.settings;

        preferences.login = personalPreferenceScreen.findPreference(context.getString(R.string.pref_key_login));
        preferences.units = personalPreferenceScreen.findPreference(context.getString(R.string.pref_key_units));
        preferences.developer = personalPreferenceScreen.findPreference("Developer");
        preferences.backgroundSync = personalPreferenceScreen.findPreference(settings.backgroundSyncSetting.getKey());
        preferences.stepTrackingSources = personalPreferenceScreen.findPreference(context.getString(R.string.pref_key_step_tracking_sources));
        preferences.partners = personalPreferenceScreen.findPreference(context.getString(R.string.pref_key_partners));
        preferences.privacy = personalPreferenceScreen.findPreference(context.getString(R.string.pref_key_privacy));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void setUpPreferences() {
        initializePersonalPreferences(preferences, getPreferenceScreen(), getActivity());
    }

    @Override
    protected final void loadPreferences() {
        // Inflation must come before the lookups; the base onCreate runs this before
        // setUpPreferences.
        addPreferencesFromResource(R.xml.pref_personal);
        injectPersonalPreferences(preferences, getPreferenceScreen());
    }
}
