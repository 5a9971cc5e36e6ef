/*
 * Packs a ConfigurationData into a fixed 17-byte block sent as command type 5. Booleans become 0/1
 * bits in a flags byte and a sub-view bitmask, numeric settings are cut to single bytes, and the
 * sleep time and advertising duration are split low byte first before the whole buffer is written
 * at once.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.ConfigurationData;

public class ConfigurationCallback extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeConfiguration((ConfigurationData) data, out);
	}

	public ConfigurationCallback() {
		super();
		initCallback();
	}

	public ConfigurationCallback(final ConfigurationData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setConfigurationCallback");
	}

	@Override
	public byte getType() {
		return 5;
	}

	protected void writeConfiguration(ConfigurationData data, EndianDataOutputStream out) throws Exception {
		byte[] bufCfg0 = new byte[17]; // 17 byte configuration

		int tmpTimePager = 0;
		if (data.isTimeSubViewEnable())
			tmpTimePager = 1;
		int tmpStepsPager = 0;
		if (data.isStepsSubViewEnable())
			tmpStepsPager = 1;
		int tmpDistPager = 0;
		if (data.isDistanceSubViewEnable())
			tmpDistPager = 1;
		int tmpCalPager = 0;
		if (data.isCaloriesSubViewEnable())
			tmpCalPager = 1;
		int tmpActiv = 0;
		if (data.isActiveMinutesSubViewEnable())
			tmpActiv = 1;
		int tmpHrPager = 0;
		if (data.isHeartRateSubViewEnable())
			tmpHrPager = 1;
		// Metric and 12-hour format are inverted: true gives 0 and false gives 1.
		int tmpMetric = 1;
		if (data.isMetric())
			tmpMetric = 0;
		int tmpTimeSystem = 1;
		if (data.isTimeFormat12())
			tmpTimeSystem = 0;
		int tmpTestMode = 0;
		if (data.isTestModeEnabled())
			tmpTestMode = 1;
		// Only modes 0 to 3 are carried over and any other mode leaves 0; the value takes two
		// bits, positions 3 and 4 of the flags byte.
		int tmpExercice = 0;
		if (data.getMode() == 0)
			tmpExercice = 0;
		else if (data.getMode() == 1)
			tmpExercice = 1;
		else if (data.getMode() == 2)
			tmpExercice = 2;
		else if (data.getMode() == 3)
			tmpExercice = 3;
		int tempDeviceAssign = 0;
		if (data.isDeviceAssigned())
			tempDeviceAssign = 1;
		// The advertising interval is scaled by 16 and truncated, and only its low byte is kept;
		// for example, 2.5 gives 40.
		int tmpAdvInterval = (int) (16 * data.getAdvInterval());

		long lastSleepDate = data.getLastSleepTime() / 1000;

		// Flags byte layout: bit 0 metric, bit 1 time system, bit 2 test mode, bits 3-4 mode, bit
		// 7 device assigned; bits 5 and 6 stay 0.
		bufCfg0[0] = (byte) ((tmpMetric << 0) | (tmpTimeSystem << 1) | (tmpTestMode << 2) | (tmpExercice << 3) |

		(tempDeviceAssign << 7));

		bufCfg0[1] = (byte) data.getStepUpThr();
		bufCfg0[2] = (byte) data.getStepLowThr();
		bufCfg0[3] = (byte) (data.getCorrelationThreshold() & 0xFF);
		bufCfg0[4] = (byte) data.getSleepUpThr();
		bufCfg0[5] = (byte) data.getSleepLowThr();
		bufCfg0[6] = (byte) (data.getSmartPedometerDelay() & 0xFF);
		bufCfg0[7] = (byte) (data.getMaxStep() & 0xFF);
		// The last sleep time goes in seconds, its low 32 bits, least significant byte first.
		bufCfg0[8] = (byte) (lastSleepDate & 0xFF);
		bufCfg0[9] = (byte) ((lastSleepDate >> 8) & 0xFF);
		bufCfg0[10] = (byte) ((lastSleepDate >> 16) & 0xFF);
		bufCfg0[11] = (byte) ((lastSleepDate >> 24) & 0xFF);
		bufCfg0[12] = (byte) (tmpAdvInterval & 0xFF);
		// Advertising duration goes low byte first, so 300 becomes 0x2C then 0x01.
		bufCfg0[13] = (byte) (data.getAdvDuration() & 0xFF);
		bufCfg0[14] = (byte) ((data.getAdvDuration() >> 8) & 0xFF);
		bufCfg0[15] = (byte) (data.getTransmissionPower() & 0xFF);

		// Sub-view bitmask: bit 0 time, then steps, distance, calories and active minutes, with
		// heart rate at bit 5.
		int tmpWatchPager = (tmpTimePager << 0) | (tmpStepsPager << 1) | (tmpDistPager << 2) | (tmpCalPager << 3) | (tmpActiv << 4) | (tmpHrPager << 5);

		bufCfg0[16] = (byte) (tmpWatchPager & 0xFF);

		out.write(bufCfg0);
	}
}
