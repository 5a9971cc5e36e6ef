package app.core;

/**
 * Implemented by the application: the configuration of performance monitoring.
 */
public interface ApmConfigProvider {

    AnalyticsConfig getApmConfig();
}
