/*
 * Serializes a vibration pattern as command type 19 with a 5-second timeout. initFromData runs the
 * base setup and then sets a header value from the pattern size; writeData sends a repeat-count
 * byte, then a duration byte and a pause byte for each vibration.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.VibrateData;

public class VibrateCallback extends BaseWearableCommand {
	@Override
	protected void initFromData(Payload data) {
		prepareVibrate((VibrateData) data);
	}

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeVibrate((VibrateData) data, out);
	}

	public VibrateCallback() {
		super();
		initCallback();
	}

	public VibrateCallback(final VibrateData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setVibrateCallback");
	}

	protected void prepareVibrate(VibrateData data) {
		super.initFromData(data);
		// Two bytes per vibration plus two, capped at 18; for example, 3 vibrations give 8, and 9
		// or more give 18.
		int vibPayloadLength = data.getVibrations().size() * 2 + 2;
		if (vibPayloadLength > 18)
			vibPayloadLength = 18;
		setHeaderType((short) vibPayloadLength);
	}

	@Override
	public byte getType() {
		return 19;
	}

	protected void writeVibrate(VibrateData data, EndianDataOutputStream out) throws Exception {
		out.writeByte(data.getRepeatCount());

		double vibDuration, vibPause;
		// Only the first 8 vibrations are written; times are scaled by 16 and truncated, so 0.25
		// becomes 4.
		for (int i = 0; (i < data.getVibrations().size()) && (i < 8); i++) {
			vibDuration = data.getVibrations().get(i).getDuration();
			vibPause = data.getVibrations().get(i).getPause();
			out.writeByte((int) (16 * vibDuration));
			out.writeByte((int) (16 * vibPause));
		}
	}

	@Override
	public long getTimeout() {
		return 5000L;
	}
}
