/*
 * Decodes the master token reply into a MasterTokenData. The declared length must match the array
 * size; then a single ordered integer is read as the token. A mismatch or an IOException is logged
 * and returns null.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.wearable.data.MasterTokenData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MasterTokenDecoder extends BaseWearableMessage {
    public MasterTokenDecoder() {
        setCallbackName("getMasterTokenCallback");
    }

    @Override
    public byte getType() {
        return 0x38;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeMasterToken(data);
    }

    public MasterTokenData decodeMasterToken(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            EndianDataInputStream in = new EndianDataInputStream(input, false);
            MasterTokenData data = new MasterTokenData();
            int length = in.readOrderedShort();
            // Only the declared length is compared with the array size here; the token read then
            // consumes whatever follows the two length bytes.
            if (bytes.length != length + 2) {
                Log.e(TAG, "Invalid payload length!");
                return null;
            }
            data.setMasterToken(in.readOrderedInt() & 0xffffffff);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "decode message", e);
            return null;
        }
    }

}
