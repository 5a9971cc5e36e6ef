/*
 * A wearable command of type 48 whose payload is one byte, the mode from SetModeData; replies go
 * to the callback named setModeCallback.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.SetModeData;

public class SetModeMessage extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		// The payload must be SetModeData; any other Payload fails here with a ClassCastException.
		writeMode((SetModeData) data, out);
	}

	public SetModeMessage() {
		super();
		initCallback();
	}

	public SetModeMessage(final SetModeData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setModeCallback");
	}

	@Override
	public byte getType() {
		return 48;
	}

	protected void writeMode(SetModeData data, EndianDataOutputStream out) throws Exception {
		// The cast keeps only the low 8 bits, so a mode above 255 wraps.
		byte watchMode = (byte) data.getMode();

		out.writeByte(watchMode);
	}
}
