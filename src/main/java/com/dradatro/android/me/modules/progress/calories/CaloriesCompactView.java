/*
 * Compact calories card that shows a seven-day average, whose colour and icon rotation mark a
 * rising or falling trend, next to a yearly average. The constructor inflates the layout and then
 * binds the four fields. createPresenter builds the presenter from the application's component
 * builder, using a module that wraps this view. The View setters then update the texts and trend
 * style, and tapping the hint opens the detail screen.
 */
package com.dradatro.android.me.modules.progress.calories;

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

import app.core.CaloriesPresenter;
import app.core.CircleImageView;
import app.core.ClusterViewRegistry;
import app.core.DetailActivity;
import app.core.MetricDefaults;
import app.core.Presenter;
import app.core.SubscribingClusterView;
import app.core.TimeFrame;
import io.reactivex.Observable;

public class CaloriesCompactView extends SubscribingClusterView<CaloriesPresenter, CaloriesCompactView> implements CaloriesContract.View {

    @BindView(R.id.view_compact_calories_value_seven_days)
    TextView caloriesSevenDaysValueView;

    @BindView(R.id.view_compact_calories_value_year)
    TextView caloriesYearValueView;

    @BindView(R.id.view_compact_calories_title_seven_days)
    TextView caloriesSevenDaysTitleView;

    @BindView(R.id.view_compact_calories_icon_seven_days)
    CircleImageView caloriesSevenDaysIcon;

    public CaloriesCompactView(@NonNull Context context, ClusterViewRegistry clusterViewRegistry, ClusterView clusterView) {
        super(context, clusterViewRegistry, clusterView);
        // Inflation has to come before ButterKnife.bind, because the four required views are found
        // among this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_compact_calories, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * The builder is looked up by this class, and the cast assumes the application singleton is a
     * MeApplication.
     */
    @Override
    public Presenter createPresenter() {
        return ((MeApplication) MeApplication.getInstance())
            .getFragmentComponentBuilder(CaloriesCompactView.class)
            .withModule(new CaloriesComponent.CaloriesCompactModule(this))
            .getPresenter();
    }

    @Override
    public Observable<Integer> getHintObservable() {
        return Observable.just(R.string.compact_view_cta_see_more);
    }

    @Nullable
    public Observable<String> getCtaSubtitle() {
        return null;
    }

    /**
     * Opens the detail screen with quantity type 2, offset 0 and TimeFrame.Month as its ordinal,
     * animated from this view's bounds. The active-minutes card sends 3 and Day instead.
     */
    @Override public void onHintClicked() {
        final ActivityOptions options = ActivityOptions.makeScaleUpAnimation(this, 0, 0, getWidth(), getHeight());
        final Intent detailIntent = new Intent(getContext(), DetailActivity.class);
        detailIntent.putExtra("DetailActivity.quantityType", 2);
        detailIntent.putExtra("DetailActivity.todayOffset", 0);
        detailIntent.putExtra("DetailActivity.timeFrame", TimeFrame.Month.ordinal());
        getContext().startActivity(detailIntent, options.toBundle());
    }

    /**
     * Sets the text, then colours the title, the icon background and the value with
     * R.color.gigi_green and leaves the icon at rotation 0. Both seven-day setters set the same
     * four properties, so each call fully replaces the earlier style. For example, decreasing
     * followed by increasing turns a red, 180-degree icon back to green at 0.
     */
    @Override public void setCaloriesAverageSevenDaysTendencyIncreasing(int value) {
        // All three setters pass the same extra arguments, 2 and false, to formatValue, so the
        // values are formatted alike.
        final String text = MetricDefaults.formatValue(getContext(), value, 2, false);
        caloriesSevenDaysValueView.setText(text);

        final int color = getResources().getColor(R.color.gigi_green);
        caloriesSevenDaysTitleView.setTextColor(color);
        caloriesSevenDaysIcon.setRotation(0);
        caloriesSevenDaysIcon.setCircleBackgroundColor(color);
        caloriesSevenDaysValueView.setTextColor(color);
    }

    /**
     * Uses the same steps as the increasing case, but with R.color.red_red and a 180-degree
     * rotation that turns the icon upside down.
     */
    @Override public void setCaloriesAverageSevenDaysTendencyDecreasing(int value) {
        final String text = MetricDefaults.formatValue(getContext(), value, 2, false);
        caloriesSevenDaysValueView.setText(text);

        final int color = getResources().getColor(R.color.red_red);
        caloriesSevenDaysTitleView.setTextColor(color);
        caloriesSevenDaysIcon.setRotation(180);
        caloriesSevenDaysIcon.setCircleBackgroundColor(color);
        caloriesSevenDaysValueView.setTextColor(color);
    }

    /**
     * Changes only the year text. Neither seven-day setter touches caloriesYearValueView, so its
     * colour stays as the layout defines it.
     */
    @Override public void setCaloriesAverageYear(int value) {
        final String text = MetricDefaults.formatValue(getContext(), value, 2, false);
        caloriesYearValueView.setText(text);
    }
}
