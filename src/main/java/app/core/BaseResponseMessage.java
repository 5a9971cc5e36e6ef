/*
 * Base for incoming responses, with the same header type and byte layout as commands. Its decode
 * returns null on every path, and the subclasses shown override decode with their own parsing.
 */
package app.core;

import java.io.ByteArrayOutputStream;

public abstract class BaseResponseMessage<T extends Payload> extends DecodablePacket<T> {

    protected BaseResponseMessage() {
        setHeaderType((short) 3);
    }

    @Override
    public byte[] serialize() throws Exception {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        EndianDataOutputStream outputWriter = new EndianDataOutputStream(byteOutputStream, false);
        outputWriter.writeByte(getHeaderByte());
        outputWriter.writeByte(getType());
        writePayload(payload, outputWriter);
        return byteOutputStream.toByteArray();
    }

    protected byte getHeaderByte() {
        return -9;
    }

    public Integer getExtra() {
        return null;
    }

    @Override
    public T decode(byte[] payload) {
        // Payloads shorter than two bytes are rejected before any byte is inspected.
        if (payload == null || payload.length < 2) {
            return null;
        }
        // Because && binds tighter than ||, the getType check applies only to the 0xE0 case.
        if (((payload[0]) & 0xFF) == 0xE1
                || ((payload[0]) & 0xFF) == 0xE2
                || ((payload[0]) & 0xFF) == 0xFC
                || ((payload[0]) & 0xFF) == 0xFE
                || ((payload[0]) & 0xFF) == 0xE0 && getType() != 0xE0) {
            // frames with these leading bytes are not decoded here
        } else {
            if (payload.length >= 3) {
                // The third byte, when present, is compared with this message's type.
                int type = (payload[2] & 0xFF);
                if (type == getType()) {
                    return null;
                }
            }
        }
        return null;
    }
}
