/*
 * Abstract DecodablePacket subtype; GattQueue sends these through sendToOrbit.
 */
package app.core;

public abstract class GetOperation<T extends Payload> extends DecodablePacket<T> {
}
