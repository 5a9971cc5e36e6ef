/*
 * Decodes a heart rate packet whose flag byte 0 chooses the width. With bit 0 clear, byte 1 is
 * read as an unsigned 8-bit rate; with bit 0 set, bytes 1–2 are read as a little-endian 16-bit
 * rate.
 */
package app.core;

import com.dradatro.android.btle.heartrate.data.LiveHeartRateData;

public class HeartRateDecoder extends DataDecoder {

    public HeartRateDecoder() {
        super();
        register();
    }

    @Override
    public byte getType() {
        return 0x11;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeHeartRate(data);
    }

    private void register() {
        // The listener uses this name as the broadcast action.
        setName("liveHeartRateCallback");
    }


    public LiveHeartRateData decodeHeartRate(byte[] data) {
        LiveHeartRateData liveData = new LiveHeartRateData();

        int heartRate;

        if(!isFlagSet(data[0])) {
            heartRate = data[1] & 0xFF;
        }
        else if(!isFlagSet(data[0])) {
            heartRate = -1;
        }
        else {
            if (data.length < 3) {
                return null;
            }
            // Example: 0x01, 0x2C, 0x01 gives 0x012C = 300.
            heartRate = ((data[2] & 0xFF) << 8) | (data[1] & 0xFF);
        }

        liveData.setHeartRate(heartRate);

        return liveData;

    }

    private boolean isFlagSet(byte data) {
        return (data & 1) != 0;
    }
}
