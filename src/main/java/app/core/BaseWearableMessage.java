package app.core;

/**
 * Base of the requests whose reply from the wearable is decoded. The callback name is kept as the
 * packet's name.
 */
public abstract class BaseWearableMessage<T extends Payload> extends GetOperation<T> {

    protected final String TAG = getClass().getSimpleName();

    public void setCallbackName(String callbackName) {
        setName(callbackName);
    }
}
