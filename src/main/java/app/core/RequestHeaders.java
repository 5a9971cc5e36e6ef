/*
 * Holds the header map and optional app key and secret that HeaderInterceptor adds to each
 * request. Builder fills both: the app key goes into credentials and the X-App-Key header, while
 * the secret goes only into credentials, where it feeds the auth token. BaseBuilder.build gives no
 * credentials. Builder.build always gives a non-null Credentials, so hasAuth is true even if no
 * key was set.
 */
package app.core;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * RequestHeaders with optional auth credentials.
 * <p>
 * Use {@link Builder} in order to build new Headers!
 *
 */
public class RequestHeaders implements Serializable {

    /**
     * This is the builder's own map, not a copy, so later addHeader calls on the same builder
     * change headers already built.
     */
    private final Map<String, String> headers;

    private final Credentials auth;

    private RequestHeaders(final Map<String, String> headers, final Credentials auth) {
        this.headers = headers;
        this.auth = auth;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * True for every Builder-built instance, even when the key and secret are null.
     */
    boolean hasAuth() {
        return auth != null;
    }

    public Credentials getAuth() {
        return auth;
    }

    public static class Builder extends BaseBuilder {

        private final Credentials credentials = new Credentials();

        public Builder() {
        }

        public Builder(final Context context) {
            super();

            // Every setter below goes through addHeader, which rejects null. A null value from
            // DeviceValueFormatter therefore makes this constructor throw
            // IllegalArgumentException. Only the carrier is mapped to an empty string first.
            setAppKey(DeviceValueFormatter.getAppKey(context));
            setAppSecret(DeviceValueFormatter.getAppSecret(context));
            setAppVersion(DeviceValueFormatter.getAppVersion(context));
            setDeviceName(DeviceValueFormatter.getDeviceName());
            setDeviceVendor(DeviceValueFormatter.getDeviceVendor());
            setDeviceFirmware(DeviceValueFormatter.getDeviceFirmware());
            setCarrier(DeviceValueFormatter.formatCarrier(DeviceValueFormatter.getCarrierInfo(context)));
            setScreenPixels(DeviceValueFormatter.getScreenPixels(context));
        }

        public Builder setAppKey(final String value) {
            credentials.appKey = value;
            return addHeader("X-App-Key", value);
        }

        public Builder setAppSecret(final String value) {
            credentials.appSecret = value;
            return this; // the app secret is not sent as a header
        }

        public Builder setAppVersion(final String value) {
            return addHeader("X-App-Version", value);
        }

        public Builder setDeviceName(final String value) {
            return addHeader("X-Device-Name", value);
        }

        public Builder setDeviceVendor(final String value) {
            return addHeader("X-Device-Vendor", value);
        }

        public Builder setDeviceFirmware(final String value) {
            return addHeader("X-Device-Firmware", value);
        }

        public Builder setCarrier(final String value) {
            // A null carrier becomes an empty string, which addHeader accepts.
            return addHeader("X-Carrier", value == null ? "" : value);
        }


        public Builder setScreenPixels(final String value) {
            return addHeader("X-Screen-Pixels", value);
        }

        public Builder setAppInfo(final Boolean appInfo) {
            // A null or false Boolean adds nothing.
            if (appInfo != null && appInfo) {
                addHeader("X-App-Info", "Cr4cked");
            }
            return this;
        }

        @Override
        public RequestHeaders build() {
            return new RequestHeaders(getHeaders(), credentials);
        }
    }


    public static class BaseBuilder {

        private final Map<String, String> headers = new HashMap<>();

        public BaseBuilder() {

        }

        @SuppressWarnings("unchecked")
        public <T extends BaseBuilder> T addHeader(final String key, final String value) {
            // An empty key or a null value throws. An empty value is allowed. A repeated key
            // replaces the earlier value.
            if (key == null || key.length() == 0 || value == null) {
                throw new IllegalArgumentException("Header key / value MUST not be empty");
            }

            headers.put(key, value);

            // The unchecked cast returns this as whatever builder type the caller expects, which
            // lets the Builder setters chain. A mismatched T fails with ClassCastException at the
            // call site.
            return (T) this;
        }

        protected Map<String, String> getHeaders() {
            return headers;
        }

        public RequestHeaders build() {
            return new RequestHeaders(getHeaders(), null);
        }

    }

    /**
     * Serializable, so a RequestHeaders carrying credentials can itself be serialized.
     */
    final static class Credentials implements Serializable {
        private String appKey;
        private String appSecret;

        String getAppKey() {
            return appKey;
        }

        String getAppSecret() {
            return appSecret;
        }
    }

}
