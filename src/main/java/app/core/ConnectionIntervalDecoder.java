/*
 * Decodes a connection interval packet: bytes 1 and 2 form an unsigned big-endian count, which is
 * scaled by 1.25 into milliseconds.
 */
package app.core;

import com.dradatro.android.btle.libra.data.ConnectionIntervalData;

/**
 * Decoder for the connection interval packet of the Libra.
 *
 */
public class ConnectionIntervalDecoder extends BaseResponseMessage {

    ConnectionIntervalData data;

    public ConnectionIntervalDecoder() {
        super();
        register();

        data = new ConnectionIntervalData();
    }

    @Override
    public byte getType() {
        return (byte) 0xF6;
    }

    @Override
    public Payload decode(byte[] data) {
        return decodeInterval(data);
    }

    private void register() {
        setName("connectionIntervalCallback");
    }

    public ConnectionIntervalData decodeInterval(byte[] data) {
        if (data == null || data.length < 3) {
            return null;
        }

        int value = (data[1] & 0xFF) << 8 | data[2] & 0xFF;


        // Example: bytes 0x00, 0x50 give 80 × 1.25 = 100.0 ms. The same ConnectionIntervalData
        // instance is updated and returned on every call.
        this.data.setConnectionIntervalMs(value * 1.25f);

        return this.data;
    }
}
