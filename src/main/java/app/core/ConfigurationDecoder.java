/*
 * Decodes the device configuration reply into a ConfigurationData. After checking the declared
 * length, it reads a flag byte, a series of thresholds and settings, the last sleep time and a
 * sub-view bitmask, in that fixed order. Read failures are logged and return null.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.ConfigurationData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ConfigurationDecoder extends BaseWearableMessage {
    public ConfigurationDecoder() {
        setCallbackName("getConfigurationCallback");
    }

    @Override
    public byte getType() {
        return 0x06;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeConfiguration(data);
    }

    public ConfigurationData decodeConfiguration(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            ConfigurationData data = new ConfigurationData();
            int length = in.readOrderedShort();
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            // Flag byte layout: bit 0 clear means metric, bit 1 clear means 12-hour time, bit 2 is
            // test mode, bits 3-4 are the mode, bit 6 means hand position known and bit 7 means
            // device assigned. For example 0x5C gives metric, 12-hour, test mode on, mode 3 and
            // hand position known.
            int configuration = in.readByte() & 0xff;
            data.setMetric((configuration & 0x01) == 0);
            data.setTimeFormat12((configuration & 0x02) == 0);
            data.setTestModeEnabled((configuration & 0x04) != 0);

            // Shifting by 3 and masking two bits yields 0..3, so the final else handles only the
            // value 3.
            int mode = (configuration >> 3) & 0x03;
            if (mode == 0)
                data.setMode(0);
            else if (mode == 1)
                data.setMode(1);
            else if (mode == 2)
                data.setMode(2);
            else
                data.setMode(3);
            data.setWatchHandPositionKnown((configuration & 0x40) != 0);
            data.setDeviceAssigned((configuration & 0x80) != 0);
            // The step and sleep thresholds are kept as signed bytes, unlike the masked unsigned
            // fields around them.
            data.setStepUpThr(in.readByte());
            data.setStepLowThr(in.readByte());
            data.setCorrelationThreshold(in.readByte() & 0xff);
            data.setSleepUpThr(in.readByte());
            data.setSleepLowThr(in.readByte());
            data.setSmartPedometerDelay(in.readByte() & 0xff);
            data.setMaxStep(in.readByte() & 0xff);
            data.setLastSleepTime(TimeUtil.readCalendarMillis(in));
            // The raw byte is divided by 16, so 160 becomes 10.0 and each step is 1/16.
            data.setAdvInterval((in.readByte() & 0xff) / 16.0f);
            data.setAdvDuration((in.readOrderedShort()) & 0xffff);
            data.setTransmissionPower(in.readByte() & 0xff);
            // Bits 0 to 5 enable the time, steps, distance, calories, active-minutes and
            // heart-rate sub-views; for example 0x03 enables only time and steps.
            int activeSubViews = in.readByte() & 0xff;
            if ((activeSubViews & 0x01) == 0x00) {
                data.setTimeSubViewEnable(false);
            } else {
                data.setTimeSubViewEnable(true);
            }
            if ((activeSubViews & 0x02) == 0x00) {
                data.setStepsSubViewEnable(false);
            } else {
                data.setStepsSubViewEnable(true);
            }
            if ((activeSubViews & 0x04) == 0x00) {
                data.setDistanceSubViewEnable(false);
            } else {
                data.setDistanceSubViewEnable(true);
            }
            if ((activeSubViews & 0x08) == 0x00) {
                data.setCaloriesSubViewEnable(false);
            } else {
                data.setCaloriesSubViewEnable(true);
            }
            if ((activeSubViews & 0x10) == 0x00) {
                data.setActiveMinutesSubViewEnable(false);
            } else {
                data.setActiveMinutesSubViewEnable(true);
            }
            if ((activeSubViews & 0x20) == 0x00) {
                data.setHeartRateSubViewEnable(false);
            } else {
                data.setHeartRateSubViewEnable(true);
            }
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }
}
