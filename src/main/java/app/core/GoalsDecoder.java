/*
 * Decodes the goals reply into a GoalsData. After the declared-length check, it reads the active
 * goal as one signed byte, then the steps, active-minute, calorie and distance goals as unsigned
 * 16-bit values in that order. A length mismatch or an IOException returns null.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.GoalsData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GoalsDecoder extends BaseWearableMessage {
    public GoalsDecoder() {
        setCallbackName("getExtendedGoalsCallback");
    }

    @Override
    public byte getType() {
        return 0x3A;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeGoals(data);
    }

    public GoalsData decodeGoals(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            GoalsData data = new GoalsData();
            int length = in.readOrderedShort();
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            data.setActiveGoal(in.readByte());
            // Masking with 0xffff keeps goals above 32767 positive, so a raw short of -5536
            // becomes 60000.
            data.setStepsGoal(in.readOrderedShort() & 0xffff);
            data.setActiveMinuteGoal(in.readOrderedShort() & 0xffff);
            data.setCaloriesGoal(in.readOrderedShort() & 0xffff);
            data.setDistanceGoal(in.readOrderedShort() & 0xffff);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }
}
