/*
 * Compact card that shows a yearly chart of monthly active-minute statistics and opens a detail
 * screen from its hint. The constructor inflates the layout into this view and then binds the
 * chart field. createPresenter gets the presenter from the application's component builder, using
 * a module that wraps this view, and the presenter fills the chart through setYearStatisticsChart.
 * The hint text is one fixed see-more string resource.
 */
package com.dradatro.android.me.modules.progress.activeminutes;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;

import io.reactivex.Observable;
import java.util.ArrayList;

import app.core.ActiveMinutesPresenter;
import app.core.ClusterViewRegistry;
import app.core.DetailActivity;
import app.core.MonthlyStatistic;
import app.core.MonthlyStatisticsView;
import app.core.Presenter;
import app.core.SubscribingClusterView;
import app.core.TimeFrame;

public class ActiveMinutesCompactView extends SubscribingClusterView<ActiveMinutesPresenter, ActiveMinutesCompactView> implements ActiveMinutesContract.View {

    @BindView(R.id.year_statistics_container)
    MonthlyStatisticsView yearStatisticsContainer;

    public ActiveMinutesCompactView(@NonNull Context context, ClusterViewRegistry clusterViewRegistry, ClusterView clusterView) {
        super(context, clusterViewRegistry, clusterView);
        // Inflation has to come before ButterKnife.bind, because binding looks the chart up among
        // this view's children and a required view that is absent makes binding fail.
        LayoutInflater.from(context).inflate(R.layout.view_compact_active_minutes, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * The builder is looked up by this class, and the cast assumes the application singleton is a
     * MeApplication.
     */
    @Override
    public Presenter createPresenter() {
        return ((MeApplication) MeApplication.getInstance())
            .getFragmentComponentBuilder(ActiveMinutesCompactView.class)
            .withModule(new ActiveMinutesComponent.ActiveMinutesCompactModule(this))
            .getPresenter();
    }

    @Override
    public Observable<Integer> getHintObservable() {
        return Observable.just(R.string.compact_view_cta_see_more);
    }

    /**
     * Always returns null, so this card offers no subtitle.
     */
    @Nullable
    public Observable<String> getCtaSubtitle() {
        return null;
    }

    /**
     * The scale-up animation starts from this view's full bounds, from 0,0 to its width and
     * height. The extras carry quantity type 3, offset 0 and TimeFrame.Day as an ordinal int, so
     * reordering TimeFrame changes the frame the detail screen receives.
     */
    @Override public void onHintClicked() {
        final ActivityOptions options = ActivityOptions.makeScaleUpAnimation(this, 0, 0, getWidth(), getHeight());
        final Intent detailIntent = new Intent(getContext(), DetailActivity.class);
        detailIntent.putExtra("DetailActivity.quantityType", 3);
        detailIntent.putExtra("DetailActivity.todayOffset", 0);
        detailIntent.putExtra("DetailActivity.timeFrame", TimeFrame.Day.ordinal());
        getContext().startActivity(detailIntent, options.toBundle());
    }

    /**
     * Passes the list to the chart view unchanged. yearStatisticsContainer is non-null only after
     * the constructor has bound it.
     */
    @Override public void setYearStatisticsChart(ArrayList<MonthlyStatistic> statistics) {
        yearStatisticsContainer.setMonthlyStatisticsList(statistics);
    }
}
