/*
 * A vertical list of legend rows, each a colour swatch and a label, built from labelled donut
 * data.
 */
package app.core;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dradatro.android.me.lite.R;

class LegendView extends LinearLayout {

    protected LegendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public <E extends Number> void setLabels(LabeledDonutData<E> data) {
        // The legend is rebuilt from scratch on each call, so repeated calls do not stack rows.
        removeAllViews();
        for (int i = 0; i < data.getSlices().size(); i++) {
            DonutData<E>.Slice slice = data.getSlices().get(i);
            // Walks every slice, including zero values, so the legend may list slices the chart
            // does not draw.
            addLabel(data.getFormatter().format(i, slice.getValue()), slice.getColor());
        }
    }

    private void addLabel(String value, @ColorInt int color) {
        // Not attached here, so the row can be added below with explicit match-parent width
        // params.
        View legendItem = LayoutInflater.from(getContext()).inflate(R.layout.legend_item, this, false);
        legendItem.findViewById(R.id.colorSwatch).setBackgroundColor(color);
        ((TextView) legendItem.findViewById(R.id.legendLabel)).setText(value);
        // Only rows after the first get top padding, so the spacing falls between rows and never
        // above the first one.
        if (getChildCount() > 0) {
            legendItem.setPadding(0, getResources().getDimensionPixelSize(R.dimen.legendItemSpacing), 0, 0);
        }
        addView(legendItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
