/*
 * Defines the plan progress widget. The model emits progress text as an RxJava Observable. The
 * view shows that text or an empty state, and the presenter base binds View.class.
 */
package com.dradatro.android.me.modules.today.plan;

import android.support.annotation.Nullable;

import app.core.BasePresenter;
import app.core.Marker;
import rx.Observable;

public interface PlanProgressInfoContract {

    interface PlanProgressInfoModel {
        Observable<String> observeProgressText();
    }

    interface View extends Marker {
        void showProgressInfo(@Nullable String progressText);

        void showEmptyState();
    }

    abstract class PlanProgressInfoPresenter extends BasePresenter<PlanProgressInfoContract.View> {
        public PlanProgressInfoPresenter() {
            super(View.class);
        }
    }
}
