/*
 * Encodes a watch-hand calibration command: writePayload calls writeCalibration, which sends the
 * hand id as one byte followed by the offset in degrees as an ordered 16-bit value.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.CalibrateWatchHandData;

public class SetCalibrateWatchHandMessage extends BaseWearableCommand<CalibrateWatchHandData> {
    public SetCalibrateWatchHandMessage() {
        initCallback();
    }

    public SetCalibrateWatchHandMessage(CalibrateWatchHandData data) {
        super(data);
        initCallback();
    }

    private void initCallback() {
        setCallbackName("setCalibrateWatchHandCallback");
    }

    @Override
    public byte getType() {
        return 0x50;
    }

    @Override
    protected void writePayload(CalibrateWatchHandData data, EndianDataOutputStream out) throws Exception {
        writeCalibration(data, out);
    }

    protected void writeCalibration(CalibrateWatchHandData data, EndianDataOutputStream out) throws Exception {
        // Only the low 8 bits of the hand id are sent.
        out.writeByte((data.getWatchHandId() & 0xFF));
        out.writeShortOrdered(data.getOffsetDegree());
    }
}
