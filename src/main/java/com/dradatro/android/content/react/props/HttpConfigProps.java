/*
 * Fluent builder for the HTTP launch props: the base URL, the web base URL and the auth token
 * template go under their HttpConfig keys in the inherited bundle, each setter returns this, and
 * getKey names the HTTP_CONFIG entry.
 */
package com.dradatro.android.content.react.props;

/**
 * This is a utility class for creating React Native UI props for the HTTP configuration
 */
public class HttpConfigProps extends LaunchProps {

    public HttpConfigProps baseUrl(String baseUrl) {
        // A null value is not stored, so the key stays absent or keeps its earlier value.
        if (baseUrl != null) {
            bundle.putString(HttpConfig.BASE_URL, baseUrl);
        }
        return this;
    }

    public HttpConfigProps webBaseUrl(String webBaseUrl) {
        if (webBaseUrl != null) {
            bundle.putString(HttpConfig.WEB_BASE_URL, webBaseUrl);
        }
        return this;
    }

    public HttpConfigProps authTokenTemplate(String authTokenTemplate) {
        if (authTokenTemplate != null) {
            bundle.putString(HttpConfig.AUTH_TOKEN_TEMPLATE, authTokenTemplate);
        }
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.HTTP_CONFIG;
    }
}
