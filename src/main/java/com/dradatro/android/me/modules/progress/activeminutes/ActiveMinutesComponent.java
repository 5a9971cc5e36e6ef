/*
 * Declares the dependency-injection parts of the active-minutes card: a builder interface that
 * ties ActiveMinutesCompactModule to this component, and the module itself, which holds the
 * compact view and supplies its data provider.
 */
package com.dradatro.android.me.modules.progress.activeminutes;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.ActiveMinutesDataSource;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface ActiveMinutesComponent extends Presenter<ActiveMinutesCompactView> {

    public static interface ActiveMinutesSubcomponentBuilder extends PresenterComponent<ActiveMinutesCompactModule, ActiveMinutesComponent> {
    }

    public static class ActiveMinutesCompactModule extends SubModule<ActiveMinutesCompactView> {

        public ActiveMinutesCompactModule(ActiveMinutesCompactView compactView) {
                super(compactView);
        }

        /**
         * Makes a new ActiveMinutesDataSource for the given context on each call.
         */
        public ActiveMinutesContract.ActiveMinutesDataProvider provideContract(Context context) {
            return new ActiveMinutesDataSource(context);
        }
    }

}
