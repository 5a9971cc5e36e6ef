/*
 * Reads the firmware version from the Orbit and, when it differs from the version stored in the
 * user's Orbit settings (ignoring case), refreshes the firmware data with
 * OrbitUpdateFirmwareDataState.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitCheckFirmwareChangeState extends BaseState {

    public void start(final Context context) throws Exception {
        OrbitGetFirmwareVersionState getFwVersionState = new OrbitGetFirmwareVersionState();
        getFwVersionState.start(context);

        if (!getFwVersionState.getFirmwareVersion().equalsIgnoreCase(ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings().firmwareVersion.get())) {
            new OrbitUpdateFirmwareDataState().start(context);
        }
    }
}
