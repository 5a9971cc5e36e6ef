/*
 * Gives callers the current ContentState of whatever implements it.
 */
package app.core;

public interface StateSource {

    ContentState getState();
}
