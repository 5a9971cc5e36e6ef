/*
 * Supplies defaults and display helpers for six metrics indexed 0 to 5, whose label resources are
 * steps, distance, calories, active minutes, hydration and sleep. Per-index switches map an index
 * to a value, label, icon, daily goal, formatted string, or period-dependent target and bonus.
 * Unknown indices fall to a default of 0, -1 or an empty string. Several defaults come from the
 * current user session's weight, height and unit system, and one comes from a service flag, so
 * results change when those change.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.lite.R;

public class MetricDefaults {
    /**
     * Lists the indices that every switch below handles; any other value reaches each switch's
     * default branch.
     */
    public static final int[] metricIndices = new int[]{0, 1, 2, 3, 4, 5};

    /**
     * Index 0 returns the update interval and index 4 a fixed 0; unknown indices return -1, unlike
     * the other lookups, which return 0.
     */
    public static int getMetricValue(int metric) {
        switch (metric) {
            case 0:
                return getUpdateInterval();
            case 1:
                return (int) getDistanceGoal();
            case 2:
                return getCalorieTarget();
            case 3:
                return getUnitFactor();
            case 4:
                return 0;
            case 5:
                return getMaxSessionLength();
            default:
                return -1;
        }
    }

    public static int getUnitFactor() {
        return 1;
    }

    public static int getCalorieTarget() {
        // Rounds 0.95 × weight: a weight of 70 gives 66.5, which rounds to 67.
        return (int) Math.round(0.95 * UserSession.getInstance().weight.get());
    }

    public static float getDistanceGoal() {
        // Multiplies height by 350 overall, so a height of 1.75 gives 612.5.
        return (float) (UserSession.getInstance().height.getValue().floatValue() * 0.0035 * 100000.0);
    }

    public static int getMaxSessionLength() {
        return 180;
    }

    public static int getUpdateInterval() {
        if (ServiceHolder.getService().fastUpdates.get().booleanValue()) {
            return 10;
        }
        return 1000;
    }

    public static int getTimeoutMillis() {
        return 20000;
    }

    public static int getMetricLabelRes(int index) {
        switch (index) {
            case 0:
                return R.string.steps_without_number;
            case 1:
                return R.string.distance;
            case 2:
                return R.string.calories;
            case 3:
                return R.string.active_minutes;
            case 4:
                return R.string.hydration;
            case 5:
                return R.string.sleep;
            default:
                return 0;
        }
    }

    public static int getMetricIconRes(int index) {
        switch (index) {
            case 0:
                return R.drawable.ic_steps;
            case 1:
                return R.drawable.ic_values_distance;
            case 2:
                return R.drawable.ic_values_calories;
            case 3:
                return R.drawable.ic_active_minutes;
            case 4:
                return R.drawable.ic_values_dehydration;
            case 5:
                return R.drawable.ic_bed;
            default:
                return 0;
        }
    }

    /**
     * Index 0 is a fixed 8000, index 1 comes from height and index 2 from weight; index 4 reads
     * the hydration goal from AppConfig, which is fetched on every call, even for other indices.
     */
    public static int getMetricGoal(int index) {
        AppConfig config = AppConfig.getInstance();
        switch (index) {
            case 0:
                return 8000;
            case 1:
                return getDefaultStepGoal();
            case 2:
                return getDefaultCalorieGoal();
            case 3:
                return 60;
            case 4:
                return config.getHydrationGoal();
            case 5:
                return 480;
            default:
                return 0;
        }
    }

    private static int getDefaultCalorieGoal() {
        // Rounds weight × 1.6 to the nearest hundred: 70 gives 112, which becomes 100, and 100
        // gives 160, which becomes 200.
        return Math.round((UserSession.getInstance().weight.get() * 1.6f) / 100.0f) * 100;
    }

    private static int getDefaultStepGoal() {
        UserSession config = UserSession.getInstance();
        int factor;
        // The rounding step is 500 in metric units and 805 otherwise.
        if (config.isMetric()) {
            factor = 500;
        } else {
            factor = 805;
        }
        // Rounds height × 3680 to a multiple of the step: a metric height of 1.75 gives 6440 / 500
        // = 12.88, rounded to 13, so 6500.
        return Math.round((config.height.getValue().floatValue() * 3680.0f) / factor) * factor;
    }

    public static String formatValue(Context context, int value, int metric, boolean includeUnit) {
        return formatValueWithPrecision(context, value, metric, includeUnit, 2);
    }

    /**
     * Steps, calories and active minutes use the number formatter, distance uses the
     * precision-aware distance formatter, hydration the plain integer, and sleep a duration
     * formatter with the context; an unknown metric returns an empty string.
     */
    public static String formatValueWithPrecision(Context context, int value, int metric, boolean includeUnit, int precision) {
        boolean isMetric = UserSession.getInstance().isMetric();
        String formatted = "";
        int unitRes = 0;
        switch (metric) {
            case 0:
                formatted = FormatUtils.formatNumber(value);
                break;
            case 1:
                formatted = FormatUtils.formatDistanceWithPrecision(value, precision);
                if (isMetric) {
                    unitRes = R.string.km_short;
                    break;
                } else {
                    unitRes = R.string.miles_short;
                    break;
                }
            case 2:
                formatted = FormatUtils.formatNumber(value);
                unitRes = R.string.calories_short;
                break;
            case 3:
                formatted = FormatUtils.formatNumber(value);
                break;
            case 4:
                formatted = String.valueOf(value);
                if (isMetric) {
                    unitRes = R.string.milli_litre_short;
                    break;
                } else {
                    unitRes = R.string.ounce_short;
                    break;
                }
            case 5:
                formatted = FormatUtils.formatSleepDuration(context, value);
                break;
        }
        // A unit is appended after a space only when includeUnit is set and the metric has one;
        // steps, active minutes and sleep never get a unit.
        return (!includeUnit || unitRes == 0) ? formatted : formatted + " " + context.getString(unitRes);
    }

    /**
     * Only metric 2 yields a nonzero bonus, taken from getPeriodProgress; every other index
     * returns 0.
     */
    public static int getPeriodBonus(int metric, TimeFrame timeFrame, float ratio) {
        switch (metric) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return getPeriodProgress(timeFrame, ratio);
            case 3:
                return 0;
            case 4:
                return 0;
            case 5:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Dispatches per metric to the per-period tables below; hydration and unknown metrics get a
     * target of 0.
     */
    public static int getPeriodTarget(int metric, TimeFrame timeFrame, float ratio) {
        switch (metric) {
            case 0:
                return getMaxGoalForPeriod(timeFrame);
            case 1:
                return getRecommendedForPeriod(timeFrame);
            case 2:
                return getPeriodEstimate(timeFrame, ratio);
            case 3:
                return getMinValueForPeriod(timeFrame);
            case 4:
                return 0;
            case 5:
                return getPeriodMinimum(timeFrame);
            default:
                return 0;
        }
    }

    public static int getMaxGoalForPeriod(TimeFrame timeFrame) {
        // A null timeFrame throws NullPointerException in these enum switches rather than reaching
        // the default branch.
        switch (timeFrame) {
            case Day:
                return 6000;
            case Week:
                return 10000;
            case Month:
                return 10000;
            case Year:
                return 100000;
            default:
                return 0;
        }
    }

    public static int getMinValueForPeriod(TimeFrame timeFrame) {
        switch (timeFrame) {
            case Day:
                return 60;
            case Week:
                return 150;
            case Month:
                return 150;
            case Year:
                return 2000;
            default:
                return 0;
        }
    }

    public static int getPeriodProgress(TimeFrame timeFrame, float ratio) {
        switch (timeFrame) {
            case Day:
                return 0;
            case Week:
                // Week and Month halve the ratio and truncate, so 5 gives 2.
                return (int) ((ratio / 1.0f) * 0.5f);
            case Month:
                return (int) ((ratio / 1.0f) * 0.5f);
            case Year:
                // Dividing by 0.033333335f is close to multiplying by 30, so Year gives about 21 ×
                // ratio; because the divisor is slightly above 1/30 and the cast truncates, an
                // exact product can come out one lower.
                return (int) ((ratio / 0.033333335f) * 0.7f);
            default:
                return 0;
        }
    }

    public static int getPeriodEstimate(TimeFrame timeFrame, float ratio) {
        switch (timeFrame) {
            case Day:
                // Day is ratio × 3 / 24, so 100 gives 12.5, truncated to 12; Week and Month double
                // the ratio, and Year gives about 60 × ratio.
                return (int) ((ratio / 24.0f) * 3.0f);
            case Week:
                return (int) ((ratio / 1.0f) * 2.0f);
            case Month:
                return (int) ((ratio / 1.0f) * 2.0f);
            case Year:
                return (int) ((ratio / 0.033333335f) * 2.0f);
            default:
                return 0;
        }
    }

    public static int getRecommendedForPeriod(TimeFrame timeFrame) {
        switch (timeFrame) {
            case Day:
                return 5000;
            case Week:
                return 8000;
            case Month:
                return 8000;
            case Year:
                return 100000;
            default:
                return 0;
        }
    }

    public static int getPeriodMinimum(TimeFrame timeFrame) {
        switch (timeFrame) {
            case Day:
                return 0;
            case Week:
                return 360;
            case Month:
                return 360;
            case Year:
                return 3000;
            default:
                return 0;
        }
    }
}
