/*
 * The Application implements this so FacebookAppHolder can obtain the Facebook configuration;
 * without it, the holder throws.
 */
package app.core;

public interface FacebookConfigurationProvider {
    FacebookConfiguration getFacebookConfiguration();
}
