package app.core;

import com.dradatro.android.me.lite.R;

/**
 * Resource ids of the bar chart of months (BarChartMonthItemView), taken from the generated R.
 */
public final class BarChartResources {

    private BarChartResources() {
    }

    public static final class ColorRes {
        /** Past months, empty months and future bars. */
        public static final int COLOR_MUTED = R.color.grey;
        /** Past bars and everything of the current month. */
        public static final int COLOR_ACCENT = R.color.accent;
        /** Bars shown without month context (the scaled mode). */
        public static final int COLOR_NEUTRAL = R.color.text_color_secondary;
    }

    public static final class LayoutRes {
        public static final int MONTH_ITEM_LAYOUT = R.layout.view_bar_chart_month_item;
    }

    public static final class DimenRes {
        public static final int MIN_BAR_HEIGHT = R.dimen.core_a_c_bar_min_height;
        public static final int MAX_BAR_HEIGHT = R.dimen.core_a_c_bar_max_height;
    }
}
