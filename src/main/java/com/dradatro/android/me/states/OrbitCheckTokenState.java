package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.common.version.VersionUtils;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.device.orbit.OrbitManager;
import com.dradatro.android.me.device.orbit.OrbitPreferences;
import com.dradatro.android.me.device.orbit.UserConfigurationBuilder;
import com.dradatro.android.me.exceptions.OrbitNotAllowedException;
import com.dradatro.android.me.utils.OrbitTokenStore;
import com.dradatro.android.me.utils.TimeUtils;
import com.dradatro.android.me.viewmodel.MeViewModel;

public class OrbitCheckTokenState extends BaseOrbitState {

    /**
     * Only passed on to OrbitUpdateFirmwareDataState. The token comparison uses the numeric value
     * from OrbitTokenStore instead.
     */
    private final String storedToken;
    private final boolean interactive;
    private Context context;

    public OrbitCheckTokenState() {
        this(false);
    }

    public OrbitCheckTokenState(boolean interactive) {
        this.interactive = interactive;
        // Read once, at construction time.
        this.storedToken = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().token.get();
    }

    public OrbitCheckTokenState(boolean interactive, String storedToken) {
        this.interactive = interactive;
        this.storedToken = storedToken;
    }

    @Override
    public void execute(Context context) throws Exception {

        OrbitGetFirmwareVersionState getFwVersionState = new OrbitGetFirmwareVersionState();
        // Firmware below 2.32 skips all token handling and returns without error.
        getFwVersionState.execute(context);

        // token handling requires firmware version 2.32 or higher
        if (VersionUtils.isAtLeast(getFwVersionState.getFirmwareVersion(), "2.32")) {
            // initializeOrbit reads this field, so it must be set before either call.
            this.context = context;

            // check ownership step
            OrbitGetTokenState getTokenState = new OrbitGetTokenState();
            getTokenState.execute(context);
            long btleToken = getTokenState.getToken();
            // This local value shadows the storedToken field.
            long storedToken = OrbitTokenStore.getInstance(context).getStoredToken();

            // token not existing - initialization
            if (btleToken == 0) {
                // A token of 0 on the Orbit means it was never initialized, so it is set up
                // without asking the user.
                initializeOrbit();
            }
            // token updated by other device
            // if tokens dont match
            // BTToken != StoredToken
            else if (btleToken != storedToken) {
                // abort if not interactive (background sync)
                // ie, we can not ask user for permission
                if (interactive == false) {
                    // Background runs cannot show a dialog, so a mismatch fails here instead.
                    throw new OrbitNotAllowedException("Can not ask user for permission now: bg sync");
                }
                // Blocks until the user answers the ownership dialog.
                OrbitAskOwnershipState oas = new OrbitAskOwnershipState();
                oas.execute(context);

                // permission denied, clear orbit
                if (oas.getOwnershipGranted() == false) {
                    // reset token flags
                    OrbitTokenStore.getInstance(context).setTokenActive(false);
                    // clear Orbit DB Settings
                    TraceManager.getInstance(context).clear();
                    // clear pair device settings
                    OrbitPreferences.getInstance(context).clearPairedDevice();
                    // disconnect orbit
                    new OrbitDisconnectState(true).execute(context);
                    // throw ex
                    throw new OrbitNotAllowedException("user denied access");
                }

                // Once ownership is granted, the Orbit is reinitialized and receives a fresh
                // token.
                initializeOrbit();
            }
        }
    }

    /**
     * Alarms and idle notification are sent before the init command. The token is written to the
     * Orbit before the phone stores it.
     */
    private void initializeOrbit() throws Exception {
        // update time
        new OrbitSetDateState().execute(context);

        // update user configs (unit, timeform)
        User user = MeViewModel.getInstance().getSettingsViewModel().getUserSettings();
        new OrbitSetUserConfigurationState(TimeUtils.currentDay(), UserConfigurationBuilder.build(context, user)).execute(context);

        // reset Orbit (clear), keep stored device data
        new OrbitClearDataState(true).execute(context);

        // check firmware changes
        OrbitGetCharacteristicState getUpdate =
                new OrbitGetCharacteristicState(OrbitManager.Characteristic.FIRMWARE_REVISION);
        getUpdate.execute(context);

        // An update counts as available when the Orbit's revision is older than the latest known
        // firmware version.
        boolean isUpdateAvailable = VersionUtils.isOlder(
                getUpdate.getValue(),
                ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().getLatestFirmware().getFwVersion());

        // if update available, send notification to system tray
        OrbitNotifyUserState onus = new OrbitNotifyUserState(isUpdateAvailable);
        onus.execute(context);

        // update firmware info
        new OrbitUpdateFirmwareDataState(storedToken).execute(context);

        // update alarms
        new OrbitRestoreAlarmsState().execute(context);
        // update idle notification
        new OrbitRestoreIdleNotificationState().execute(context);

        // bt token handling
        int newToken = OrbitTokenStore.generateToken();
        // If any later step throws, the phone keeps its old token, and the next check sees a
        // mismatch.
        new OrbitSetTokenState(newToken).execute(context);

        // send init to orbit after alarms & idle notification
        new OrbitInitializeState().execute(context);

        // update token and stored token on phone
        OrbitTokenStore.getInstance(context).setStoredToken(newToken);
        // The token is marked active last, so only a fully completed initialization sets it.
        OrbitTokenStore.getInstance(context).setTokenActive(true);
    }
}
