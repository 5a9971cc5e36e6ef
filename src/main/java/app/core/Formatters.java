/*
 * Formats distances and date-times for display. Distances come in as meters and are turned into
 * kilometers, or into miles when the session user is not metric. They are printed with a
 * NumberFormat taken from a FormatCache, which gives each thread its own instance because
 * NumberFormat is not synchronized. formatDistanceWithPrecision shows fewer decimals as the value
 * grows.
 */
package app.core;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class Formatters {
    private static Formatters.FormatCache formatMax2Min0 = new Formatters.FormatCache(2, 0);
    private static Formatters.FormatCache formatMax1Min1 = new Formatters.FormatCache(1, 1);
    private static Formatters.FormatCache formatMax0Min0 = new Formatters.FormatCache(0, 0);
    private static Formatters.FormatCache formatMax1Min1A = new Formatters.FormatCache(1, 1);
    private static Formatters.FormatCache formatMax1Min1B = new Formatters.FormatCache(1, 1);

    private static Formatters.FormatCache formatWhole = new Formatters.FormatCache(0, 0);
    private static Formatters.FormatCache formatWhole2 = new Formatters.FormatCache(0, 0);
    private static Formatters.FormatCache formatMax1Min0 = new Formatters.FormatCache(1, 0);
    private static Formatters.FormatCache formatMax2Min2 = new Formatters.FormatCache(2, 2);

    public Formatters() {
    }

    /**
     * Always prints exactly two decimals, e.g. 1500 m for a metric user gives 1.50, with the
     * separator of the default locale.
     */
    public static String formatDistance(long distanceInMeters) {
        float m = (float) distanceInMeters / 1000.0F;
        if(!UserSession.get().isMetric()) {
            // 1.609344 km per mile, e.g. 1609 m becomes about 1.00 mile.
            m /= 1.609344F;
        }
        return formatMax2Min2.get().format((double)m);
    }

    public static String formatDistanceWithPrecision(long distanceInMeters, int numberOfPlaces) {
        float m = (float) distanceInMeters / 1000.0F;
        if(!UserSession.get().isMetric()) {
            m /= 1.609344F;
        }

        // Decimals are capped at one from 100 units and at none from 1000, e.g. 123456 m metric is
        // 123.456 km, so asking for 2 places prints 123.5, and 1234567 m prints 1235 with locale
        // grouping.
        if(m >= 100.0F && numberOfPlaces > 1) {
            numberOfPlaces = 1;
        }

        if(m >= 1000.0F && numberOfPlaces > 0) {
            numberOfPlaces = 0;
        }

        // A negative value or a value above 2 falls through to the two-decimal format.
        Object format;
        if(numberOfPlaces == 0) {
            format = formatWhole2;
        } else if(numberOfPlaces == 1) {
            format = formatMax1Min0;
        } else {
            format = formatMax2Min2;
        }

        return ((NumberFormat)((FormatCache)format).get()).format((double)m);
    }

    public static String formatDateTime(Context context, long dateInMillis) {
        return DateUtils.formatDateTime(context, dateInMillis, DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * The ThreadLocal creates its NumberFormat on first use in each thread with the default locale
     * at that moment; later locale changes are not seen by threads that already have one.
     */
    static class FormatCache extends ThreadLocal<NumberFormat> {
        private int maxFractionDigits;
        private int minFractionDigits;

        @Override
        protected NumberFormat initialValue() {
            return this.createFormat();
        }

        public FormatCache(int maxFractionDigits, int minFractionDigits) {
            this.maxFractionDigits = maxFractionDigits;
            this.minFractionDigits = minFractionDigits;
        }

        protected NumberFormat createFormat() {
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            format.setMaximumFractionDigits(this.maxFractionDigits);
            format.setMinimumFractionDigits(this.minFractionDigits);
            return format;
        }
    }
}
