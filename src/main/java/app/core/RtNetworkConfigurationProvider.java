package app.core;

/**
 * Implemented by the application: supplies the backend's network configuration (base URL, auth
 * token, headers) that the REST clients are built from.
 */
public interface RtNetworkConfigurationProvider {
    CommunicationConfig getRtNetworkConfiguration();
}
