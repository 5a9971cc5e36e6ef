package app.core;

/**
 * Analytic attributes associated with the previously installed app version.
 */
public final class PreviousVersionAttributes extends AnalyticsAttributes {
    /**
     * Produces a single attribute, previous_app_version, set to the given name.
     */
    public PreviousVersionAttributes(String versionName) {
        super(MapUtils.toMap(KeyValue.of("previous_app_version", versionName)));
    }
}
