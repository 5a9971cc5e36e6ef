package app.core;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Manages access to {@link BaseCommunication} dependent properties like {@link RequestHeaders} or a unique cache
 * directory!
 *
 */
public interface CommunicationConfig {

    /**
     * Must be non-null and non-empty, or the BaseCommunication constructor throws.
     */
    String getBaseUrl();

    /**
     * A null or empty token means no Authorization header is sent.
     */
    String getAuthToken();

    RequestHeaders getHeaders();

    @Nullable
    String getCacheDirectory();

    boolean isLoggingEnabled();

    @Nullable
    List<Extra> getExtras();

}
