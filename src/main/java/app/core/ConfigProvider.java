/*
 * Supplies a BaseEventSet configuration through its single getConfig method.
 */
package app.core;

public interface ConfigProvider {
    BaseEventSet getConfig();
}
