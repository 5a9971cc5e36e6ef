package app.core;

/**
 * Base class of the packet decoders.
 *
 */
public abstract class DataDecoder<T extends Payload> extends DecodablePacket<T> {
}
