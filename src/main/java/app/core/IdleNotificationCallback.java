/*
 * Serializes idle-notification settings as command type 53 in seven single bytes: the enable flag,
 * the threshold, the period, then the start and end hour and minute.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;

public class IdleNotificationCallback extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeIdleConfig((IdleNotificationConfigurationData) data, out);
	}

	public IdleNotificationCallback() {
		super();
		initCallback();
	}

	public IdleNotificationCallback(final IdleNotificationConfigurationData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setIdleNotificationCallback");
	}

	@Override
	public byte getType() {
		return 53;
	}

	protected void writeIdleConfig(IdleNotificationConfigurationData data, EndianDataOutputStream out) throws Exception {
		// Each value goes out as one byte, so this order is the wire layout; the enable flag
		// becomes 1 or 0.
		out.writeByte(data.getEnableNotification() ? 1 : 0);
		out.writeByte(data.getThreshold());
		out.writeByte(data.getPeriod());
		out.writeByte(data.getStartTimeHour());
		out.writeByte(data.getStartTimeMinute());
		out.writeByte(data.getEndTimeHour());
		out.writeByte(data.getEndTimeMinute());
	}

}
