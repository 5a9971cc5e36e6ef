/*
 * Declares the presenter component for the leaderboard tile, its builder type keyed by
 * LeaderboardCompactModule, and that module, which holds the presented view through SubModule and
 * supplies the leaderboard model.
 */
package com.dradatro.android.me.modules.progress.leaderboard;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.LeaderboardCompactModel;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface LeaderboardComponent extends Presenter<LeaderboardCompactView> {

    interface LeaderboardComponentBuilder extends PresenterComponent<LeaderboardCompactModule, LeaderboardComponent> {

    }

    /**
     * Each module instance wraps exactly one view, passed in at construction.
     */
    class LeaderboardCompactModule extends SubModule<LeaderboardCompactView> {

        public LeaderboardCompactModule(LeaderboardCompactView presentedView) {
            super(presentedView);
        }

        /**
         * Each call returns a new LeaderboardCompactModel bound to the given context.
         */
        public LeaderboardContract.LeaderboardModel provideLeaderboardModel(Context context) {
            return new LeaderboardCompactModel(context);
        }
    }
}
