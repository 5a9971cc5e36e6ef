/*
 * A plain holder, not an Attributes subclass, for one entry of a daily session's calculation list:
 * the sample's id, its SampleType and the version that was used.
 */
package com.dradatro.android.network.sample.data.dailysession;

import com.dradatro.android.network.sample.data.base.SampleType;

/**
 * The version of one sample that a daily session's values were calculated from.
 */
public class DailyValueCalculationState {
    private String sampleId;
    private SampleType sampleType;
    /**
     * version is a Long like SampleAttributes.version, so the two compare without conversion.
     */
    private Long version;

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public SampleType getSampleType() {
        return sampleType;
    }

    public void setSampleType(SampleType sampleType) {
        this.sampleType = sampleType;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Fields that are never set print as "null".
        return "DailyValueCalculationState [sampleId=" + sampleId + ", sampleType=" + sampleType + ", version=" + version + "]";
    }
}
