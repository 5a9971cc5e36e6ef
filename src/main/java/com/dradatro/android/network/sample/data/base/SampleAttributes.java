/*
 * Shared base of the sample attribute classes, such as the daily session and consumption ones. Its
 * fields are boxed and stay null until set, with plain getters and setters, and recalculate()
 * gives a null-safe reading of the recalculate flag.
 */
package com.dradatro.android.network.sample.data.base;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes every sample shares: version, timestamps of creation, update, deletion and of its
 * start and end with their time zone offsets (milliseconds), and the owning user.
 */
public class SampleAttributes extends Attributes {
    /**
     * version is a Long, the same type that DailyValueCalculationState records for each sample.
     */
    private Long version;
    private Long createdAt;
    private Long updatedAt;
    private Long deletedAt;
    private Integer userId;
    /**
     * startTime and endTime each carry their own offset, so a sample can start and end at
     * different zone offsets.
     */
    private Long startTime;
    /**
     * The offsets are milliseconds held in an Integer, which reaches about ±24 days; one hour is
     * 3,600,000.
     */
    private Integer startTimeTimezoneOffset;
    private Long endTime;
    private Integer endTimeTimezoneOffset;
    /**
     * Boxed, so getRecalculate can return null; recalculate() below turns that into a primitive.
     */
    private Boolean recalculate;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getStartTimeTimezoneOffset() {
        return startTimeTimezoneOffset;
    }

    public void setStartTimeTimezoneOffset(Integer startTimeTimezoneOffset) {
        this.startTimeTimezoneOffset = startTimeTimezoneOffset;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getEndTimeTimezoneOffset() {
        return endTimeTimezoneOffset;
    }

    public void setEndTimeTimezoneOffset(Integer endTimeTimezoneOffset) {
        this.endTimeTimezoneOffset = endTimeTimezoneOffset;
    }

    public Boolean getRecalculate() {
        return recalculate;
    }

    public void setRecalculate(Boolean recalculate) {
        this.recalculate = recalculate;
    }

    /**
     * Whether the server is asked to calculate this sample again; unset counts as false.
     */
    public boolean recalculate() {
        // Checking for null first keeps the unboxing from throwing a NullPointerException: null
        // gives false, Boolean.FALSE gives false and Boolean.TRUE gives true.
        return recalculate != null && recalculate;
    }
    @Override
    public String toString() {
        // Subclasses such as DailySessionAttributes override toString without calling this one, so
        // their output leaves these fields out.
        return "SampleAttributes [version=" + version + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + ", deletedAt=" + deletedAt + ", userId=" + userId + ", startTime=" + startTime + ", startTimeTimezoneOffset=" + startTimeTimezoneOffset + ", endTime=" + endTime + ", endTimeTimezoneOffset=" + endTimeTimezoneOffset + ", recalculate=" + recalculate + "]";
    }
}
