package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.RestrictTo;
import android.support.customtabs.R;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout whose width is limited to a maximum width and to the screen width minus a minimum
 * padding on each side.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaxWidthLinearLayout extends LinearLayout {

    private final int horizontalPadding;
    private final int maxWidth;

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources resources = getResources();
        // This padding is kept on both sides, hence the doubling in onMeasure.
        horizontalPadding = resources.getDimensionPixelOffset(
                R.dimen.browser_actions_context_menu_min_padding);
        maxWidth = resources.getDimensionPixelOffset(R.dimen.browser_actions_context_menu_max_width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always exact: the smaller of the padded screen width and the maximum width
        int adjustedWidthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.min(getResources().getDisplayMetrics().widthPixels - horizontalPadding * 2, maxWidth),
                View.MeasureSpec.EXACTLY);
        // The incoming width spec is ignored. With a 1080 px screen, 16 px padding and a 500 px
        // max: min(1048, 500) = 500 px exactly.
        super.onMeasure(adjustedWidthSpec, heightMeasureSpec);
    }
}
