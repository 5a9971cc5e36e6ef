/*
 * Builds the main app settings screen from the pref_app XML. addPreferences inflates the XML and
 * fills a PersonalPreferences holder by key, and bindPreferenceListeners then attaches behaviour
 * to those entries; BasePreferenceFragment calls them in that order, and the listeners depend on
 * the holder already being filled. The background sync switch stays only when the first wearable
 * device is the master and the phone has Bluetooth LE, and toggling it schedules or cancels
 * BackgroundSyncIntentService. Public static wrappers expose the private steps (FAQ tour, plan
 * status lookup, plan settings switch, settings launch) together with the holder methods, so other
 * screens can reuse them with their own PreferenceScreen.
 */
package com.dradatro.android.me.modules.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.intro.MeFaqTourActivity;
import com.dradatro.android.me.modules.settings.plan.view.ActivePlanSettingsFragment;
import com.dradatro.android.me.modules.settings.plan.view.NoActivePlanSettingsFragment;
import com.dradatro.android.me.modules.upselling.WearableUpsellingFragment;
import com.dradatro.android.me.modules.wearable.WearableFragment;
import com.dradatro.android.me.services.sync.BackgroundSyncIntentService;

import app.core.ActivityPreferenceClickListener;
import app.core.AppSettingsCallable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import app.core.ClassPreferenceClickListener;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.FragmentBooleanConsumer;
import app.core.FragmentPreferenceClickListener;
import app.core.MeUtils;
import app.core.PlanContentProviderManager;
import app.core.PreferenceStore;
import app.core.ServiceHolder;
import app.core.UserSession;

import rx.schedulers.Schedulers;

public class AppPreferenceFragment extends BasePreferenceFragment {

    /**
     * Holds the preferences looked up by key; each field stays null until
     * injectPersonalPreferences runs, and it remains null if that key is missing from the screen.
     */
    public static class PersonalPreferences {
        public Preference plansPref;
        public Preference wearablesPref;
        public SwitchPreferenceCompat backgroundSyncPref;
        public Preference stepTrackingSourcesPref;
        public Preference partnersPref;
        public Preference faqTourPref;
    }

    /**
     * One holder per fragment instance: addPreferences fills it and bindPreferenceListeners reads
     * it.
     */
    private final PersonalPreferences personalPreferences = new PersonalPreferences();

