/*
 * Chooses the welcome step for the paired model and runs it. An Orbit row gets
 * OrbitSetWelcomeUserState with the firmware-upgrade flag; any other row gets
 * MomentSetWelcomeUserState.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.states.wearable.moment.MomentSetWelcomeUserState;
import com.dradatro.android.me.states.wearable.orbit.OrbitSetWelcomeUserState;

import app.core.BlockingOperation;
import app.core.DeviceTables;

public class WearableWelcomeUserState extends BlockingOperation {

    private final BlockingOperation delegate;

    /**
     * The choice is made once at construction, and the flag reaches only the Orbit branch.
     */
    WearableWelcomeUserState(final DeviceTables.DeviceRow deviceRow, final boolean isContextWearableFirmwareUpgrade) {
        if (deviceRow.isOrbit()) {
            delegate = new OrbitSetWelcomeUserState(isContextWearableFirmwareUpgrade);
        } else {
            delegate = new MomentSetWelcomeUserState();
        }
    }

    @Override
    public void initialize(Context context) throws Exception {
        delegate.initialize(context);
    }

}
