/*
 * Empty marker interface; implementations are passed to widget views when they are created.
 */
package app.core;

public interface WidgetCallback {
}
