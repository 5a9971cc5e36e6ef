package com.dradatro.android.network.sample.data.errors;

/**
 * Meta of a SERVICE_UNAVAILABLE error: the server is under too much load, retry after the given
 * number of milliseconds.
 */
public class LoadTooHighErrorMeta extends ErrorMeta {
    private Long retryAfter;

    public Long getRetryAfter() {
        return retryAfter;
    }

    public void setRetryAfter(Long retryAfter) {
        this.retryAfter = retryAfter;
    }

    @Override
    public String toString() {
        return "LoadTooHighErrorMeta [retryAfter=" + retryAfter + "]";
    }
}
