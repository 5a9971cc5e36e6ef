/*
 * Reads five device-information values one after another into the shared OrbitSettings, then
 * registers the device with the server when it is paired but not yet registered online. Each read
 * gets its own FirmwareInfoCallback, which writes the value into the field for its kind and opens
 * condition. execute waits after every read, so the reads never overlap and the pair request sees
 * all of them. A failed read sets exception and still opens condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.util.webservice.RequestFactory;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.device.orbit.OrbitCommunication;
import com.dradatro.android.me.util.TimeUtils;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.webservice.Webservice;

public class OrbitUpdateFirmwareDataState extends BaseOrbitState {

    static final String TAG = OrbitUpdateFirmwareDataState.class.getSimpleName();
    /**
     * Values written through this reference land in the object the view model returns, so they
     * change the user's Orbit settings.
     */
    private OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

    public OrbitUpdateFirmwareDataState(String deviceId) {
        // This constructor overwrites the stored MAC address immediately, before execute runs.
        this.orbitSettings.macAddress.set(deviceId);
    }

    public OrbitUpdateFirmwareDataState() {
    }

    @Override
    public void execute(Context context) throws Exception {
        OrbitCommunication.readDeviceInfo(context, OrbitCommunication.DeviceInfo.MODEL,
                new FirmwareInfoCallback(OrbitCommunication.DeviceInfo.MODEL));
        waitForCallback();

        OrbitCommunication.readDeviceInfo(context, OrbitCommunication.DeviceInfo.HARDWARE_REVISION,
                new FirmwareInfoCallback(OrbitCommunication.DeviceInfo.HARDWARE_REVISION));
        waitForCallback();

        OrbitCommunication.readDeviceInfo(context, OrbitCommunication.DeviceInfo.MANUFACTURER,
                new FirmwareInfoCallback(OrbitCommunication.DeviceInfo.MANUFACTURER));
        waitForCallback();

        OrbitCommunication.readDeviceInfo(context, OrbitCommunication.DeviceInfo.SOFTWARE_REVISION,
                new FirmwareInfoCallback(OrbitCommunication.DeviceInfo.SOFTWARE_REVISION));
        waitForCallback();

        OrbitCommunication.readDeviceInfo(context, OrbitCommunication.DeviceInfo.FIRMWARE_REVISION,
                new FirmwareInfoCallback(OrbitCommunication.DeviceInfo.FIRMWARE_REVISION));
        waitForCallback();


        // For example, 01:23:45:67:89:AB becomes 0123456789AB.
        final String orbitDeviceId = this.orbitSettings.macAddress.get().replace(":", "");
        // Registration is sent only for a paired device whose registeredOnline flag is false, and
        // execute returns without waiting for its result.
        boolean pairOnline = this.orbitSettings.isPaired() && !this.orbitSettings.registeredOnline.get().booleanValue();
        if (pairOnline) {
            Webservice.pairOrbit(RequestFactory.createOrbitPairRequest("orbit", orbitSettings.model.get(),
                    orbitSettings.manufacturer.get(), orbitSettings.getDeviceVersion()),
                    TimeUtils.getCurrentTimestamp(), orbitDeviceId, new OrbitPairListener(this));
        }
    }

    private class FirmwareInfoCallback implements OrbitCommunication.DeviceInfoCallback {

        private final OrbitCommunication.DeviceInfo revisionType;

        public FirmwareInfoCallback(OrbitCommunication.DeviceInfo revisionType) {
            this.revisionType = revisionType;
        }

        @Override
        public void onSuccess(String responseString) {
            // Each callback fills only the field matching the kind it was built with; the model
            // and manufacturer stored here feed the pair request in execute.
            switch (revisionType) {
                case MODEL:
                    orbitSettings.model.set(responseString);
                    break;
                case MANUFACTURER:
                    orbitSettings.manufacturer.set(responseString);
                    break;
                case SOFTWARE_REVISION:
                    orbitSettings.softwareRevision.set(responseString);
                    break;
                case FIRMWARE_REVISION:
                    orbitSettings.firmwareRevision.set(responseString);
                    break;
                case HARDWARE_REVISION:
                    orbitSettings.hardwareRevision.set(responseString);
                    break;
            }

            condition.open();
        }

        @Override
        public void onError() {
            // Inside this inner class getSimpleName gives the callback's class name, not the outer
            // state's, while exception is the outer state's field.
            exception = new OrbitConnectionException(this.getClass().getSimpleName());
            condition.open();
        }

    }

}
