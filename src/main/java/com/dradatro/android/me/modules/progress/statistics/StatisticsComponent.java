/*
 * Wires the statistics card. StatisticsCompactModule carries the StatisticsCompactView into the
 * subcomponent and provides a GoalStatisticsModel as the StatisticsDataSource.
 * StatisticsComponentBuilder is the builder type paired with that module when createPresenter asks
 * for a presenter.
 */
package com.dradatro.android.me.modules.progress.statistics;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.GoalStatisticsModel;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface StatisticsComponent extends Presenter<StatisticsCompactView> {

    interface StatisticsComponentBuilder extends PresenterComponent<StatisticsComponent.StatisticsCompactModule, StatisticsComponent> {

    }

    class StatisticsCompactModule extends SubModule<StatisticsCompactView> {
        public StatisticsCompactModule(StatisticsCompactView view) {
            super(view);
        }

        /**
         * Builds a new GoalStatisticsModel on each call, using the supplied context.
         */
        public StatisticsContract.StatisticsDataSource provideDataSource(Context context) {
            return new GoalStatisticsModel(context);
        }
    }
}
