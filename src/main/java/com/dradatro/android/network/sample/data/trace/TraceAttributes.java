package com.dradatro.android.network.sample.data.trace;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A trace of a sample (steps, calories, ... over time): its version and its encoded data.
 */
public class TraceAttributes extends Attributes {
    private Long version;
    private String trace;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    @Override
    public String toString() {
        return "TraceAttributes [version=" + version + ", trace=" + trace + "]";
    }
}
