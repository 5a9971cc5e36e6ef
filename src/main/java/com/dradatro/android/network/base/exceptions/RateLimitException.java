package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import okhttp3.Response;

/**
 * The backend answered 429 or 503: too many requests, or not available now. retryAfter is the time
 * in milliseconds to wait before the next try, -1 when the response gave none.
 */
public class RateLimitException extends IOException {
    private final transient Response response;
    private final long retryAfter;

    public RateLimitException(Response response) {
        this(response, -1);
    }

    public RateLimitException(Response response, long retryAfter) {
        super("HTTP " + (response == null ? "?" : response.code()) + ", retry after " + retryAfter + " ms");
        this.response = response;
        this.retryAfter = retryAfter;
    }

    public Response getResponse() {
        return response;
    }

    public long getRetryAfter() {
        return retryAfter;
    }
}
