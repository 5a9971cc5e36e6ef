/*
 * Handles the scale sleep message. serialize writes the type byte, a byte 2 and the payload,
 * without the header byte the base class adds. parseSleep copies byte 1 of a reply into one
 * ScaleSleepData that every call reuses.
 */
package app.core;

import com.dradatro.android.btle.libra.data.ScaleSleepData;

import java.io.ByteArrayOutputStream;

public class ScaleSleepMessage extends BaseResponseMessage {

    ScaleSleepData sleepData;

    @Override
    public Payload decode(byte[] payload) {
        return parseSleep(payload);
    }

    public ScaleSleepMessage() {
        registerCallback();
        sleepData = new ScaleSleepData();
    }

    private void registerCallback() {
        setName("scaleSleepCallback");
    }

    @Override
    public byte getType() {
        // -32 is 0xE0 as an unsigned byte.
        return -32;
    }

    @Override
    public byte[] serialize() throws Exception {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        EndianDataOutputStream outputWriter = new EndianDataOutputStream(byteOutputStream, false);
        outputWriter.writeByte(getType());
        outputWriter.writeByte(2);
        writePayload(payload, outputWriter);
        return byteOutputStream.toByteArray();
    }

    public ScaleSleepData parseSleep(byte[] payload) {
        // The payload needs at least two bytes.
        byte status = payload[1];
        sleepData.setStatus(status);
        return sleepData;
    }
}
