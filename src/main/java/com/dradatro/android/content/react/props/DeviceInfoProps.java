/*
 * Fluent builder for the device-info launch props: vendor, name, firmware, carrier, locale and
 * screen pixels each go under their DeviceInfo key in the inherited bundle, every setter returns
 * this for chaining, and getKey names the DEVICE_INFO entry.
 */
package com.dradatro.android.content.react.props;

/**
 * This is a utility class for creating React Native UI props for the DeviceInfo
 */
public class DeviceInfoProps extends LaunchProps {

    public DeviceInfoProps vendor(String vendor) {
        // Null is skipped and any earlier value is left in place; the other setters below follow
        // the same rule.
        if (vendor != null) {
            bundle.putString(DeviceInfo.DEVICE_VENDOR, vendor);
        }
        return this;
    }

    public DeviceInfoProps name(String name) {
        if (name != null) {
            bundle.putString(DeviceInfo.DEVICE_NAME, name);
        }
        return this;
    }

    public DeviceInfoProps firmware(String firmware) {
        if (firmware != null) {
            bundle.putString(DeviceInfo.DEVICE_FIRMWARE, firmware);
        }
        return this;
    }

    public DeviceInfoProps carrier(String carrier) {
        if (carrier != null) {
            bundle.putString(DeviceInfo.CARRIER, carrier);
        }
        return this;
    }

    public DeviceInfoProps locale(String locale) {
        if (locale != null) {
            bundle.putString(DeviceInfo.LOCALE, locale);
        }
        return this;
    }

    /**
     * The screen pixels are stored as the string passed in, not parsed or checked.
     */
    public DeviceInfoProps screenPixels(String screenPixels) {
        if (screenPixels != null) {
            bundle.putString(DeviceInfo.SCREEN_PIXELS, screenPixels);
        }
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.DEVICE_INFO;
    }
}
