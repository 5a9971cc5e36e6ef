/*
 * Computes sunrise and sunset for a given calendar day at a location's latitude and longitude in a
 * given time zone, delegating to SolarCalculator. Both methods pass SpeedThreshold.LOW as the
 * first argument.
 */
package app.core;

import android.location.Location;

import java.util.Calendar;
import java.util.TimeZone;

public class SunTimes {

    private SolarCalculator calculator;

    public SunTimes(Location location, TimeZone timeZone) {
        calculator = new SolarCalculator(
                location.getLatitude(),
                location.getLongitude(),
                timeZone);
    }

    public Calendar getSunrise(Calendar day) {
        return calculator.calculateSunrise(SpeedThreshold.LOW, day);
    }

    public Calendar getSunset(Calendar day) {
        return calculator.calculateSunset(SpeedThreshold.LOW, day);
    }
}
