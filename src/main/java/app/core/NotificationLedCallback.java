/*
 * Serializes an LED flash pattern as command type 81: a repeat-count byte, then an on-duration
 * byte and an off-duration byte for each flash.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.FlashNotificationLedData;

public class NotificationLedCallback extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeLedFlashes((FlashNotificationLedData) data, out);
	}

	public NotificationLedCallback() {
		super();
		initCallback();
	}

	public NotificationLedCallback(final FlashNotificationLedData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setNotificationLedCallback");
	}

	@Override
	public byte getType() {
		return 81;
	}

	protected void writeLedFlashes(FlashNotificationLedData data, EndianDataOutputStream out) throws Exception {
		out.writeByte(data.getRepeatCount());

		double onDuration, offDuration;
		// Only the first 8 flashes are written, so the payload is 1 to 17 bytes; durations are
		// scaled by 16 and truncated, so 0.5 becomes 8.
		for (int i = 0; (i < data.getLedFlashes().size()) && (i < 8); i++) {
			onDuration = data.getLedFlashes().get(i).getLedOnDuration();
			offDuration = data.getLedFlashes().get(i).getLedOffDuration();
			out.writeByte((int) (16 * onDuration));
			out.writeByte((int) (16 * offDuration));
		}
	}
}
