/*
 * Shows one month of a bar chart as a vertical column with a top label, a bar whose height scales
 * with a value, and a bottom label, all inflated from one data-binding layout. setMonth passes the
 * statistic, the chart maximum, the unit flag and the default locale to BarChartMonthItemBinder.
 * This view hands itself to the binder in onAttachedToWindow and notifies it in
 * onDetachedFromWindow. The contract methods below set texts, bar height, top-text visibility and
 * colour scheme, and are the calls the binder can make on the view it holds.
 */
package app.core;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradatro.android.ui.barchart.monthitem.BarChartMonthItemContract;

import java.util.Locale;

public class BarChartMonthItemView extends LinearLayout implements BarChartMonthItemContract.View {

    private final BarChartMonthItemBinder presenter;
    private MonthItemBinding binding;
    private float minBarHeight;
    private float maxBarHeight;

    public BarChartMonthItemView(Context context) {
        super(context);

        // initViews runs before the binder exists and uses only the context and resources.
        initViews(context);

        presenter = new BarChartMonthItemBinder();

    }

    public void setMonth(@NonNull MonthlyStatistic item, long maxValue, boolean metric) {
        presenter.bindMonthItem(item, maxValue, metric, Locale.getDefault());
    }

    @Override
    public void setBottomText(String bottomText) {
        binding.bottomText.setText(bottomText);
    }

    @Override
    public void setTopText(String topText) {
        binding.topText.setText(topText);
    }

    @Override
    public void setBarScaling(long value, long maxValue) {
        float height = computeBarHeight(value, maxValue);

        // The cast requires the bar to sit directly inside a LinearLayout in the inflated layout.
        // Setting the params again makes the new height take effect.
        LayoutParams params = (LayoutParams) binding.bar.getLayoutParams();
        params.height =  (int)height;
        binding.bar.setLayoutParams(params);
    }

    @Override
    public void setTopTextVisible(boolean visible) {
        binding.setTopTextVisible(visible);
    }

    @Override
    public void setType(int type) {
        // Each case colours only the parts it names, so cases 2 and 4 keep whatever top-text
        // colour the layout or an earlier call set. Values outside 0 to 4 change nothing.
        switch (type) {
            case 0:
            case 1:
                setTopTextColor(BarChartResources.ColorRes.COLOR_MUTED);
                setBottomTextColor(BarChartResources.ColorRes.COLOR_MUTED);
                setBarColor(BarChartResources.ColorRes.COLOR_ACCENT);
                break;
            case 2:
                setBottomTextColor(BarChartResources.ColorRes.COLOR_MUTED);
                setBarColor(BarChartResources.ColorRes.COLOR_MUTED);
                break;
            case 3:
                setTopTextColor(BarChartResources.ColorRes.COLOR_ACCENT);
                setBottomTextColor(BarChartResources.ColorRes.COLOR_ACCENT);
                setBarColor(BarChartResources.ColorRes.COLOR_ACCENT);
                break;
            case 4:
                setBottomTextColor(BarChartResources.ColorRes.COLOR_NEUTRAL);
                setBarColor(BarChartResources.ColorRes.COLOR_NEUTRAL);
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.onViewDetached();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onViewAttached(this);
    }

    private void setBarColor(@ColorRes int color) {
        // mutate gives this bar its own drawable state, so recolouring does not spread to other
        // views built from the same background resource. The cast requires that background to be a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) binding.bar.getBackground().mutate();
        drawable.setColor(ContextCompat.getColor(getContext(), color));
        binding.bar.setBackground(drawable);
    }

    private void setTopTextColor(@ColorRes int color) {
        @ColorInt int colour = ContextCompat.getColor(getContext(), color);
        binding.topText.setTextColor(colour);
    }

    private void setBottomTextColor(@ColorRes int color) {
        @ColorInt int colour = ContextCompat.getColor(getContext(), color);
        binding.bottomText.setTextColor(colour);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(params);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        binding = DataBindingUtil.inflate(layoutInflater, BarChartResources.LayoutRes.MONTH_ITEM_LAYOUT, this, true);

        // Both bounds are pixel sizes that computeBarHeight scales and clamps between.
        minBarHeight = getResources().getDimension(BarChartResources.DimenRes.MIN_BAR_HEIGHT);
        maxBarHeight = getResources().getDimension(BarChartResources.DimenRes.MAX_BAR_HEIGHT);
    }

    /**
     * The first argument is treated as a fraction of maxValue, scaled to maxBarHeight and raised
     * to at least minBarHeight. For example, value 50, maxValue 200 and maxBarHeight 120px give
     * 30px. Any value of 0 or below gives 0, which is then lifted to minBarHeight, so an empty
     * month still shows a stub.
     */
    private float computeBarHeight(long barHeightPercentage, long maxValue) {
        float height = barHeightPercentage > 0 ? (float) barHeightPercentage / (float) maxValue * maxBarHeight : 0f;
        return height < minBarHeight ? minBarHeight : height;
    }
}
