package app.core;

/**
 * Base of the commands written to the wearable. The callback name is kept as the packet's name,
 * and the payload is written after the type byte by writeData unless a subclass writes it itself.
 */
public abstract class BaseWearableCommand<T extends Payload> extends SetOperation<T> {

    protected final String TAG = getClass().getSimpleName();

    public BaseWearableCommand() {
    }

    public BaseWearableCommand(T data) {
        super(data);
    }

    protected void setCallbackName(String callbackName) {
        setName(callbackName);
    }

    /**
     * Runs each time the payload is set, so subclasses can derive header values from it.
     */
    protected void initFromData(T data) {
    }

    @Override
    protected void onPayloadSet(T payload) {
        initFromData(payload);
    }

    @Override
    protected void writePayload(T payload, EndianDataOutputStream out) throws Exception {
        writeData(payload, out);
    }

    /**
     * Writes the payload bytes; a command without payload writes nothing.
     */
    protected void writeData(T data, EndianDataOutputStream out) throws Exception {
    }
}
