package app.core;

/**
 * Implemented by the application: the login configuration (providers, skippable login, the work
 * after login) that the login screens and trackers read.
 */
public interface LoginConfigProvider {

    AppStartConfig getLoginConfig();
}
