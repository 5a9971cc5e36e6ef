/*
 * TransformationMarker with no members; unlike ColorFilterTransformer, it builds no
 * transformation.
 */
package app.core;

public final class MarkerModelTwo implements TransformationMarker {
}
