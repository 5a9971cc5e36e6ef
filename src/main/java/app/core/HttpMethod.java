/*
 * Lists the supported HTTP methods, each marked as cacheable or not and as carrying a request body
 * or not; only POST has a body.
 */
package app.core;

public enum HttpMethod {
    GET(true, false),
    POST(true, true);

    private boolean cacheable;
    private boolean hasBody;

    HttpMethod(boolean cacheable, boolean hasBody) {
        this.cacheable = cacheable;
        this.hasBody = hasBody;
    }

    public String getName() {
        return toString();
    }

    public boolean getHasBody() {
        return hasBody;
    }

    public boolean getCacheable() {
        return cacheable;
    }
}
