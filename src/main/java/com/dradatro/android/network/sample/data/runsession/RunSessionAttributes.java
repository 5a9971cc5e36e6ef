/*
 * Holds one sport session's values as sample attributes, on top of what SampleAttributes carries.
 * Each field is a boxed type, so any of them can be null, which keeps "not given" apart from zero
 * or false; callers must check before unboxing. toString lists all nine fields in a fixed order
 * and prints "null" for unset ones.
 */
package com.dradatro.android.network.sample.data.runsession;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * A sport session: its sport type, distance (m), duration and pause (ms), calories and speed.
 */
public class RunSessionAttributes extends SampleAttributes {
    private Integer sportTypeId;
    private Integer distance;
    /**
     * As an Integer of milliseconds, duration can reach at most 2,147,483,647 ms, about 24.8 days;
     * pauseDuration has the same limit.
     */
    private Integer duration;
    private Integer pauseDuration;
    private Integer calories;
    private Float averageSpeed;
    /**
     * A null manual, indoor or completed is neither true nor false, and unboxing it into a boolean
     * throws a NullPointerException.
     */
    private Boolean manual;
    private Boolean indoor;
    private Boolean completed;

    public Integer getSportTypeId() {
        return sportTypeId;
    }

    public void setSportTypeId(Integer sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getPauseDuration() {
        return pauseDuration;
    }

    public void setPauseDuration(Integer pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public Boolean getManual() {
        return manual;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    public Boolean getIndoor() {
        return indoor;
    }

    public void setIndoor(Boolean indoor) {
        this.indoor = indoor;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    @Override
    public String toString() {
        return "RunSessionAttributes [sportTypeId=" + sportTypeId + ", distance=" + distance + ", duration=" + duration + ", pauseDuration=" + pauseDuration + ", calories=" + calories + ", averageSpeed=" + averageSpeed + ", manual=" + manual + ", indoor=" + indoor + ", completed=" + completed + "]";
    }
}
