/*
 * Serializes goals as command type 57: one byte for the active goal, then the steps,
 * active-minutes, calories and distance goals as two bytes each.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.GoalsData;

public class GoalsCallback extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeGoals((GoalsData) data, out);
	}

	public GoalsCallback() {
		super();
		initCallback();
	}

	public GoalsCallback(final GoalsData data) {
		super(data);
		initCallback();
	}

	@Override
	public byte getType() {
		return 57;
	}

	private void initCallback() {
		setCallbackName("setExtendedGoalsCallback");
	}

	protected void writeGoals(GoalsData data, EndianDataOutputStream out) throws Exception {
		out.writeByte(data.getActiveGoal());
		// Each goal is written low byte first and keeps only its low 16 bits; for example, 10000
		// steps gives 0x10 then 0x27.
		out.writeByte(data.getStepsGoal() & 0xFF);
		out.writeByte((data.getStepsGoal() >> 8) & 0xFF);
		out.writeByte(data.getActiveMinuteGoal() & 0xFF);
		out.writeByte((data.getActiveMinuteGoal() >> 8) & 0xFF);
		out.writeByte(data.getCaloriesGoal() & 0xFF);
		out.writeByte((data.getCaloriesGoal() >> 8) & 0xFF);
		out.writeByte(data.getDistanceGoal() & 0xFF);
		out.writeByte((data.getDistanceGoal() >> 8) & 0xFF);
	}
}
