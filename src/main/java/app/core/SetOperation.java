/*
 * Abstract PayloadPacket subtype; GattQueue sends these through sendToOrbit and waits for a reply.
 */
package app.core;

public abstract class SetOperation<T extends Payload> extends PayloadPacket<T> {
    public SetOperation() {}
    public SetOperation(T payload) {
        super(payload);
    }
}
