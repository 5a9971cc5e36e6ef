/*
 * Onboarding connection step that is always enabled and required. Its intent opens the next
 * activity, chosen from Play Services availability, the step-source preference and the initial
 * sync state.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivity;
import com.dradatro.android.me.states.data.SampleSyncState;

public class FitnessSyncStep extends ConnectionStep {
    @Override
    public Intent createIntent() {
        Context context = MeApplication.getInstance().getApplicationContext();
        return new Intent(context, resolveActivity(context));
    }

    private Class<? extends Activity> resolveActivity(Context context) {
        PreferenceStore preferenceStore = ServiceHolder.getService();
        // With Play Services and Google Fit as step source, the Fit permission screen comes first.
        // Without Play Services, the phone is forced as step source each time the intent is built,
        // and the choice falls through.
        if (isPlayServicesAvailable(context)) {
            if (preferenceStore.useGoogleFitAsStepSource.get()) {
                return GoogleFitPermissionActivity.class;
            }
        } else {
            preferenceStore.usePhoneAsStepSource.set(true);
        }

        // Otherwise the initial sync screen opens only when the device is online and an initial
        // sync is still needed; in every other case the intent opens Navigator.
        if (ConnectivityHelper.isConnected(context) && SampleSyncState.shouldSyncInitially(context)) {
            return InitialSyncActivity.class;
        } else {
            return Navigator.class;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
