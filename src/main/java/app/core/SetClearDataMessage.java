/*
 * Builds the command that clears stored wearable data. A ClearData payload sets the header type,
 * 0x06 when it has a timestamp and 0x02 otherwise. It is written as one selection byte, followed
 * by four time bytes when a timestamp is present.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.ClearData;

import java.util.Calendar;
import java.util.TimeZone;

public class SetClearDataMessage extends BaseWearableCommand {

    @Override
    protected void initFromData(Payload message) {
        populateClearData((ClearData) message);
    }

    @Override
    protected void writeData(Payload message, EndianDataOutputStream writer) throws Exception {
        writeClearData((ClearData) message, writer);
    }

    public SetClearDataMessage() {
        registerCallback();
    }

    public SetClearDataMessage(ClearData clearData) {
        super(clearData);
        registerCallback();
    }

    private void registerCallback() {
        // Both constructors set the same callback name.
        setCallbackName("setClearDataCallback");
    }

    protected void populateClearData(ClearData message) {
        // The base setup runs before the header type is picked from the timestamp flag.
        super.initFromData(message);
        if (message.hasTimeStamp()) {
            setHeaderType((short) 0x06);
        } else {
            setHeaderType((short) 0x02);
        }
    }

    @Override
    public byte getType() {
        return 0x10;
    }

    protected void writeClearData(ClearData data, EndianDataOutputStream writer) throws Exception {
        // Each flag is shifted to the bit position named by ClearData's constant and ORed into
        // selection.
        int selection = 0;
        // Selection bit field indicates what is selected when clearing
        // selection bit 0=clearIncludingToday
        // selection bit 1=clearKeepToday
        // selection bit 2=clearSleep
        // selection bit 3=clearHappy
        // selection bit 4=clearStep
        // selection bit 5=clearTemperature
        // selection bit 6=clearAmbientLight
        // selection bit 7=clearHeartRate
        // selection bit 8=clearSport
        selection |= (data.isClearIncludingToday() ? 1 : 0) << data.CLEAR_INCLUDING_TODAY_BIT;
        selection |= ((data.isClearKeepToday() ? 1 : 0) << data.CLEAR_KEEP_TODAY_BIT);
        selection |= ((data.isClearSleep() ? 1 : 0) << data.CLEAR_SLEEP_BIT);
        selection |= ((data.isClearHappy() ? 1 : 0) << data.CLEAR_HAPPY_BIT);
        selection |= ((data.isClearStep() ? 1 : 0) << data.CLEAR_STEP_BIT);
        selection |= ((data.isClearTemperature() ? 1 : 0) << data.CLEAR_TEMPERATURE_BIT);
        selection |= ((data.isClearAmbient() ? 1 : 0) << data.CLEAR_AMBIENT_BIT);
        selection |= ((data.isClearHeartRate() ? 1 : 0) << data.CLEAR_HEART_RATE_BIT);
        selection |= ((data.isClearSport() ? 1 : 0) << data.CLEAR_SPORT_BIT);

        writer.writeByte((byte) selection);
        if (data.hasTimeStamp()) {
            // strip to minute
            Calendar endTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            endTime.setTimeInMillis(data.getTimestamp());
            // Zeroing seconds and milliseconds rounds the time down to its minute, so the value
            // written is a multiple of 60 seconds.
            endTime.set(Calendar.SECOND, 0);
            endTime.set(Calendar.MILLISECOND, 0);
            // Epoch milliseconds become whole seconds.
            long unixTime = endTime.getTimeInMillis() / 1000;
            // The value is written lowest byte first: 0x12345678 goes out as 78 56 34 12.
            writer.writeByte((byte) (unixTime & 0xFF));
            writer.writeByte((byte) ((unixTime >> 8) & 0xFF));
            writer.writeByte((byte) ((unixTime >> 16) & 0xFF));
            writer.writeByte((byte) ((unixTime >> 24) & 0xFF));
        }
    }

}
