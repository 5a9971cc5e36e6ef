/*
 * Declares the presenter component for the distance tile, its builder type keyed by
 * DistanceCompactModule, and that module, which holds the presented view and supplies the distance
 * model.
 */
package com.dradatro.android.me.modules.progress.distance;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.DistanceDataSource;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface DistanceComponent extends Presenter<DistanceCompactView> {

    interface DistanceComponentBuilder extends PresenterComponent<DistanceCompactModule, DistanceComponent> {

    }

    class DistanceCompactModule extends SubModule<DistanceCompactView> {

        public DistanceCompactModule(DistanceCompactView presentedView) {
            super(presentedView);
        }

        /**
         * Returns a new DistanceDataSource on each call.
         */
        public DistanceContract.DistanceModel provideDistanceModel(Context context){
            return new DistanceDataSource(context);
        }
    }
}
