/*
 * Decodes a live weight update from fixed byte positions: status at index 2 and raw weight at
 * indexes 3 and 4. The payload needs at least five bytes.
 */
package app.core;

import com.dradatro.android.btle.libra.data.LiveWeightData;

public class LiveWeightMessage extends BaseResponseMessage {

    @Override
    public Payload decode(byte[] payload) {
        return parseLiveWeight(payload);
    }

    public LiveWeightMessage() {
        registerCallback();
    }

    private void registerCallback() {
        setName("liveWeightCallback");
    }

    @Override
    public byte getType() {
        return 88;
    }

    public LiveWeightData parseLiveWeight(byte[] payload) {
        LiveWeightData liveWeightData = new LiveWeightData();

        byte status = payload[2];
        // The weight is high byte first, in twentieths of a kilogram: 0x05 0xDC gives 1500, which
        // is 75.0 kg.
        int weight = (payload[3] & 0xFF) * 256 + (payload[4] & 0xFF);
        float weightKg = weight / 20f;
        liveWeightData.setStatus(status);
        liveWeightData.setWeightKg(weightKg);


        return liveWeightData;
    }

}
