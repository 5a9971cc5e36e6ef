/*
 * Encodes three alarm slots for sending to the device. writePayload defers to writeAlarms, which
 * writes a fixed 5-byte record per slot, so the payload is 15 bytes whatever the alarms hold. The
 * header type is fixed at 0x0010.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.AlarmData;

public class SetAlarmMessage extends BaseWearableCommand<AlarmData> {
    public SetAlarmMessage() {
        initCallback();
    }

    public SetAlarmMessage(AlarmData data) {
        super(data);
        initCallback();
    }

    /**
     * Both constructors call this, so the header type and callback name are set whether or not
     * data is supplied.
     */
    private void initCallback() {
        setHeaderType((short)0x0010);
        setCallbackName("setAlarmCallback");
    }

    @Override
    public byte getType() {
        return 0x07;
    }

    @Override
    protected void writePayload(AlarmData data, EndianDataOutputStream out) throws Exception {
        writeAlarms(data, out);
    }

    protected void writeAlarms(AlarmData data, EndianDataOutputStream out) throws Exception {
        // getAlarms() must hold at least three entries. Each slot is always 5 bytes: hour, minute,
        // day, month (of a one-time alarm), days.
        for (int i = 0; i < 3; i++) {
            // A deleted slot writes 0xFF for hour, minute, day and month, but its days byte below
            // is still derived from isWeekly.
            if (!data.getAlarms()[i].isDeleted()) {
                out.writeByte(data.getAlarms()[i].getHour() & 0xff);
                out.writeByte(data.getAlarms()[i].getMinute() & 0xff);
                if (data.getAlarms()[i].isOneTime()) {
                    out.writeByte(data.getAlarms()[i].getDay() & 0xff);
                    out.writeByte(data.getAlarms()[i].getMonth() & 0xff);
                } else
                {
                    // 0xFF fills the date when the alarm is not a one-time alarm.
                    out.writeByte(0xff);
                    out.writeByte(0xff);
                }
            } else
            {
                out.writeByte(0xff);
                out.writeByte(0xff);
                out.writeByte(0xff);
                out.writeByte(0xff);
            }
            // Days are packed with Sunday in bit 0 and Monday to Saturday in bits 1 to 6, so
            // Monday plus Friday gives 0x22; an alarm that is not weekly sends 0xFF instead.
            if (data.getAlarms()[i].isWeekly())
                out.writeByte(0
                        | ((data.getAlarms()[i].isMonday() ? 1 : 0) << 1)
                        | ((data.getAlarms()[i].isTuesday() ? 1 : 0) << 2)
                        | ((data.getAlarms()[i].isWednesday() ? 1 : 0) << 3)
                        | ((data.getAlarms()[i].isThursday() ? 1 : 0) << 4)
                        | ((data.getAlarms()[i].isFriday() ? 1 : 0) << 5)
                        | ((data.getAlarms()[i].isSaturday() ? 1 : 0) << 6)
                        | ((data.getAlarms()[i].isSunday() ? 1 : 0) << 0)
                        & 0xff);
            else
                out.writeByte(0xff);
        }
    }

}
