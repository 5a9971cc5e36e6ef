/*
 * Decodes a run of step counts into a StepData. After the length checks, it reads a start time
 * through TimeUtil.readCalendarMillis and then appends one unsigned byte per step value to the
 * list from getSteps.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.StepData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class StepDataDecoder extends BaseWearableMessage {
    public StepDataDecoder() {
        setCallbackName("getStepDataCallback");
    }

    @Override
    public byte getType() {
        return 0x0F;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeStepData(data);
    }

    public StepData decodeStepData(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            StepData data = new StepData();
            int length = in.readOrderedShort() & 0xffff;
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            // Payloads with a declared length of 4 bytes or fewer are rejected as too short.
            if (length <= 4){
                Log.e(TAG,"Step data msg to short");
                return null;
            }

            data.setStartTime(TimeUtil.readCalendarMillis(in));

            // The count comes from the array size minus 6, so a 20-byte message yields 14 values,
            // each masked to 0..255.
            for (int i = 0; i < bytes.length - 6; i++) {
                data.getSteps().add(Integer.valueOf(in.readByte() & 0xff));
            }
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;

        }
    }
}
