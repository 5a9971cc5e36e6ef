/*
 * Compact statistics card with a donut chart, a best-steps figure and an average-steps figure; the
 * chart's title holds the percentage of days the goal was reached. Its presenter comes from the
 * application's component builder, with a StatisticsCompactModule bound to this view, and pushes
 * values through the StatisticsContract.View setters. The hint observable supplies a fixed "see
 * more" label, and tapping the hint opens DetailActivity on the month time frame.
 */
package com.dradatro.android.me.modules.progress.statistics;

import io.reactivex.Observable;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.ClusterViewRegistry;
import app.core.DetailActivity;
import app.core.DonutChartView;
import app.core.DonutData;
import app.core.GoalStatsPresenter;
import app.core.Presenter;
import app.core.SubscribingClusterView;
import app.core.TimeFrame;


public class StatisticsCompactView extends SubscribingClusterView<GoalStatsPresenter, StatisticsCompactView> implements StatisticsContract.View {
    @BindView(R.id.view_content_statistics_pie_chart)
    DonutChartView pieChartView;
    @BindView(R.id.view_content_statistics_steps_best)
    TextView stepsBestView;
    @BindView(R.id.view_content_statistics_steps_avg)
    TextView stepsAvgView;

    public StatisticsCompactView(@NonNull Context context, ClusterViewRegistry clusterViewRegistry, ClusterView clusterView) {
        super(context, clusterViewRegistry, clusterView);
        // Inflation must come before ButterKnife.bind, because binding looks up the three views
        // inside the layout just attached to this view; setSubtitle on the next line depends on
        // pieChartView being bound.
        LayoutInflater.from(context).inflate(R.layout.view_compact_statistics, this, true);
        ButterKnife.bind(this, this);
        pieChartView.setSubtitle(context.getString(R.string.compact_view_statistics_reached));
    }

    @Override
    public Presenter createPresenter() {
        // Each call builds a fresh presenter through the component builder registered for this
        // class; the module carries this view and supplies the data source for the graph.
        return ((MeApplication) MeApplication.getInstance())
                .getFragmentComponentBuilder(StatisticsCompactView.class)
                .withModule(new StatisticsComponent.StatisticsCompactModule(this))
                .getPresenter();
    }

    @Override
    public void setPieData(DonutData<Integer> pieData, boolean animate) {
        // A new chart config is set before the data on every update, so the animate flag given
        // with this data applies to this update.
        pieChartView.setDonutChartConfig(new DonutChartView.ChartConfig(getResources()).setAnimate(animate));
        pieChartView.setDonutChartData(pieData);
    }

    @Override
    public void setAverageSteps(String average) {
        stepsAvgView.setText(average);
    }

    @Override
    public void setBestSteps(String best) {
        stepsBestView.setText(best);
    }

    @Override
    public void setPercentOfDaysGoalReached(String value) {
        pieChartView.setTitle(value);
    }

    @Override
    public Observable<Integer> getHintObservable() {
        // Emits one fixed string resource id and completes; the label never changes for this card.
        return Observable.just(R.string.compact_view_cta_see_more);
    }

    @Nullable
    public Observable<String> getSubtitle() {
        // Formats today as the full month name in the device's default locale, so the month title
        // follows the user's language.
        String currentMonth = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
        return Observable.just(getResources().getString(R.string.compact_view_statistics_month_title, currentMonth));
    }

    @Override
    public void onHintClicked() {
        // The scale-up animation starts from this view's own bounds: origin 0,0 with its current
        // width and height.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(this, 0, 0, getWidth(), getHeight());
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // Extras use literal keys, so DetailActivity must read the same keys; the time frame
        // travels as the Month enum ordinal and must be mapped back with the same enum order.
        intent.putExtra("DetailActivity.quantityType", 0);
        intent.putExtra("DetailActivity.todayOffset", 0);
        intent.putExtra("DetailActivity.timeFrame", TimeFrame.Month.ordinal());
        getContext().startActivity(intent, options.toBundle());
    }
}
