/*
 * ListItem2 implementation that declares no fields or methods of its own.
 */
package app.core;

public final class MarkerItemThree implements ListItem2 {
}
