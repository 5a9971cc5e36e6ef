/*
 * Defines the distance tile's view, whose setters take ready-made month and year strings, and its
 * model, which streams those two strings as rx Observables. It also defines a SyncStatusPresenter
 * base typed to that view.
 */
package com.dradatro.android.me.modules.progress.distance;

import app.core.Marker;
import app.core.SyncStatusPresenter;
import rx.Observable;

public interface DistanceContract {

    abstract class DistanceViewHandle extends SyncStatusPresenter<View> {
        public DistanceViewHandle() {
            super(View.class);
        }
    }

    interface View extends Marker {

        void setDistanceMonth(String distance);

        void setDistanceYear(String distance);
    }

    interface DistanceModel {

        Observable<String> observeMonth();

        Observable<String> observeYear();
    }
}
