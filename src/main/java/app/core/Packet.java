/*
 * Base of wire packets: serialize yields a two-byte header, then the type byte, then the payload
 * written by writePayload.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Packet<T extends Payload> extends TimestampedItem {

    /**
     * -1 means there is no fixed header, so the header carries the length instead.
     */
    private short headerType = -1;
    protected T payload = null;
    protected final String simpleName = getClass().getSimpleName();

    protected void writeHeader(short payloadLength, EndianDataOutputStream out) throws IOException {
        if (headerType != -1) {
            out.writeShortOrdered(headerType);
        } else {
            out.writeShortOrdered(payloadLength);
        }
    }

    public byte[] serialize() throws Exception {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        final EndianDataOutputStream out = new EndianDataOutputStream(byteArrayOutputStream, false);
        out.writeByte(getType());

        writePayload(payload, out);

        final byte[] payloadBytes = byteArrayOutputStream.toByteArray();

        // The buffer is cleared so the header can go in front of the type and payload bytes
        // already captured.
        byteArrayOutputStream.reset();

        // The length counts the type byte: a 4-byte payload gives 5, and 7 bytes in total.
        writeHeader((short) payloadBytes.length, out);
        out.write(payloadBytes);

        return byteArrayOutputStream.toByteArray();
    }

    protected abstract void writePayload(T payload, EndianDataOutputStream out) throws Exception;

    public abstract byte getType();

    protected void setHeaderType(short headerType) {
        this.headerType = headerType;
    }

    public String toString() {
        return String.format("%s: %s", simpleName, getCreatedNanos());
    }
}
