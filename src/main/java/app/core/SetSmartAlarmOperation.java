/*
 * Serialises a SmartAlarmData payload as six bytes under message type 0x3b; both constructors give
 * the operation the same callback name.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.SmartAlarmData;

public class SetSmartAlarmOperation extends SetOperation {


    @Override
    protected void writePayload(Payload payload, EndianDataOutputStream os) throws Exception {
        this.writeSmartAlarm((SmartAlarmData) payload, os);
    }

    public SetSmartAlarmOperation() {
        initCallbackName();
    }

    public SetSmartAlarmOperation(SmartAlarmData smartAlarmData) {
        super(smartAlarmData);
        initCallbackName();
    }

    private void initCallbackName() {
        this.setName("setSmartAlarmCallback");
    }

    @Override
    public byte getType() {
        return 0x3b;
    }

    protected void writeSmartAlarm(SmartAlarmData smartAlarmData, EndianDataOutputStream os)
            throws Exception {

        // Bits 0, 1 and 2 flag alarms 1, 2 and 3, e.g. alarms 1 and 3 enabled give 0b101 = 5.
        byte airSmartModeOnOff = (byte) (
                (smartAlarmData.getSmartAlarm1Enabled() ? 1 << 0 : 0) |
                        (smartAlarmData.getSmartAlarm2Enabled() ? 1 << 1 : 0) |
                        (smartAlarmData.getSmartAlarm3Enabled() ? 1 << 2 : 0));

        // Order is threshold, duration, flags, then the three time windows, all written in one
        // call.
        byte[] data = new byte[6];
        data[0] = smartAlarmData.getSmartAlarmThreshold();
        data[1] = smartAlarmData.getSmartAlarmDuration();
        data[2] = (byte) (airSmartModeOnOff & 0xFF);
        data[3] = smartAlarmData.getSmartAlarm1TimeWindow();
        data[4] = smartAlarmData.getSmartAlarm2TimeWindow();
        data[5] = smartAlarmData.getSmartAlarm3TimeWindow();

        os.write(data);
    }

}
