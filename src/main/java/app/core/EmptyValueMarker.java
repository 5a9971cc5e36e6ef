/*
 * Marker ValueMarker type that carries no data or behaviour.
 */
package app.core;

public final class EmptyValueMarker implements ValueMarker {
}
