/*
 * Wires the streak card. StreakCompactModule carries the StreakCompactView into the subcomponent
 * that createPresenter builds, and provides the streak data source. StreakComponentBuilder is the
 * builder type paired with that module.
 */
package com.dradatro.android.me.modules.progress.streak;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.Presenter;
import app.core.PresenterComponent;
import app.core.StreakModel;

public interface StreakComponent extends Presenter<StreakCompactView> {

    interface StreakComponentBuilder extends PresenterComponent<StreakComponent.StreakCompactModule, StreakComponent> {

    }

    class StreakCompactModule extends SubModule<StreakCompactView> {
        public StreakCompactModule(StreakCompactView view) {
            super(view);
        }

        /**
         * Supplies a new StreakModel for the context as the card's StreakDataProvider.
         */
        public StreakContract.StreakDataProvider provideDataSource(Context context) {
            return new StreakModel(context);
        }
    }
}
