/*
 * Carries one day's summary on top of the shared sample fields: the calendar date, the daily
 * totals with a goal threshold for each, the user's body values, a location, and the sample
 * versions the totals were calculated from. Every field is boxed and stays null until set. The
 * class only stores and prints values; it computes nothing and checks no ranges.
 */
package com.dradatro.android.network.sample.data.dailysession;

import com.dradatro.android.network.sample.data.base.SampleAttributes;
import java.util.List;

/**
 * The daily session: the day's totals (steps, calories, distance in m, active and sleep time in
 * ms), its goals, and the user's body values of that day.
 */
public class DailySessionAttributes extends SampleAttributes {
    /**
     * frozenAt is a Long timestamp, kept apart from the inherited updatedAt and deletedAt.
     */
    private Long frozenAt;
    /**
     * The day is kept as three separate Integers beside the inherited start and end times. This
     * class does not check that they agree or that they form a valid date.
     */
    private Integer calendarDay;
    private Integer calendarMonth;
    private Integer calendarYear;
    /**
     * Counts and distance are Integers, which reach about 2.1 billion, so 12,000 steps or 9,500 m
     * fit with wide room.
     */
    private Integer steps;
    private Integer calories;
    private Integer distance;
    /**
     * Times are Long milliseconds, so 8 hours of sleep is 8 × 3,600,000 = 28,800,000.
     */
    private Long activeTime;
    private Long sleepTime;
    private Integer liquidDrunken;
    /**
     * Each threshold has the type of its total: Integer for steps, calories and distance, and Long
     * for the two times. A total and its goal therefore compare without conversion.
     */
    private Integer stepsGoalThreshold;
    private Integer caloriesGoalThreshold;
    private Integer distanceGoalThreshold;
    private Long activeTimeThreshold;
    private Long sleepTimeThreshold;
    /**
     * gender is a free String, and no values are fixed here.
     */
    private String gender;
    private Integer age;
    private Integer height;
    /**
     * weight is a Float, while height, bmr and stepLength are whole numbers.
     */
    private Float weight;
    private Integer bmr;
    /**
     * stepLength is an Integer, so it holds whole units only.
     */
    private Integer stepLength;
    /**
     * A Float keeps about seven significant digits, so a coordinate such as 48.13715 keeps roughly
     * five decimal places.
     */
    private Float latitude;
    private Float longitude;
    /**
     * Records the id, type and version of the samples these totals were calculated from.
     */
    private List<DailyValueCalculationState> dailyValueCalculationState;

    public Long getFrozenAt() {
        return frozenAt;
    }

    public void setFrozenAt(Long frozenAt) {
        this.frozenAt = frozenAt;
    }

    public Integer getCalendarDay() {
        return calendarDay;
    }

    public void setCalendarDay(Integer calendarDay) {
        this.calendarDay = calendarDay;
    }

    public Integer getCalendarMonth() {
        return calendarMonth;
    }

    public void setCalendarMonth(Integer calendarMonth) {
        this.calendarMonth = calendarMonth;
    }

    public Integer getCalendarYear() {
        return calendarYear;
    }

    public void setCalendarYear(Integer calendarYear) {
        this.calendarYear = calendarYear;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Long activeTime) {
        this.activeTime = activeTime;
    }

    public Long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(Long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public Integer getLiquidDrunken() {
        return liquidDrunken;
    }

    public void setLiquidDrunken(Integer liquidDrunken) {
        this.liquidDrunken = liquidDrunken;
    }

    public Integer getStepsGoalThreshold() {
        return stepsGoalThreshold;
    }

    public void setStepsGoalThreshold(Integer stepsGoalThreshold) {
        this.stepsGoalThreshold = stepsGoalThreshold;
    }

    public Integer getCaloriesGoalThreshold() {
        return caloriesGoalThreshold;
    }

    public void setCaloriesGoalThreshold(Integer caloriesGoalThreshold) {
        this.caloriesGoalThreshold = caloriesGoalThreshold;
    }

    public Integer getDistanceGoalThreshold() {
        return distanceGoalThreshold;
    }

    public void setDistanceGoalThreshold(Integer distanceGoalThreshold) {
        this.distanceGoalThreshold = distanceGoalThreshold;
    }

    public Long getActiveTimeThreshold() {
        return activeTimeThreshold;
    }

    public void setActiveTimeThreshold(Long activeTimeThreshold) {
        this.activeTimeThreshold = activeTimeThreshold;
    }

    public Long getSleepTimeThreshold() {
        return sleepTimeThreshold;
    }

    public void setSleepTimeThreshold(Long sleepTimeThreshold) {
        this.sleepTimeThreshold = sleepTimeThreshold;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getBmr() {
        return bmr;
    }

    public void setBmr(Integer bmr) {
        this.bmr = bmr;
    }

    public Integer getStepLength() {
        return stepLength;
    }

    public void setStepLength(Integer stepLength) {
        this.stepLength = stepLength;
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

    public List<DailyValueCalculationState> getDailyValueCalculationState() {
        // Returns the stored list itself, so changes made through it change this object.
        return dailyValueCalculationState;
    }

    public void setDailyValueCalculationState(List<DailyValueCalculationState> dailyValueCalculationState) {
        // Stores the given list as it is, without copying it, so the caller's later changes to
        // that list show here too.
        this.dailyValueCalculationState = dailyValueCalculationState;
    }

    @Override
    public String toString() {
        // Prints only this class's fields, not inherited ones such as startTime; the list prints
        // through its own toString.
        return "DailySessionAttributes [frozenAt=" + frozenAt + ", calendarDay=" + calendarDay + ", calendarMonth=" + calendarMonth + ", calendarYear=" + calendarYear + ", steps=" + steps + ", calories=" + calories + ", distance=" + distance + ", activeTime=" + activeTime + ", sleepTime=" + sleepTime + ", liquidDrunken=" + liquidDrunken + ", stepsGoalThreshold=" + stepsGoalThreshold + ", caloriesGoalThreshold=" + caloriesGoalThreshold + ", distanceGoalThreshold=" + distanceGoalThreshold + ", activeTimeThreshold=" + activeTimeThreshold + ", sleepTimeThreshold=" + sleepTimeThreshold + ", gender=" + gender + ", age=" + age + ", height=" + height + ", weight=" + weight + ", bmr=" + bmr + ", stepLength=" + stepLength + ", latitude=" + latitude + ", longitude=" + longitude + ", dailyValueCalculationState=" + dailyValueCalculationState + "]";
    }
}
