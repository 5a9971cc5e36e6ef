/*
 * Formats body weight and height as localized strings with unit labels taken from string
 * resources. formatMeasurement builds a NumberFormat that can be signed, rounded up and limited in
 * fraction digits. It then appends the kilogram label, or multiplies kilograms by 2.2046 and
 * appends the pound label. formatMeasurement$default and formatMeasurementSimple fill in defaults
 * for callers that omit arguments, and formatHeight renders metres as centimetres or as feet and
 * inches.
 */
package app.core;

import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class UnitFormatter {
    public static final UnitFormatter INSTANCE = new UnitFormatter();

    // Replaces the arguments flagged in mask with their default values.
    public static String formatMeasurement$default(Context context, float weight, boolean metric, int maxFraction, int minFraction, boolean showSign, boolean useUpRound, int mask, Object marker) {
        int fractionMax;
        int fractionMin;
        boolean signed;
        boolean upRound;
        // Bits 8, 16, 32 and 64 select defaults for maxFraction, minFraction, showSign and
        // useUpRound. Mask 120 sets all four: at most one fraction digit, no minimum, unsigned,
        // rounded up.
        if ((mask & 8) != 0) {
            fractionMax = 1;
        } else {
            fractionMax = maxFraction;
        }

        if ((mask & 16) != 0) {
            fractionMin = -1;
        } else {
            fractionMin = minFraction;
        }

        if ((mask & 32) != 0) {
            signed = false;
        } else {
            signed = showSign;
        }

        if ((mask & 64) != 0) {
            upRound = true;
        } else {
            upRound = useUpRound;
        }

        // Bits below 8 are never checked, so context, weight and metric always pass through
        // unchanged.
        return formatMeasurement(context, weight, metric, fractionMax, fractionMin, signed, upRound);
    }

    /**
     * A value of -1 for maxFraction or minFraction leaves the format's own limit in place. With
     * showSign, the pattern "+#;-#" puts + before positive values and shows no fraction digits
     * unless maxFraction raises the limit. With useUpRound, values round away from zero: 70.04 at
     * one fraction digit prints as 70.1.
     */
    public static final String formatMeasurement(
            Context context,
            float weight,
            boolean metric,
            int maxFraction,
            int minFraction,
            boolean showSign,
            boolean useUpRound
    ) {
        Preconditions.checkNotNull(context, "context");
        NumberFormat numberFormat;
        if (showSign) {
            numberFormat = new DecimalFormat("+#;-#");
        } else {
            numberFormat = NumberFormat.getInstance();
            Preconditions.checkNotNullExpressionValue(numberFormat, "NumberFormat.getInstance()");
        }

        NumberFormat format = numberFormat;
        if (useUpRound) {
            format.setRoundingMode(RoundingMode.UP);
        }

        if (maxFraction > -1) {
            format.setMaximumFractionDigits(maxFraction);
        }

        if (minFraction > -1) {
            format.setMinimumFractionDigits(minFraction);
        }

        String formattedString;
        if (metric) {
            formattedString = format.format((double)weight) + " " + context.getString(StringResources.Strings.kilogramsUnit);
        } else {
            // Imperial weight: 70 kg times 2.2046 is about 154.32, which prints as 154.4 under the
            // simple defaults, followed by the pounds label.
            formattedString = format.format((double)(weight * 2.2046f)) + " " + context.getString(StringResources.Strings.poundsUnit);
        }

        return formattedString;
    }

    /**
     * Mask 120 replaces all four optional arguments with defaults, so the 0, 0, false, false
     * passed here are ignored. For example, 70.04 in metric gives "70.1" plus the kilograms label
     * in a locale that uses a decimal dot.
     */
    public static final String formatMeasurementSimple(Context context, float measurement, boolean metric) {
        return formatMeasurement$default(context, measurement, metric, 0, 0, false, false, 120, null);
    }

    /**
     * Metric height is metres times 100, rounded to whole centimetres: 1.75 gives "175" plus the
     * centimetres label.
     */
    public static final String formatHeight(Context context, float measurement, boolean metric) {
        Preconditions.checkNotNull(context, "context");
        NumberFormat format = NumberFormat.getInstance();
        Preconditions.checkNotNullExpressionValue(format, "format");
        format.setMaximumFractionDigits(0);
        String formatted;
        if (metric) {
            formatted = format.format((double)(measurement * 100.0f)) + " " + context.getString(StringResources.Strings.centimetersUnit);
        } else {
            float inches = 39.37008f * measurement;
            // Feet and inches are both truncated, not rounded: 1.75 m is about 68.9 inches, which
            // gives 5 feet and 8 inches, shown as 5' 8''.
            formatted = String.valueOf((int)(inches / (float)12)) + "' " + format.format((int)(inches % (float)12)) + "''";
        }

        return formatted;
    }

    private UnitFormatter() {
    }
}
