/*
 * Shows this month's and this year's distance as two text fields in a compact tile, and opens the
 * yearly detail screen from its hint. The constructor inflates the layout into itself and binds
 * the two TextViews. The presenter obtained from createPresenter then pushes text in through
 * setDistanceMonth and setDistanceYear. The hint is a fixed string resource, and tapping it starts
 * DetailActivity with a scale-up animation.
 */
package com.dradatro.android.me.modules.progress.distance;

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

import app.core.ClusterViewRegistry;
import app.core.DetailActivity;
import app.core.DistancePresenter;
import app.core.Presenter;
import app.core.SubscribingClusterView;
import app.core.TimeFrame;
import io.reactivex.Observable;

public class DistanceCompactView extends SubscribingClusterView<DistancePresenter, DistanceCompactView> implements DistanceContract.View {

    @BindView(R.id.view_compact_distance_value_month)
    TextView monthView;

    @BindView(R.id.view_compact_distance_value_year)
    TextView yearView;

    public DistanceCompactView(@NonNull Context context, ClusterViewRegistry viewRegistry, ClusterView clusterView) {
        super(context, viewRegistry, clusterView);

        // Inflation must come before ButterKnife.bind, since binding looks the two ids up inside
        // this view and fails if they are absent.
        LayoutInflater.from(context).inflate(R.layout.view_compact_distance, this, true);
        ButterKnife.bind(this, this);
    }

    @Override
    public Presenter createPresenter() {
        // The presenter comes from the application's component builder for this class, given a
        // module that holds this view.
        MeApplication application = (MeApplication) MeApplication.getInstance();
        return application
                .getFragmentComponentBuilder(DistanceCompactView.class)
                .withModule(new DistanceComponent.DistanceCompactModule(this))
                .getPresenter();
    }

    @Override
    public void setDistanceMonth(String distance) {
        monthView.setText(distance);
    }

    @Override
    public void setDistanceYear(String distance) {
        yearView.setText(distance);
    }

    @Override
    public Observable<Integer> getHintObservable() {
        return Observable.just(R.string.compact_view_cta_see_more);
    }

    @Nullable
    public Observable<String> getSecondaryText() {
        return null;
    }

    @Override
    public void onHintClicked() {
        // The animation grows from this tile's full bounds, from its top-left corner out to its
        // width and height.
        ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(this, 0, 0, getWidth(), getHeight());
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("DetailActivity.quantityType", 1);
        intent.putExtra("DetailActivity.todayOffset", 0);
        intent.putExtra("DetailActivity.timeFrame", TimeFrame.Year.ordinal());

        getContext().startActivity(intent, opts.toBundle());
    }
}
