/*
 * Empty marker type implemented by LabelItem and every MarkerItem class.
 */
package app.core;

public interface ListItem2 {
}
