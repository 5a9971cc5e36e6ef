/*
 * Serializes a battery configuration as wearable command type 88: one flag byte, three voltage
 * thresholds as ordered shorts, then two sliding-window bytes.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.BatteryConfigData;

public class BatteryConfigCallback extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeBatteryConfig((BatteryConfigData) data, out);
	}

	public BatteryConfigCallback() {
		super();
		initCallback();
	}

	@Override
	public byte getType() {
		return 88;
	}

	private void initCallback() {
		setCallbackName("setWatchBatteryConfigCallback");
	}

	protected void writeBatteryConfig(BatteryConfigData data, EndianDataOutputStream out) throws Exception {
		// The flag is 1 when vibration is disabled and 0 otherwise; each voltage is cast to short,
		// so only its low 16 bits are sent.
		if (data.isVibrationDisabled())
			out.writeByte(1);
		else
			out.writeByte(0);

		out.writeShortOrdered((short) data.getVibrationThresholdVoltage());
		out.writeShortOrdered((short) data.getShutdownThresholdVoltage());
		out.writeShortOrdered((short) data.getRestoreThresholdVoltage());
		out.writeByte(data.getSlidingWindowLength());
		out.writeByte(data.getSlidingWindowVoteCount());
	}
}
