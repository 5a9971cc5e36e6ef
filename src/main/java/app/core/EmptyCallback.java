package app.core;

/**
 * A concrete class with no members, so TaskExecutorBase declares no abstract methods.
 */
public class EmptyCallback implements TaskExecutorBase{
}
