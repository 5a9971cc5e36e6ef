package app.core;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats in the order and words of the user's locale.
 */
public final class LocaleDateFormats {

    private LocaleDateFormats() {
    }

    /** Weekday, day and month without the year ("Tue, 15 Dec" / "Tue, Dec 15"). */
    public static SimpleDateFormat getDividerFormat(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "EEEdMMM"), locale);
    }
}
