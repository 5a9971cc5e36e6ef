/*
 * Defines the leaderboard tile's view with its two text setters, and a model that streams monthly
 * steps as an rx Observable but returns the username directly. It also defines a
 * SyncStatusPresenter base typed to that view.
 */
package com.dradatro.android.me.modules.progress.leaderboard;

import app.core.Marker;
import app.core.SyncStatusPresenter;
import rx.Observable;

public interface LeaderboardContract {

    abstract class LeaderboardViewHandle extends SyncStatusPresenter<View> {
        public LeaderboardViewHandle() {
            super(View.class);
        }
    }

    interface View extends Marker {

        void setUsername(String username);

        void setMonthlySteps(String monthlySteps);

    }

    interface LeaderboardModel {

        Observable<String> observeMonthlySteps();

        String getUsername();
    }
}
