package app.core;

/**
 * Represents an entity having a version and a modification timestamp.
 */
public interface VersionedResource extends ResourceBase {
    /**
     * @return The version of this entity
     */
    int getVersion();

    /**
     * @return The last modification timestamp of this entity
     */
    long getTimestamp();
}
