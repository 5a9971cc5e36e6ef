/*
 * Serializes the user profile as command type 3 in one 10-byte write: height, weight in two bytes,
 * gender, birth day, month and year, stride, and step goal in two bytes.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.UserData;

public class UserDataCallback extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeUserData((UserData) data, out);
	}

	public UserDataCallback() {
		super();
		initCallback();
	}

	public UserDataCallback(final UserData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setUserDataCallback");
	}

	@Override
	public byte getType() {
		return 3;
	}

	protected void writeUserData(UserData data, EndianDataOutputStream out) throws Exception {
		// Gender is 1 only for the string "f" and 0 for any other value.
		int tmpGender = 0;
		if (data.getGender().equals("f"))
			tmpGender = 1;

		// The year is stored as an offset from 1900 in one byte, so 1985 gives 85; the two-byte
		// fields go low byte first.
		int year = data.getYear() - 1900;
		out.write(new byte[] { (byte) (data.getHeight() & 0xff), (byte) (data.getWeight() & 0xff), (byte) ((data.getWeight() >> 8) & 0xff),
				(byte) (tmpGender & 0xff), (byte) (data.getDay() & 0xFF), (byte) (data.getMonth() & 0xFF), (byte) (year & 0xFF), (byte) (data.getStride() & 0xFF),
				(byte) (data.getStepGoal() & 0xFF), (byte) ((data.getStepGoal() >> 8) & 0xFF) });;
	}
}
