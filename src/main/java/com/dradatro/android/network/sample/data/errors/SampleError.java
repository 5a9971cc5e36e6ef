package com.dradatro.android.network.sample.data.errors;

import com.dradatro.android.network.base.data.CommunicationError;

/**
 * An error of a sample sync: code, status and detail, the samples it is about, and for some
 * codes a meta object.
 */
public class SampleError extends CommunicationError {
    private ErrorSource source;
    private ErrorMeta meta;

    public ErrorSource getSource() {
        return source;
    }

    public void setSource(ErrorSource source) {
        this.source = source;
    }

    public ErrorMeta getMeta() {
        return meta;
    }

    public void setMeta(ErrorMeta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return "SampleError [source=" + source + ", meta=" + meta + "]";
    }
}
