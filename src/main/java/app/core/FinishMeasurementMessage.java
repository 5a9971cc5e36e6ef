/*
 * Decodes a finished scale measurement that is sent in three frames. Frame 1 creates the
 * FinishMeasurementData, frames 2 and 3 fill it, and only frame 3 returns it, so the frames must
 * reach the same instance in order.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.libra.data.FinishMeasurementData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class FinishMeasurementMessage extends BaseResponseMessage {

    FinishMeasurementData measurement;
    /**
     * Carries the top byte of the water value from frame 2 over to frame 3, where its low byte
     * arrives.
     */
    int highByte;

    @Override
    public Payload decode(byte[] payload) {
        return parseFinishMeasurement(payload);
    }

    public FinishMeasurementMessage() {
        registerCallback();
    }

    private void registerCallback() {
        setName("finishMeasurementCallback");
    }

    @Override
    public byte getType() {
        return 89;
    }

    public FinishMeasurementData parseFinishMeasurement(byte[] payload) {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(payload);
            EndianDataInputStream reader = new EndianDataInputStream(inputStream, false);
            // The first three bytes are consumed so that the reader reaches the frame number.
            int type = reader.readByte() & 0xFF;
            int len = reader.readByte() & 0xFF;
            int seq = reader.readByte() & 0xFF;
            // the measurement arrives in three consecutive frames
            int frame = reader.readByte() & 0xFF;
            if (frame == 1) {
                measurement = new FinishMeasurementData();
                measurement.setStatus(reader.readByte());
                measurement.setUuid(reader.readLong());

            } else if (frame == 2) {
                measurement.setTimestamp(reader.readInt() & 0xFFFFFFFF);
                // Raw weight is in twentieths: 1500 gives 75.0.
                measurement.setWeight((reader.readShort() & 0xFFFF) / 20f);
                measurement.setImpedance(reader.readShort());
                measurement.setBodyfat((reader.readShort() & 0xFFFF) / 10f);
                highByte = reader.readByte() & 0xFF;
            } else if (frame == 3) {
                int lowByte = reader.readByte() & 0xFF;
                // A high byte of 0x02 and a low byte of 0x58 give 600, which is stored as water
                // 60.0.
                int fatFreeWeightRaw = ((highByte << 8) | lowByte);
                measurement.setWater(fatFreeWeightRaw / 10f);
                measurement.setMuscle((reader.readShort() & 0xFFFF) / 10f);
                // Bone is in twentieths; muscle, fat and BMI are in tenths.
                measurement.setBone((reader.readShort() & 0xFFFF) / 20f);
                measurement.setBmr(reader.readShort() & 0xFFFF);
                measurement.setAmr(reader.readShort() & 0xFFFF);
                measurement.setBmi((reader.readShort() & 0xFFFF) / 10f);
                return measurement;
            }
        } catch (IOException e) {
            Log.e(simpleName, "decode message", e);
        }
        // Frames 1 and 2, unknown frame numbers and read errors all yield null.
        return null;
    }

}
