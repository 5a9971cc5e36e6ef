package app.core;

/**
 * A concrete class with no members, so WidgetCallback declares no abstract methods.
 */
public class EmptyCallback implements WidgetCallback{
}
