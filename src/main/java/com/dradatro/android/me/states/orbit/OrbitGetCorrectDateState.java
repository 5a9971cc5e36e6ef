/*
 * Reads the current date from the Orbit and publishes it to the shared OrbitDateStore. start sends
 * the request and waits. onGet casts the reply to DateData and hands it to setDateInfo, which
 * keeps the reference, updates the store and releases the wait.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.data.DeviceData;
import com.dradatro.android.btle.orbit.data.DateData;
import com.dradatro.android.btle.orbit.request.GetDateRequest;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.util.OrbitDateStore;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetCorrectDateState extends BaseState implements OrbitBluetoothHelper.DataListener {

    private DateData dateInfo;

    @Override
    public void onGet(DeviceData dataToGet) {
        setDateInfo((DateData) dataToGet);
    }

    public void start(Context context) throws Exception {
        OrbitBluetoothHelper.request(context, new GetDateRequest(), DateData.class, this);
        await();
    }

    public void setDateInfo(DateData dateInfo) {
        this.dateInfo = dateInfo;
        OrbitDateStore.getInstance().setDate(dateInfo);
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
