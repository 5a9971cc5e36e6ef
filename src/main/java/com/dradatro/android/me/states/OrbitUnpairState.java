/*
 * Removes the pairing with the device locally and, when the device was registered online, on the
 * server as well. In that case execute records the device id as scheduled for removal, starts the
 * unpair request with an OrbitUnpairListener, clears all local pairing data, and only then blocks
 * in waitForCallback. clearPairing wipes device settings and traces, runs a chain of device states
 * when connected, and then resets the token store and the Orbit settings.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.device.orbit.OrbitDeviceSettings;
import com.dradatro.android.me.services.OrbitConnectionService;
import com.dradatro.android.me.util.OrbitTokenStore;
import com.dradatro.android.webservice.Webservice;

public class OrbitUnpairState extends BaseOrbitState {

    static final String TAG = OrbitUnpairState.class.getName();
    /**
     * Both fields are read from the view model once, when the state is constructed, while execute
     * reads registeredOnline afresh.
     */
    private User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
    private OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

    @Override
    public void execute(final Context context) throws Exception {
        boolean unpairOnline = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().registeredOnline.get().booleanValue();
        if (unpairOnline) {
            // Colons are stripped, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
            String orbitDeviceId = orbitSettings.macAddress.get().replace(":", "");

            ViewModel.getInstance().getSettingsViewModel().getUserSettings()
                    .scheduledOrbitDeviceIdToRemove.setClean(orbitDeviceId);

            Webservice.unpairOrbit(user.id.get().longValue(), orbitDeviceId,
                    new OrbitUnpairListener(this));
        }

        // Local data is cleared before the wait, so it is removed even while the server request is
        // still open.
        clearPairing(context);

        if (unpairOnline) {
            waitForCallback();
        }
    }

    private void clearPairing(Context context) {
        OrbitDeviceSettings.getInstance(context).clear();
        TraceManager.getInstance(context).clear();

        // An exception from any device step skips the remaining steps but is only printed, so the
        // token store and settings below are still reset.
        if (OrbitConnectionService.isConnected()) {
            try {
                if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().isFirmwareAtLeast("2.32")) {
                    new OrbitSetTokenState(0).execute(context);
                }
                new OrbitInitializeState(false).execute(context);
                new OrbitClearAlarmIdleState().execute(context);
                new OrbitClearDataState(true).execute(context);
                new OrbitDisconnectState().execute(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        OrbitTokenStore.getInstance(context).clear();
        OrbitTokenStore.getInstance(context).setPaired(false);

        ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().reset();
    }
}
