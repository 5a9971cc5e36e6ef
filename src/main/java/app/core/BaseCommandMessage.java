package app.core;

import java.io.ByteArrayOutputStream;

/**
 * Commands use header type 3 and the same header, type, payload framing as BaseResponseMessage.
 * Change the two framings together.
 */
public abstract class BaseCommandMessage<T extends Message2> extends BaseCommand<T> {

    public BaseCommandMessage() {
        setHeaderType(3);
    }

    @Override
    public byte[] serialize() throws Exception {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        DataOutputWriter outputWriter = new DataOutputWriter(byteOutputStream, false);
        outputWriter.writeByte(getHeaderByte());
        outputWriter.writeByte(getType());
        writePayload(payload, outputWriter);
        return byteOutputStream.toByteArray();
    }

    protected byte getHeaderByte() {
        return -9;
    }

}
