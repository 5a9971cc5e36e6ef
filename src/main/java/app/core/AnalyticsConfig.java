package app.core;

/**
 * Configuration of analytics and performance monitoring: whether it is on, the app branch it
 * reports for and the monitoring service's token.
 */
public abstract class AnalyticsConfig {

    public abstract boolean isAnalyticsEnabled();

    public abstract String getBranch();

    public abstract String getNewRelicToken();
}
