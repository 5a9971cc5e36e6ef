/*
 * RecyclerView adapter for the active plan list. updateData rebuilds the backing list with a null
 * placeholder at position 0, followed by the given week and day items, and stores the header text
 * and chart data. getItemViewType maps null to the header (0), WeekItem to 1 and anything else to
 * 2. onCreateViewHolder inflates the matching layout, and binding casts each item to the type its
 * holder expects. Each day row's progress bar animates from the value of the day row bound just
 * before it, which the adapter keeps in a field.
 */
package app.core;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.BaseViewHolder> {

    /**
     * Starts empty, so before updateData the adapter reports zero rows, not even the header.
     */
    private List<PlanItem> items = new ArrayList<>();
    private String headerTitle;
    private String headerDescription;
    private DonutChartView.ChartConfig chartConfig;
    private String chartTitle;
    private DonutData chartData;
    /**
     * Holds the progress of the day row bound most recently, from 0 to 1. It is the starting point
     * for the next day row's animation.
     */
    @FloatRange(from = 0f, to = 1f)
    private float progress = 0f;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindPlanViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    public void updateData(String headerTitle,
                           String headerDescription,
                           DonutData chartData,
                           DonutChartView.ChartConfig chartConfig,
                           String chartTitle,
                           List<PlanItem> items) {
        this.items = new ArrayList<>();
        // Position 0 must stay null: getItemViewType turns it into the header, and bindHeader
        // reads the fields below rather than an item.
        this.items.add(null);// null is Header View!!!
        this.items.addAll(items);

        this.headerTitle = headerTitle;
        this.headerDescription = headerDescription;
        this.chartConfig = chartConfig;
        this.chartTitle = chartTitle;
        this.chartData = chartData;
    }

    /**
     * viewType comes from getItemViewType; any value other than 1 or 2, including 0, gets the
     * header layout.
     */
    public PlanAdapter.BaseViewHolder createPlanViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int type = viewType;
        if (type == 1) {
            return new WeekViewHolder(inflater.inflate(R.layout.recycler_item_plan_week, parent, false));
        } else if (type == 2) {
            return new DayViewHolder(inflater.inflate(R.layout.recycler_item_plan_day, parent, false));
        } else {
            return new HeaderViewHolder(inflater.inflate(R.layout.recycler_item_plan_header, parent, false));
        }
    }

    public void bindPlanViewHolder(BaseViewHolder holder, int position) {
        // The branch is chosen by holder class. Each cast assumes the item at this position
        // matches the holder created for its view type, e.g. a WeekItem for a WeekViewHolder.
        if (holder instanceof WeekViewHolder) {
            bindWeek((WeekViewHolder) holder, (WeekItem) this.items.get(position));
        } else if (holder instanceof DayViewHolder) {
            bindDay((DayViewHolder) holder, (DayItem) this.items.get(position));
        } else {
            bindHeader((HeaderViewHolder) holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        PlanItem item = this.items.get(position);
        if (item == null)
            return 0; //type null = header
        if (this.items.get(position) instanceof WeekItem) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindWeek(WeekViewHolder holder, WeekItem item) {
        holder.titleView.setText(item.getTitle());
        holder.timeRangeView.setText(item.getSubtitle());
    }

    private void bindHeader(HeaderViewHolder holder) {
        holder.titleView.setText(headerTitle);
        holder.descriptionView.setText(headerDescription);
        holder.chartView.setDonutChartConfig(chartConfig);
        holder.chartView.setTitle(chartTitle);
        holder.chartView.setDonutChartData(chartData);
    }

    /**
     * Holders are recycled, so both branches of each check set the properties they touch, such as
     * the circle filter, text colors, visibility and top margin, instead of relying on earlier
     * values.
     */
    private void bindDay(DayViewHolder dayHolder, DayItem style) {
        Context context = dayHolder.dayNumberView.getContext();

        if (style.isSelected()) {
            dayHolder.circleView.clearColorFilter();
            dayHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_tertiary));
            dayHolder.subtitleView.setTextColor(ContextCompat.getColor(context,R.color.text_color_tertiary));
        } else {
            dayHolder.circleView.setColorFilter(style.getBackgroundColor());
            dayHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.text_color_primary));
            dayHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_secondary));
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dayHolder.titleView.getLayoutParams();
        // Enabled rows show the progress bar and pull the title up by 4dp; other rows hide the bar
        // and use a 1dp negative margin.
        if (style.isEnabled()) {
            dayHolder.progressBar.setVisibility(View.VISIBLE);
            params.topMargin = DeviceInfoSource.dpToPx(context,-4f);

            dayHolder.progressBar.setProgressColor(style.getTextColor());
            float styleProgress = style.getProgress();
            // Values above 1 come from days past their goal, e.g. 1.5 is drawn as a full bar.
            if (styleProgress > 1) {
                styleProgress = 1f;
            }
            // Falling from the previous row's value, e.g. 0.9 to 0.4, animates straight to the new
            // value. Rising, e.g. 0.3 to 0.8, first jumps to 0.3 without animation and then
            // animates up, so the bar grows from the last row's level.
            if (progress > styleProgress) {
                dayHolder.progressBar.setProgress(styleProgress, true);
            } else {
                dayHolder.progressBar.setProgress(progress, false);
                dayHolder.progressBar.setProgress(styleProgress, true);
            }
            // This is remembered for the next day row bound, so the effect depends on the order
            // RecyclerView binds rows, e.g. scrolling up versus down.
            progress = styleProgress;
        } else {
            dayHolder.progressBar.setVisibility(View.GONE);
            params.topMargin = DeviceInfoSource.dpToPx(context,-1f);
        }

        dayHolder.titleView.setLayoutParams(params);

        dayHolder.dayNumberView.setText(style.getDayNumber());
        dayHolder.dayShortView.setText(style.getDayShortName());
        // Titles are parsed as HTML, so markup in the formatted strings shows as styling.
        Spanned titleHtml = Html.fromHtml(style.getTitle());
        dayHolder.titleView.setText(titleHtml);

        // A subtitle appears only on a row without a progress bar, and only when it is non-empty.
        if (!style.isEnabled() && !TextUtils.isEmpty(style.getSubtitle())) {
            dayHolder.subtitleView.setVisibility(View.VISIBLE);
            dayHolder.subtitleView.setText(style.getSubtitle());
        } else {
            dayHolder.subtitleView.setVisibility(View.GONE);
        }
        dayHolder.tomorrowView.setVisibility(style.isHighlighted() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each child view is looked up once when the holder is created, so binding makes no
     * findViewById calls.
     */
    class DayViewHolder extends BaseViewHolder {

        private View itemView;
        private ImageView circleView;
        private TextView dayNumberView;
        private TextView dayShortView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView tomorrowView;
        private final ProgressView progressBar;

        private DayViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            circleView = (ImageView) itemView.findViewById(R.id.recycler_item_plan_day_circle);
            dayNumberView = (TextView) itemView.findViewById(R.id.recycler_item_plan_day_day_number);
            dayShortView = (TextView) itemView.findViewById(R.id.recycler_item_plan_day_day_short);
            titleView = (TextView)itemView.findViewById(R.id.recycler_item_plan_day_title);
            subtitleView = (TextView)itemView.findViewById(R.id.recycler_item_plan_day_subtitle);
            tomorrowView = (TextView)itemView.findViewById(R.id.recycler_item_plan_day_tomorrow);
            progressBar = (ProgressView)itemView.findViewById(R.id.recycler_item_plan_day_progressbar);
        }
    }

    class WeekViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView timeRangeView;

        private WeekViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.recycler_item_plan_week_title);
            timeRangeView = (TextView) itemView.findViewById(R.id.recycler_item_plan_week_timerange);
        }
    }

    class HeaderViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView descriptionView;
        private DonutChartView chartView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.recycler_item_plan_header_title);
            descriptionView = (TextView) itemView.findViewById(R.id.recycler_item_plan_header_description);
            chartView = (DonutChartView) itemView.findViewById(R.id.recycler_item_plan_chart);
        }
    }

    /**
     * A common parent type lets the adapter use one holder type for all three row kinds.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
