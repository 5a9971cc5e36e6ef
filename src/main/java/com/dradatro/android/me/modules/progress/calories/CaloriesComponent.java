/*
 * Declares the dependency-injection parts of the calories card: a builder interface that pairs
 * CaloriesCompactModule with this component, and the module, which holds the compact view and
 * supplies a CaloriesDataProvider.
 */
package com.dradatro.android.me.modules.progress.calories;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.CaloriesDataSource;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface CaloriesComponent extends Presenter<CaloriesCompactView> {

    public static interface CaloriesSubcomponentBuilder extends PresenterComponent<CaloriesCompactModule, CaloriesComponent> {
    }

    public static class CaloriesCompactModule extends SubModule<CaloriesCompactView> {

        public CaloriesCompactModule(CaloriesCompactView compactView) {
                super(compactView);
        }

        /**
         * Makes a new CaloriesDataSource for the given context on each call.
         */
        public CaloriesContract.CaloriesDataProvider provideContract(Context context) {
            return new CaloriesDataSource(context);
        }
    }

}
