/*
 * Sends the master token as command type 55, with a payload of a single ordered 32-bit int.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.MasterTokenData;

public class MasterTokenCallback extends BaseWearableCommand {

	@Override
	protected void writeData(Payload data, EndianDataOutputStream out) throws Exception {
		writeMasterToken((MasterTokenData) data, out);
	}

	public MasterTokenCallback() {
		super();
		initCallback();
	}

	public MasterTokenCallback(final MasterTokenData data) {
		super(data);
		initCallback();
	}

	private void initCallback() {
		setCallbackName("setMasterTokenCallback");
	}

	@Override
	public byte getType() {
		return 55;
	}

	protected void writeMasterToken(MasterTokenData data, EndianDataOutputStream out) throws Exception {
		// The value is narrowed to int, so only its low 32 bits reach the device.
		out.writeIntOrdered(((int) (data.getMasterToken() & 0xFFFFFFFF)));
	}
}
