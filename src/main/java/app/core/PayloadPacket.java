/*
 * Packet built around a payload. setPayload stores it and then calls onPayloadSet, which also runs
 * from the constructor before subclass fields are initialized.
 */
package app.core;

public abstract class PayloadPacket<T extends Payload> extends Packet<T> {
    public PayloadPacket() {

    }

    public PayloadPacket(T payload) {
        setPayload(payload);
    }

    protected void onPayloadSet(T payload) {
    }

    public final void setPayload(T payload) {
        this.payload = payload;
        onPayloadSet(payload);
    }
}
