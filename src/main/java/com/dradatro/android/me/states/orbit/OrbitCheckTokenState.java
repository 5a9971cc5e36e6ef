/*
 * Checks that this phone still owns the connected Orbit by comparing the token stored on the
 * device with the one saved in OrbitSyncSettings, and re-pairs the device when needed. The check
 * runs only on firmware 2.32 or later. A device token of 0 means the device is unclaimed and is
 * configured right away. A different non-zero token asks the user for ownership when prompting is
 * allowed, and otherwise fails with OrbitNotAllowedException. configureOrbit runs a fixed chain of
 * states and saves the new token last.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.devices.orbit.OrbitConfigFactory;
import com.dradatro.android.me.devices.orbit.OrbitDeviceStore;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.util.OrbitSyncSettings;
import com.dradatro.android.me.exceptions.OrbitNotAllowedException;
import com.dradatro.android.me.states.data.BaseState;
import com.dradatro.android.me.viewmodel.MeViewModel;

public class OrbitCheckTokenState extends BaseState {

    private Context context;
    /**
     * False for background syncs, where a token mismatch cannot be resolved by asking and throws
     * instead.
     */
    private boolean allowUserPrompt;
    private final String deviceId;

    public OrbitCheckTokenState(boolean allowUserPrompt) {
        this.allowUserPrompt = allowUserPrompt;
        // Without an explicit id, the id saved in the user's Orbit settings at construction time
        // is used.
        this.deviceId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().deviceId.get();
    }

    public OrbitCheckTokenState(boolean allowUserPrompt, String deviceId) {
        this.allowUserPrompt = allowUserPrompt;
        this.deviceId = deviceId;
    }

    public void start(Context context) throws Exception {
        OrbitGetFirmwareVersionState getFwVersionState = new OrbitGetFirmwareVersionState();
        getFwVersionState.start(context);

        if (OrbitSettings.isVersionAtLeast(getFwVersionState.getFirmwareVersion(), "2.32")) {
            // configureOrbit reads this field, so it is set before any path that calls it.
            this.context = context;
            OrbitGetTokenState ot = new OrbitGetTokenState();
            ot.start(context);
            long remoteToken = ot.getToken();
            long token = OrbitSyncSettings.getInstance(context).getToken();
            // Example: a remote token of 0 configures; remote 5 with local 5 does nothing; remote
            // 5 with local 7 goes to the ownership question.
            if (remoteToken == 0) {
                configureOrbit();
            } else if (remoteToken != token) {
                if (allowUserPrompt) {
                    OrbitAskOwnershipState askOwnershipState = new OrbitAskOwnershipState();
                    askOwnershipState.start(context);
                    boolean ownershipTaken = askOwnershipState.isOwnershipTaken();
                    if (ownershipTaken) {
                        configureOrbit();
                    } else {
                        // On refusal, local access, traces and the device store are cleared and
                        // the Orbit is disconnected before the exception is thrown.
                        OrbitSyncSettings.getInstance(context).setAccessGranted(false);
                        TraceManager.getInstance(context).clear();
                        OrbitDeviceStore.getInstance(context).reset();

                        new OrbitDisconnectState().start(context);
                        throw new OrbitNotAllowedException("user denied access");
                    }
                } else {
                    throw new OrbitNotAllowedException("Can not ask user for permission now: bg sync");
                }
            }
        }
    }

    private void configureOrbit() throws Exception {
        OrbitSetDateState odt = new OrbitSetDateState();
        odt.start(context);

        User u = MeViewModel.getInstance().getSettingsViewModel().getUserSettings();
        OrbitSetUserConfigurationState osucc = new OrbitSetUserConfigurationState(BleSupportChecker.getProtocolVersion(), OrbitConfigFactory.createUserConfiguration(context, u));
        osucc.start(context);

        // Clears the recorded data on the device while keeping its settings, which were just
        // written.
        OrbitClearDataState ocdsa = new OrbitClearDataState(true);
        ocdsa.start(context);

        OrbitGetCharacteristicState getFwRevisionState = new OrbitGetCharacteristicState(OrbitBluetoothHelper.Characteristic.FIRMWARE_REVISION);
        getFwRevisionState.start(context);

        // Compares the firmware revision just read from the device with the firmware stored in
        // settings; the result tells OrbitNotifyUserState whether the firmware changed.
        boolean fwChanged = !OrbitSettings.isSameVersion(getFwRevisionState.getValue(), ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().getFirmware().getFwVersion());

        OrbitNotifyUserState onus = new OrbitNotifyUserState(fwChanged);
        onus.start(context);

        OrbitUpdateFirmwareDataState oufds = new OrbitUpdateFirmwareDataState(deviceId);
        oufds.start(context);

        OrbitRestoreAlarmsState oras = new OrbitRestoreAlarmsState();
        oras.start(context);

        OrbitRestoreIdleNotificationState oris = new OrbitRestoreIdleNotificationState();
        oris.start(context);

        // The token is written to the device before initialization and saved locally only after
        // both steps succeed, so a failure midway leaves the previous local token in place.
        int token = OrbitSyncSettings.generateToken();
        OrbitSetTokenState osts = new OrbitSetTokenState(token);
        osts.start(context);

        OrbitInitializeState oini = new OrbitInitializeState();
        oini.start(context);

        OrbitSyncSettings.getInstance(context).setToken(token);
        OrbitSyncSettings.getInstance(context).setAccessGranted(true);
    }
}
