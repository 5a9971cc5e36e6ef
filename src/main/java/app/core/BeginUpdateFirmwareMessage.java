/*
 * Builds the command that starts a firmware update; writePayload adds no bytes, so the message
 * carries only what the base class writes, and getTimeout allows 30000 ms for it.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.BeginUpdateFirmwareData;

public class BeginUpdateFirmwareMessage extends BaseWearableCommand<BeginUpdateFirmwareData> {
    public BeginUpdateFirmwareMessage() {
        registerCallback();
    }

    @Override
    protected void writePayload(BeginUpdateFirmwareData data, EndianDataOutputStream out) throws Exception {
        // NOP
    }

    private void registerCallback() {
        setCallbackName("beginFirmwareUpadateCallback");
    }

    @Override
    public byte getType() {
        return 0x15;
    }

    @Override
    public long getTimeout() {
        return 30000;
    }
}
