package app.core;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset times of a place, by the sunrise/sunset algorithm of the Almanac for
 * Computers (1990). The zenith (SpeedThreshold) chooses which sunrise: official, civil, nautical
 * or astronomical.
 */
public class SolarCalculator {

    private final double latitude;
    private final double longitude;
    private final TimeZone timeZone;

    public SolarCalculator(double latitude, double longitude, TimeZone timeZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
    }

    /** @return the sunrise on the day given, or null when the sun does not rise there that day */
    public Calendar calculateSunrise(SpeedThreshold zenith, Calendar day) {
        return calculate(zenith, day, true);
    }

    /** @return the sunset on the day given, or null when the sun does not set there that day */
    public Calendar calculateSunset(SpeedThreshold zenith, Calendar day) {
        return calculate(zenith, day, false);
    }

    private Calendar calculate(SpeedThreshold zenith, Calendar day, boolean sunrise) {
        Calendar date = Calendar.getInstance(timeZone);
        date.clear();
        date.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));

        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);
        double lngHour = longitude / 15.0;
        double t = dayOfYear + ((sunrise ? 6.0 : 18.0) - lngHour) / 24.0;

        // the sun's mean anomaly and true longitude
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sinDeg(meanAnomaly)
                + 0.020 * sinDeg(2 * meanAnomaly) + 282.634, 360.0);

        // right ascension, in the same quadrant as the true longitude, in hours
        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))), 360.0);
        rightAscension += Math.floor(trueLongitude / 90.0) * 90.0 - Math.floor(rightAscension / 90.0) * 90.0;
        rightAscension /= 15.0;

        // declination and local hour angle
        double sinDeclination = 0.39782 * sinDeg(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosHourAngle = (Math.cos(Math.toRadians(zenith.getValue().doubleValue())) - sinDeclination * sinDeg(latitude))
                / (cosDeclination * Math.cos(Math.toRadians(latitude)));
        if (cosHourAngle > 1.0 || cosHourAngle < -1.0) {
            return null;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        if (sunrise) {
            hourAngle = 360.0 - hourAngle;
        }
        hourAngle /= 15.0;

        double localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622;
        double utcHours = normalize(localMeanTime - lngHour, 24.0);

        Calendar result = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        result.clear();
        result.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        result.add(Calendar.MINUTE, (int) Math.round(utcHours * 60.0));

        Calendar local = Calendar.getInstance(timeZone);
        local.setTimeInMillis(result.getTimeInMillis());
        // keep the event on the day asked for in the place's time zone
        if (local.get(Calendar.DAY_OF_YEAR) != date.get(Calendar.DAY_OF_YEAR)) {
            local.add(Calendar.DAY_OF_MONTH, local.before(date) ? 1 : -1);
        }
        return local;
    }

    private static double sinDeg(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double normalize(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
