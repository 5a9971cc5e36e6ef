/*
 * Carries one night's sleep as sample attributes, combining recorded values (phase durations,
 * alarm and snooze data, position, moon phase) with user input (feeling, tags, dreams). Every
 * field is boxed or a reference, so each can be null on its own; nothing here checks that the
 * phase durations fit together or that the alarm times are ordered. The two nested enums give the
 * JSON names of moon phases and tags through @SerializedName, and feeling reuses the FeelingType
 * of mood samples. toString prints every field, including the tag and dream lists through their
 * own toString.
 */
package com.dradatro.android.network.sample.data.sleepsession;

import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A night's sleep: its phases (durations in ms), efficiency (percent), alarm and snooze times,
 * where and how it was recorded, and what the user logged for it (feeling, tags, dreams).
 */
public class SleepSessionAttributes extends SampleAttributes {
    private SourcePlatform sourcePlatform;
    /**
     * A null manual is neither true nor false; unboxing it into a boolean throws a
     * NullPointerException.
     */
    private Boolean manual;
    /**
     * Nothing here keeps the value within 0 to 100; the setter accepts any Integer, negatives
     * included.
     */
    private Integer sleepEfficiency;
    /**
     * As Integers of milliseconds, these durations top out at 2,147,483,647 ms, about 24.8 days,
     * far above one night.
     */
    private Integer deepSleepDuration;
    private Integer lightSleepDuration;
    private Integer wakeDuration;
    private Integer durationToSleep;
    private Long actualAlarmTime;
    private Long targetAlarmTime;
    /**
     * snoozeCount and totalSnoozeDuration are set separately; nothing ties a count of zero to a
     * duration of zero.
     */
    private Integer snoozeCount;
    private Integer totalSnoozeDuration;
    /**
     * A Float keeps about seven significant decimal digits, so near 48 degrees a coordinate is
     * held only to within about 0.000004.
     */
    private Float latitude;
    private Float longitude;
    private MoonPhase moonPhase;
    private FeelingType feeling;
    /**
     * The setters keep the given list itself, not a copy, and the getters return it, so changes
     * made through either reference show up here; a null list and an empty one stay distinct.
     */
    private List<Tag> tags;
    private List<Dream> dreams;

    public SourcePlatform getSourcePlatform() {
        return sourcePlatform;
    }

    public void setSourcePlatform(SourcePlatform sourcePlatform) {
        this.sourcePlatform = sourcePlatform;
    }

    public Boolean getManual() {
        return manual;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    public Integer getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(Integer sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public Integer getDeepSleepDuration() {
        return deepSleepDuration;
    }

    public void setDeepSleepDuration(Integer deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    public Integer getLightSleepDuration() {
        return lightSleepDuration;
    }

    public void setLightSleepDuration(Integer lightSleepDuration) {
        this.lightSleepDuration = lightSleepDuration;
    }

    public Integer getWakeDuration() {
        return wakeDuration;
    }

    public void setWakeDuration(Integer wakeDuration) {
        this.wakeDuration = wakeDuration;
    }

    public Integer getDurationToSleep() {
        return durationToSleep;
    }

    public void setDurationToSleep(Integer durationToSleep) {
        this.durationToSleep = durationToSleep;
    }

    public Long getActualAlarmTime() {
        return actualAlarmTime;
    }

    public void setActualAlarmTime(Long actualAlarmTime) {
        this.actualAlarmTime = actualAlarmTime;
    }

    public Long getTargetAlarmTime() {
        return targetAlarmTime;
    }

    public void setTargetAlarmTime(Long targetAlarmTime) {
        this.targetAlarmTime = targetAlarmTime;
    }

    public Integer getSnoozeCount() {
        return snoozeCount;
    }

    public void setSnoozeCount(Integer snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    public Integer getTotalSnoozeDuration() {
        return totalSnoozeDuration;
    }

    public void setTotalSnoozeDuration(Integer totalSnoozeDuration) {
        this.totalSnoozeDuration = totalSnoozeDuration;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public MoonPhase getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(MoonPhase moonPhase) {
        this.moonPhase = moonPhase;
    }

    public FeelingType getFeeling() {
        return feeling;
    }

    public void setFeeling(FeelingType feeling) {
        this.feeling = feeling;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Dream> getDreams() {
        return dreams;
    }

    public void setDreams(List<Dream> dreams) {
        this.dreams = dreams;
    }

    /**
     * The phase of the moon in the night of the session.
     */
    public enum MoonPhase {
        @SerializedName("new_moon") NEW_MOON("new_moon"),
        @SerializedName("waxing_crescent") WAXING_CRESCENT("waxing_crescent"),
        @SerializedName("first_quarter") FIRST_QUARTER("first_quarter"),
        @SerializedName("waxing_gibbous") WAXING_GIBBOUS("waxing_gibbous"),
        @SerializedName("full_moon") FULL_MOON("full_moon"),
        @SerializedName("waning_gibbous") WANING_GIBBOUS("waning_gibbous"),
        @SerializedName("last_quarter") LAST_QUARTER("last_quarter"),
        @SerializedName("waning_crescent") WANING_CRESCENT("waning_crescent");
        private final String phase;
        MoonPhase(String phase) {
            this.phase = phase;
        }
        public String getPhase() {
            return phase;
        }
        /**
         * The phase for its string, or null for an unknown one.
         */
        public static MoonPhase parse(String phase) {
            // Same lookup as for dream types: a case-sensitive scan of the eight constants,
            // returning null for an unknown or null string.
            for (MoonPhase value : values()) {
                if (value.phase.equals(phase)) {
                    return value;
                }
            }
            return null;
        }
    }
    /**
     * What the user noted about the day before the night.
     */
    public enum Tag {
        @SerializedName("ate_late") ATE_LATE,
        @SerializedName("worked_out") WORKED_OUT,
        @SerializedName("alcohol") ALCOHOL,
        @SerializedName("caffeine") CAFFEINE,
        @SerializedName("not_my_bed") NOT_MY_BED,
        @SerializedName("stressful_day") STRESSFUL_DAY
    }
    @Override
    public String toString() {
        return "SleepSessionAttributes [sourcePlatform=" + sourcePlatform + ", manual=" + manual + ", sleepEfficiency=" + sleepEfficiency + ", deepSleepDuration=" + deepSleepDuration + ", lightSleepDuration=" + lightSleepDuration + ", wakeDuration=" + wakeDuration + ", durationToSleep=" + durationToSleep + ", actualAlarmTime=" + actualAlarmTime + ", targetAlarmTime=" + targetAlarmTime + ", snoozeCount=" + snoozeCount + ", totalSnoozeDuration=" + totalSnoozeDuration + ", latitude=" + latitude + ", longitude=" + longitude + ", moonPhase=" + moonPhase + ", feeling=" + feeling + ", tags=" + tags + ", dreams=" + dreams + "]";
    }
}
