/*
 * A horizontal compound view that shows a donut chart beside an optional legend, with a title,
 * subtitle and clickable icon taken from the inflated layout. The constructor inflates the layout,
 * inserts a DonutRenderer into the donut frame and appends a LegendView, then applies the styled
 * attributes. Chart data goes to the renderer, and the legend is shown and filled only when the
 * data carries a label formatter. ChartConfig holds sizes, colours and the animate flag, which the
 * renderer reads directly.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

@Instrumented
public class DonutChartView extends LinearLayout {
    private DonutRenderer donutView;

    private TextView subtitleView;

    private TextView titleView;

    private View iconContainer;

    private LegendView legend;

    private ImageView iconView;

    public DonutChartView(Context context) {
        this(context, null);
    }

    public DonutChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    public void setDonutChartConfig(@NonNull ChartConfig config) {
        donutView.setConfig(config);
    }

    public void setDonutChartData(@NonNull DonutData<? extends Number> data) {
        // Reuses the renderer's current animate flag. Before any config exists, shouldAnimate is
        // false, so a first call here does not animate unless setDonutChartConfig ran first.
        setDonutChartData(data, donutView.shouldAnimate());
    }

    public void setDonutChartData(@NonNull DonutData<? extends Number> data, boolean animate) {
        donutView.setDonutData(data, animate);
        // Only labelled data can produce legend text, so plain DonutData hides the legend.
        if (data instanceof LabeledDonutData) {
            legend.setVisibility(VISIBLE);
            LayoutParams params = (LayoutParams) legend.getLayoutParams();
            // With more than three entries the legend is pinned to the top; three or fewer are
            // centred beside the donut.
            if (data.getSlices().size() > 3) {
                params.gravity = Gravity.TOP;
            } else {
                params.gravity = Gravity.CENTER_VERTICAL;
            }
            legend.setLabels((LabeledDonutData) data);
        } else {
            legend.setVisibility(GONE);
        }
    }

    public void setTitle(@Nullable String title) {
        // Null or empty text hides the view, so it takes no space in the layout.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        titleView.setText(title);
    }

    public void setSubtitle(@Nullable String subtitle) {
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        subtitleView.setText(subtitle);
    }

    @SuppressLint("NewApi")
    public void setTitleStyle(@StyleRes int style) {
        // The one-argument setTextAppearance only exists from Marshmallow on; older versions need
        // the Context overload.
        if (VersionUtils.isMarshmallow()) {
            titleView.setTextAppearance(style);
        } else {
            titleView.setTextAppearance(getContext(), style);
        }
    }

    @SuppressLint("NewApi")
    public void setSubtitleStyle(@StyleRes int style) {
        if (VersionUtils.isMarshmallow()) {
            subtitleView.setTextAppearance(style);
        } else {
            subtitleView.setTextAppearance(getContext(), style);
        }
    }

    public void setIcon(@Nullable Drawable icon) {
        // A null icon makes the container non-clickable and removes its press background, so the
        // empty area gives no touch feedback.
        setIconClickable(icon != null);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        iconView.setImageDrawable(icon);
    }

    private void setIconClickable(boolean isClickable) {
        iconContainer.setClickable(isClickable);

        if (isClickable) {
            // Resolves the theme's selectableItemBackground so the icon area shows the standard
            // press feedback.
            int[] attributes = new int[] { R.attr.selectableItemBackground };
            TypedArray ta = getContext().obtainStyledAttributes(attributes);
            int backgroundResource = ta.getResourceId(0, 0);

            Drawable background = ContextCompat.getDrawable(getContext(), backgroundResource);
            ViewCompat.setBackground(iconContainer, background);
            ta.recycle();
        } else {
            ViewCompat.setBackground(iconContainer, null);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is set on both this view and the icon container, so a tap on the icon area
        // reaches the same handler.
        super.setOnClickListener(l);
        if (!(iconContainer instanceof View)) {
            iconContainer.setOnClickListener(l);
        }
        else {
            ViewInstrumentation.setOnClickListener((View)iconContainer, l);
        }
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        // The layout must be inflated before the setup calls and lookups below, because they
        // search its children by id.
        LayoutInflater.from(getContext()).inflate(R.layout.donut_chart_view, this);

        setupDonutView();
        // Added after the inflated children, so in this horizontal layout the legend appears last,
        // beside the chart.
        setupLegend();

        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        iconView = (ImageView) findViewById(R.id.icon);
        iconContainer = findViewById(R.id.iconContainer);

        // Style values come from the XML attributes, then defStyleAttr, falling back to the
        // default title and subtitle styles.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DonutChartView, defStyleAttr, 0);

        setTitleStyle(ta.getResourceId(R.styleable.DonutChartView_titleStyle, R.style.defaultTitleStyle));
        setSubtitleStyle(ta.getResourceId(R.styleable.DonutChartView_subtitleStyle, R.style.defaultSubtitleStyle));
        setIcon(ta.getDrawable(R.styleable.DonutChartView_icon));

        ta.recycle();
    }

    private void setupDonutView() {
        donutView = new DonutRenderer(getContext());
        FrameLayout donutContainer = (FrameLayout) findViewById(R.id.donutContainer);
        // Index 0 puts the renderer first in the frame, so it is drawn beneath any other children
        // of the donut container.
        donutContainer
                .addView(donutView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void setupLegend() {
        legend = new LegendView(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.spacingMedium);
        addView(legend, params);
    }

    /**
     * Sizes come from dimension resources, animation is on by default and tick lines are white;
     * DonutRenderer reads these fields directly.
     */
    public static class ChartConfig {

        protected int radius;

        protected float lineWidth;

        protected float arcWidth;

        protected boolean animate;

        @ColorInt
        protected int lineColor = Color.WHITE;

        public ChartConfig(Resources res) {
            radius = res.getDimensionPixelSize(R.dimen.donutRadius);
            lineWidth = res.getDimension(R.dimen.lineWidth);
            arcWidth = res.getDimension(R.dimen.arcWidth);
            animate = true;
        }

        public ChartConfig setAnimate(boolean animate) {
            // Returns this so the call can be chained after construction.
            this.animate = animate;
            return this;
        }
    }
}
