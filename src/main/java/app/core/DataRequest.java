/*
 * Abstract DecodablePacket subtype that adds no members of its own.
 */
package app.core;

public abstract class DataRequest<T extends Payload> extends DecodablePacket<T> {
}
