/*
 * Sets the band's date and time and records the time sent with TimeOffsetHelper, the same helper
 * whose getOffset OrbitGetSleepSummaryState subtracts from session times.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.DateData;
import com.dradatro.android.btle.orbit.command.SetDateCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.util.TimeOffsetHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitSetDateState extends BaseState implements OrbitBluetoothHelper.SetCallback {

    public void start(Context context) throws Exception {
        long currentTimeMillis = BleSupportChecker.getCurrentTime();

        DateData dateData = new DateData();
        // Both System.currentTimeMillis and BleSupportChecker.getCurrentTime are handed to
        // DateData, and the latter is also the value recorded below.
        dateData.setDate(System.currentTimeMillis(), currentTimeMillis);

        OrbitBluetoothHelper.send(context, new SetDateCommand(dateData), this);

        // Recorded right after sending and before waiting, so it is stored even if the band then
        // reports an error.
        TimeOffsetHelper.getInstance().setTime(context, currentTimeMillis);

        waitForResult();
    }

    @Override
    public void onSuccess() {
        mCondition.open();
    }

    @Override
    public void onError() {
        mError = new OrbitConnectionException(this.getClass().getSimpleName());
        mCondition.open();
    }
}
