/*
 * A vertical LinearLayout that sets its own look when built: small top and bottom padding,
 * elevation where the platform supports it, full-width layout params and a small top margin.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.dradatro.android.me.lite.R;

public class ChartContainer extends LinearLayout {

    public ChartContainer(Context context) {
        this(context, null);
    }

    public ChartContainer(Context context, @Nullable AttributeSet attrs) {
        // Falls back to the donutChartStyle theme attribute for default styling when none is
        // given.
        this(context, attrs, R.attr.donutChartStyle);
    }

    public ChartContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();
        setPadding(0, res.getDimensionPixelSize(R.dimen.spacingSmall), 0, res
                        .getDimensionPixelSize(R.dimen.spacingSmall));

        // setElevation exists only from Lollipop on, so older versions get no shadow.
        if (VersionUtils.isLollipopOrHigher()) {
            setElevation(res.getDimension(R.dimen.elevation));
        }

        // These params are set here so a container added without explicit params still spans the
        // width and sits a small gap below its neighbour.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, res.getDimensionPixelSize(R.dimen.spacingSmall), 0, 0);
        setLayoutParams(params);

        setOrientation(VERTICAL);
    }
}
