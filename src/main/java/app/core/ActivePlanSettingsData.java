/*
 * Mutable holder that fetchActivePlanSettings fills with the active plan's display values for the
 * settings view.
 */
package app.core;

public class ActivePlanSettingsData {

    public String trainingPlanName;
    public String trainingPlanTitle;
    public int avgSteps;
    public int avgActiveMinutes;

    public CalendarDate day;

    public int totalWeeks;
    public int currentWeek;
}
