/*
 * Sends step, calorie, distance and activity-duration offsets as command type 51; the class is
 * typed on ParameterOffsetData, so writeData needs no cast.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.ParameterOffsetData;

public class ParameterOffsetCallback extends BaseWearableCommand<ParameterOffsetData> {

	public ParameterOffsetCallback() {
		super();
		initCallback();
	}

	public ParameterOffsetCallback(final ParameterOffsetData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setParameterOffsetCallback");
	}

	@Override
	public byte getType() {
		return 51;
	}

	@Override
	protected void writeData(ParameterOffsetData data, EndianDataOutputStream out) throws Exception {
		int tmpOffsetSteps = data.getOffsetSteps();
		int tmpOffsetCal = data.getOffsetCalories();
		int tmpOffsetDist = data.getOffsetDistance();
		int tmpOffsetActiv = data.getOffsetActivityDuration();

		// The four offsets go out as ordered 32-bit ints in this fixed order, giving a 16-byte
		// payload.
		out.writeIntOrdered(data.getOffsetSteps());
		out.writeIntOrdered(data.getOffsetCalories());
		out.writeIntOrdered(data.getOffsetDistance());
		out.writeIntOrdered(data.getOffsetActivityDuration());

	}
}
