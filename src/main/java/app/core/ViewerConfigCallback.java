/*
 * Serializes a workout viewer layout as command type 49 with a 5-second timeout. initFromData sets
 * a header value of 12 plus 128 for each non-zero dynamic position. writeData writes eleven single
 * bytes of positions and the always-on flag, then a 128-byte mask block for each non-zero dynamic
 * position, in the order 1, 2, 3.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.ViewerConfigurationData;

public class ViewerConfigCallback extends BaseWearableCommand<ViewerConfigurationData> {

	public ViewerConfigCallback() {
		super();
		initCallback();
	}

	public ViewerConfigCallback(final ViewerConfigurationData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setViewerConfigCallback");
	}

	@Override
	protected void initFromData(ViewerConfigurationData data) {
		super.initFromData(data);
		// For example, dynamic positions 1 and 3 set with 2 at zero give 12 + 128 + 128 = 268.
		int tlma_viewerArrayLength = 3 * 4;
		// each enabled dynamic field adds a 128 byte mask block
		if (data.getPosDynamic1() != 0)
			tlma_viewerArrayLength = tlma_viewerArrayLength + 128;
		if (data.getPosDynamic2() != 0)
			tlma_viewerArrayLength = tlma_viewerArrayLength + 128;
		if (data.getPosDynamic3() != 0)
			tlma_viewerArrayLength = tlma_viewerArrayLength + 128;
		setHeaderType((short) tlma_viewerArrayLength);

	}

	/**
	 * Writes the mask 32 times as ints, giving the 128-byte block that initFromData counts per
	 * dynamic field.
	 */
	private void writeMaskPadding(long maskValue, EndianDataOutputStream out) throws Exception {
		for (int i = 0; i < 32; i++) {
			out.writeInt((int) (maskValue & 0xFFFFFFFF));
		}
	}

	@Override
	public byte getType() {
		return 49;
	}

	@Override
	protected void writeData(ViewerConfigurationData data, EndianDataOutputStream out) throws Exception {
		out.writeByte(data.getPosDuration());
		out.writeByte(data.getPosDistance());
		out.writeByte(data.getPosCurPace());
		out.writeByte(data.getPosAvgPace());
		out.writeByte(data.getPosAvgSpeed());
		out.writeByte(data.getPosHeartRate());
		out.writeByte(data.getPosCalories());
		out.writeByte(data.getPosDynamic1());
		out.writeByte(data.getPosDynamic2());
		out.writeByte(data.getPosDynamic3());
		out.writeByte((data.getDisplayAlwaysOn() ? 1 : 0) & 0xFF);

		// Each dynamic slot uses its own mask value; the blocks follow the same non-zero checks as
		// initFromData, so the two must be changed together.
		if (data.getPosDynamic1() != 0) {
			long mask = 0x000000FF;
			writeMaskPadding(mask, out);
		}
		if (data.getPosDynamic2() != 0) {
			long mask = 0x000FF000;
			writeMaskPadding(mask, out);
		}
		if (data.getPosDynamic3() != 0) {
			long mask = 0xFF000000;
			writeMaskPadding(mask, out);
		}
	}

	@Override
	public long getTimeout() {
		return 5000L;
	}

}
