package com.dradatro.android.webservice.data.deviceinformation;

import java.util.List;

/**
 * The backend's answer to a device's DeviceInformation: the firmwares compatible with the device.
 */
public class DeviceInformationResponse {
    private List<CompatibleFirmwares> compatibleFirmwares;

    public List<CompatibleFirmwares> getCompatibleFirmwares() {
        return compatibleFirmwares;
    }
}
