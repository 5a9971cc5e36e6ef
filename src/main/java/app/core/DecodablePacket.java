/*
 * Receive-only packet: writePayload writes nothing, and subclasses build payloads from bytes in
 * decode.
 */
package app.core;

public abstract class DecodablePacket<T extends Payload> extends Packet<T> {

    @Override
    protected void writePayload(T payload, EndianDataOutputStream out) throws Exception {
    }

    public abstract T decode(byte[] data);
}
