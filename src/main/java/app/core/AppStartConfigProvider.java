package app.core;

/**
 * Implemented by the application: the configuration of the start and login screens, and the step
 * that follows them.
 */
public interface AppStartConfigProvider {

    ConnectionStep getAppStartConfig();

    AppStartConfig getLoginConfig();
}
