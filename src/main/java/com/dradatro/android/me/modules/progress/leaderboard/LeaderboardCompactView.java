/*
 * Shows the user's name and monthly step count in a compact leaderboard tile, and opens the full
 * leaderboard when tapped. The constructor inflates the layout into itself and binds the two
 * TextViews and the container click. The presenter from createPresenter then fills them through
 * setUsername and setMonthlySteps. Both the hint and a tap on the container run onHintClicked,
 * which resets the leaderboard's saved spinner choices before launching the screen.
 */
package com.dradatro.android.me.modules.progress.leaderboard;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.leaderboard.LeaderboardContainerFragment;

import app.core.ClusterViewRegistry;
import app.core.LeaderboardPreferences;
import app.core.LeaderboardCompactPresenter;
import app.core.Presenter;
import app.core.SingleFragmentActivity;
import app.core.SubscribingClusterView;
import io.reactivex.Observable;

public class LeaderboardCompactView extends SubscribingClusterView<LeaderboardCompactPresenter, LeaderboardCompactView> implements LeaderboardContract.View {

    @BindView(R.id.view_compact_leaderboard_username)
    TextView username;
    @BindView(R.id.view_compact_leaderboard_monthly_steps)
    TextView monthlySteps;

    public LeaderboardCompactView(@NonNull final Context context, ClusterViewRegistry viewRegistry, ClusterView clusterView) {
        super(context, viewRegistry, clusterView);

        LayoutInflater.from(context).inflate(R.layout.view_compact_leaderboard, this, true);
        // Binding must follow inflation, since it looks up the two text ids and the container id
        // inside this view.
        ButterKnife.bind(this, this);
    }

    @Override
    public Presenter createPresenter() {
        MeApplication application = (MeApplication) MeApplication.getInstance();
        return application
                .getFragmentComponentBuilder(LeaderboardCompactView.class)
                .withModule(new LeaderboardComponent.LeaderboardCompactModule(this))
                .getPresenter();
    }

    @Override
    public void setUsername(String username) {
        this.username.setText(username);
    }

    @Override
    public void setMonthlySteps(String monthlySteps) {
        this.monthlySteps.setText(monthlySteps);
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
        // Both saved spinner positions are set to 0 before the activity starts, so the stored
        // values are 0 when the screen opens, not the last ones chosen.
        LeaderboardPreferences.INSTANCE.boardTimeFrameSpinnerPosition.set(0);
        LeaderboardPreferences.INSTANCE.boardNameSpinnerPosition.set(0);
        final Intent intent = SingleFragmentActivity.createIntent(getContext(), LeaderboardContainerFragment.class);
        // The animation scales up from this tile's full bounds.
        ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(this, 0, 0, getWidth(), getHeight());
        getContext().startActivity(intent, opts.toBundle());
    }

    /**
     * Routes container taps down the same path as the hint.
     */
    @OnClick(R.id.view_compact_leaderboard_container)
    public void onClick() {
        onHintClicked();
    }
}
