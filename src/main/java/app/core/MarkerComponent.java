package app.core;

/**
 * Declares no members; it matters only as a ComponentMarker type.
 */
public final class MarkerComponent implements ComponentMarker {
}