    public static void initializePersonalPreferences(final PersonalPreferences personalPreferences, final PreferenceScreen preferenceScreen, final Activity activity, final Fragment parentFragment) {
        DeviceManager deviceManager = DeviceManager.getInstance(activity);
        DeviceTables.DeviceRow masterDevice = deviceManager.getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        // All three must hold: with a wearable that is not the master, or with no Bluetooth LE,
        // the value is false and the switch is removed below.
        final boolean canUseBackgroundSync = masterDevice != null && masterDevice.isMaster() && MeUtils.hasBluetoothLe(activity);

        if (canUseBackgroundSync) {
            // The listener returns true so that every change is accepted; only Boolean values
            // start or stop the background sync.
            personalPreferences.backgroundSyncPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue instanceof Boolean) {
                        if ((Boolean) newValue) {
                            BackgroundSyncIntentService.schedule(activity);
                        } else {
                            BackgroundSyncIntentService.cancel(activity);
                        }
                    }
                    return true;
                }
            });
        }

        if (!canUseBackgroundSync) {
            // Without a usable master wearable the switch is taken off the screen instead of
            // staying visible and doing nothing.
            preferenceScreen.removePreference(personalPreferences.backgroundSyncPref);
        }

        // Requires injectPersonalPreferences to have run first; otherwise faqTourPref and
        // plansPref are null here.
        personalPreferences.faqTourPref.setOnPreferenceClickListener(new ActivityPreferenceClickListener(activity));
        personalPreferences.plansPref.setOnPreferenceClickListener(new FragmentPreferenceClickListener(activity, parentFragment));
    }

    /**
     * Returns false, which is the value onFaqTourClicked passes back to its caller.
     */
    private static boolean startFaqTour(Activity activity, Preference preference) {
        activity.startActivity(new Intent(activity, MeFaqTourActivity.class));
        return false;
    }

    private static boolean loadPlanStatus(Activity activity, Fragment fragment, Preference preference) {
        // defer runs AppSettingsCallable only on subscription; subscribeOn moves that work to the
        // computation scheduler, and observeOn hands the result to FragmentBooleanConsumer on the
        // main thread.
        Observable.defer(new AppSettingsCallable(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new FragmentBooleanConsumer(fragment));
        // Returns true at once, before the plan status has arrived.
        return true;
    }

    /**
     * Returns an Observable that emits a single Boolean, true when an active plan status row
     * exists.
     */
    private static Observable checkActivePlan(Activity activity) {
        PlanContentProviderManager planContentProviderManager = PlanContentProviderManager.getInstance(activity);
        // This is a synchronous lookup for the current user, and it needs UserSession's user id to
        // be set. A null status means there is no active plan.
        TrainingPlanStatus.Row currentTrainingPlanStatus = planContentProviderManager.getActiveTrainingPlanStatus(UserSession.getInstance().userId.get());
        return Observable.just(currentTrainingPlanStatus != null);
    }

    private static void showPlanSettingsFragment(Fragment fragment, Boolean hasActivePlan) {
        // hasActivePlan is unboxed here, so a null value throws instead of choosing either
        // fragment.
        if (hasActivePlan) {
            replaceSettingsContent(new ActivePlanSettingsFragment(), fragment);
        } else {
            replaceSettingsContent(new NoActivePlanSettingsFragment(), fragment);
        }
    }

    static void setupWearablePreference(PersonalPreferences personalPreferences, Activity activity) {
        Class targetClass;
        DeviceManager deviceManager = DeviceManager.getInstance(activity);
        DeviceTables.DeviceRow wearable = deviceManager.getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);

        // Chooses the upselling screen when no wearable-category device exists or the first lookup
        // returns null; otherwise it opens WearableFragment. The choice is fixed when the listener
        // is created.
        if (!deviceManager.hasDeviceOfCategory(DeviceConstants.DeviceCategory.WEARABLE) || wearable == null) {
            targetClass = WearableUpsellingFragment.class;
        } else {
            targetClass = WearableFragment.class;
        }
        personalPreferences.wearablesPref.setOnPreferenceClickListener(new ClassPreferenceClickListener(activity, targetClass));
    }

    private static boolean startSettingsActivity(Activity activity, Class clazz, Preference preference) {
        launchSettingsActivity(activity, clazz);
        // Returns false after starting the activity, the value onSettingsItemClicked passes on.
        return false;
    }

    private static void replaceSettingsContent(Fragment replacement, Fragment currentFragment) {
        FragmentManager fragmentManager = currentFragment.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Adding to the back stack under "level1" means Back returns to this list; the replacement
        // goes into activity_settings_content with tag "f", using the fragment manager that holds
        // the current fragment.
        ft.addToBackStack("level1");
        ft.replace(R.id.activity_settings_content, replacement, "f").commit();
    }

    public static void injectPersonalPreferences(PersonalPreferences personalPreferences,
                                                  PreferenceScreen preferenceScreen) {
        Context context = preferenceScreen.getContext();
        // The background sync switch is found by the key of automaticallyTurnOnBluetooth in
        // PreferenceStore, not by a string resource like the other entries.
        PreferenceStore preferenceStore = ServiceHolder.getService();
        personalPreferences.plansPref =
            preferenceScreen.findPreference(context.getString(R.string.pref_key_plans));
        personalPreferences.wearablesPref =
            preferenceScreen.findPreference(context.getString(R.string.pref_key_wearables));
        // The cast fails if the preference under that key is not a SwitchPreferenceCompat.
        personalPreferences.backgroundSyncPref = (SwitchPreferenceCompat)
            preferenceScreen.findPreference(preferenceStore.automaticallyTurnOnBluetooth.getKey());
        personalPreferences.stepTrackingSourcesPref =
            preferenceScreen.findPreference(context.getString(R.string.pref_key_step_tracking_sources));
        personalPreferences.partnersPref =
            preferenceScreen.findPreference(context.getString(R.string.pref_key_partners));
        personalPreferences.faqTourPref =
            preferenceScreen.findPreference(context.getString(R.string.pref_key_faq_tour));
    }

    @Override
    protected void bindPreferenceListeners() {
        initializePersonalPreferences(personalPreferences, getPreferenceScreen(), getActivity(), this);
    }

    @Override
    protected void addPreferences() {
        // The XML has to be inflated before the lookups that follow, or findPreference finds
        // nothing.
        addPreferencesFromResource(R.xml.pref_app);
        injectPersonalPreferences(personalPreferences, getPreferenceScreen());
    }

    /**
     * The public static methods below only forward to the private helpers above, keeping their
     * arguments and return values.
     */
    public static boolean onFaqTourClicked(Activity activity, Preference preference) {
        return startFaqTour(activity, preference);
    }

    public static boolean onPlanClicked(Activity activity, Fragment fragment, Preference preference) {
        return loadPlanStatus(activity, fragment, preference);
    }

    public static boolean onSettingsItemClicked(Activity activity, Class clazz, Preference preference) {
        return startSettingsActivity(activity, clazz, preference);
    }

    public static Observable hasActivePlan(Activity activity) {
        return checkActivePlan(activity);
    }

    public static void showPlanSettings(Fragment fragment, Boolean hasActivePlan) {
        showPlanSettingsFragment(fragment, hasActivePlan);
    }

}
