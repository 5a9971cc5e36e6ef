package app.core;

/**
 * Single connectivity query the presenter makes before loading the first page.
 */
public interface NetworkChecker {
    boolean isConnected();
}
