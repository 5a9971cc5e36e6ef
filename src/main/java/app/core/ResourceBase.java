package app.core;

/**
 * Base type of the entities the app keeps as resources (see VersionedResource).
 */
public interface ResourceBase {
}
