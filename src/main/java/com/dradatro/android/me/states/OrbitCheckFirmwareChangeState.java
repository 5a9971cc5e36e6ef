/*
 * Reads the Orbit's firmware version and compares it, ignoring case, with the version stored in
 * the user's Orbit settings. Only when the two differ does it run OrbitUpdateFirmwareDataState.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

public class OrbitCheckFirmwareChangeState extends BaseOrbitState {
    @Override
    public void execute(Context context) throws Exception {

        // check firmware
        OrbitGetFirmwareVersionState fwvs = new OrbitGetFirmwareVersionState();
        // Runs to completion before getFirmwareVersion is read, so the comparison uses the value
        // just fetched.
        fwvs.execute(context);

        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        if (fwvs.getFirmwareVersion().equalsIgnoreCase(userSettings.getOrbitSettings().firmwareVersion.get())) {
            return;
        }

        // firmware changed
        new OrbitUpdateFirmwareDataState().execute(context);
    }
}
