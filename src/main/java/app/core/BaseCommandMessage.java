/*
 * Base for outgoing commands: the constructor sets header type 3, and serialize emits the header
 * byte, then the message type byte, then the payload through writePayload.
 */
package app.core;

import java.io.ByteArrayOutputStream;

public abstract class BaseCommandMessage<T extends Payload> extends PayloadPacket<T> {

    public BaseCommandMessage() {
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
        // -9 is 0xF7 as an unsigned byte; subclasses may override it.
        return -9;
    }

}
