package app.core;

import java.util.Calendar;

/**
 * Age checks against a fixed floor of 13 or 16 years, depending on whether the requested limit
 * reaches 16.
 */
public final class BirthdayUtils {

    /**
     * False for a null date or one at epoch millisecond 0. True when the date is on or before the
     * cut-off returned by subtractMinAge.
     */
    public static final boolean isOldEnough(Calendar selectedDate, int ageLimit, Calendar currentTime) {
        if (selectedDate == null || selectedDate.getTimeInMillis() == 0) {
            return false;
        }

        Calendar maxAvailableDate = subtractMinAge(ageLimit, currentTime);
        return selectedDate.equals(maxAvailableDate) || selectedDate.before(maxAvailableDate);
    }

    /**
     * Changes the caller's Calendar in place and returns that same object. For example,
     * ageLimit 18 subtracts 16 years and ageLimit 14 subtracts 13.
     */
    public static final Calendar subtractMinAge(int ageLimit, Calendar currentTime) {
        if (ageLimit >= 16) {
            currentTime.add(Calendar.YEAR, -16);
        } else {
            currentTime.add(Calendar.YEAR, -13);
        }

        return currentTime;
    }

    public static final int getMinAge(int ageLimit) {
        return ageLimit >= 16 ? 16 : 13;
    }
}
