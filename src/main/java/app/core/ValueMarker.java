package app.core;

/**
 * Marks a special value (none, zero) by its type alone.
 */
public interface ValueMarker {
}
