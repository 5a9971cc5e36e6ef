/*
 * Serialises a ViewerData payload as message type 0x11: a flag byte, duration, distance, paces,
 * speed, heart rate and calories, then up to three six-byte text fields. When a payload is set,
 * onPayloadSet runs the superclass hook and records a size that grows by 6 per non-empty text
 * field through setHeaderType.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.ViewerData;

public class SetViewerOperation extends SetOperation {

    @Override
    protected void onPayloadSet(Payload payload) {
        this.computeLength((ViewerData)payload);
    }

    @Override
    protected void writePayload(Payload payload, EndianDataOutputStream os) throws Exception {
        this.writeViewerData((ViewerData)payload, os);
    }

    public SetViewerOperation() {
        initCallbackName();
    }

    public SetViewerOperation(ViewerData viewerData) {
        super(viewerData);
        initCallbackName();
    }

    private void initCallbackName() {
        this.setName("setViewerCallback");
    }


    protected void computeLength(ViewerData viewerData) {
        super.onPayloadSet(viewerData);
        // 17 fixed bytes plus 6 for each non-empty text field
        int size = 17;
        if (viewerData.getDynamic1().length() > 0){
            size += 6;
        }
        if (viewerData.getDynamic2().length() > 0)  {
            size += 6;
        }
        if (viewerData.getDynamic3().length() > 0) {
            size += 6;
        }
        // e.g. two non-empty fields give 17 + 12 = 29.
        this.setHeaderType((short)size);
    }

    /**
     * Empty text writes nothing; otherwise exactly six bytes: the first six characters through
     * CharCodec, with unknown characters and padding written as 0x3e, CharCodec's code for a
     * space, e.g. "AB" gives 0A 0B 3E 3E 3E 3E.
     */
    private void writeTextField(String text, EndianDataOutputStream os) throws Exception {
        if(text.length() > 0) {
            for(int textIdx = 0; textIdx < text.length() && textIdx < 6; textIdx++) {
                int charCode = CharCodec.charToCode(text.charAt(textIdx));
                if(charCode != -1) {
                    os.writeByte(charCode);
                } else {
                    os.writeByte(0x3e);
                }
            }
            for(int textIdx = text.length(); textIdx < 6; textIdx++) {
                os.writeByte(0x3e);
            }
        }
    }
    @Override
    public byte getType() {
        return 0x11;
    }

    protected void writeViewerData(ViewerData viewerData, EndianDataOutputStream os) throws Exception {
        // Bit 0 comes from getActivateDisplay, bit 1 from getVibrate.
        byte activateDisplay = (byte) ((viewerData.getActivateDisplay() ? 1 << 0 : 0) |
                (viewerData.getVibrate() ? 1 << 1 : 0));

        // Distance is scaled by 100 and speed by 10, both truncated, e.g. 12.345 becomes 1234 and
        // 8.57 becomes 85.
        int distRouded = (int)(viewerData.getDistance() * 100.0d);
        int avgSpeedRounded = (int)(viewerData.getAvgSpeed() * 10.0d);
        int caloriesRounded = viewerData.getCalories();

        os.writeByte(activateDisplay);
        os.writeByte(viewerData.getDurationHour());
        os.writeByte(viewerData.getDurationMinute());
        os.writeByte(viewerData.getDurationSeconds());
        // Three bytes, low first: 1234 = 0x04D2 is written D2 04 00; bits above 24 are lost.
        os.writeByte((distRouded & 0xFF));
        os.writeByte((distRouded >> 8 & 0xFF));
        os.writeByte((distRouded >> 16 & 0xFF));
        os.writeByte(viewerData.getCurPaceMinute());
        os.writeByte(viewerData.getCurPaceSeconds());
        os.writeByte(viewerData.getAvgPaceMinute());
        os.writeByte(viewerData.getAvgPaceSeconds());
        os.writeByte((avgSpeedRounded & 0xFF));
        os.writeByte((avgSpeedRounded >> 8 & 0xFF));
        os.writeByte(viewerData.getHeartRate());
        // Calories keep only their low 16 bits, low byte first.
        os.writeByte((caloriesRounded & 0xFF));
        os.writeByte((caloriesRounded >> 8 & 0xFF));
        this.writeTextField(viewerData.getDynamic1(), os);
        this.writeTextField(viewerData.getDynamic2(), os);
        this.writeTextField(viewerData.getDynamic3(), os);
    }

}
