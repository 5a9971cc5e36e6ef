/*
 * Defines the contract for the streak screen: a presenter base class bound to the View type, the
 * View methods that presenter drives (streak data, call-to-action text, progress, titles, message)
 * and a StreakDataProvider that supplies days, progress values and per-day labels.
 */
package com.dradatro.android.me.modules.progress.streak;

import android.support.annotation.StringRes;

import app.core.Marker;
import app.core.StreakManager;
import app.core.StreakState;
import app.core.SyncStatusPresenter;
import rx.Observable;

public interface StreakContract {

    /**
     * Passes View.class to SyncStatusPresenter so that subclasses work against this contract's
     * View type.
     */
    abstract class StreakViewBase extends SyncStatusPresenter<View> {
        public StreakViewBase() {
            super(StreakContract.View.class);
        }
    }

    interface View extends Marker {
        /**
         * Takes StreakManager.StreakState, a different type from the app.core.StreakState used by
         * StreakDataProvider below.
         */
        void setStreakData(StreakManager.StreakState streakData);

        void setCtaTextRes(@StringRes int textRes);

        void setProgress(float value, boolean animate);

        void setTitles(String title, String subTitle);

        void setMessage(String message);
    }

    /**
     * getDays and getProgressValues return Rx streams; isGoalReached judges a single day's
     * progress value; the label methods turn a StreakState into a string resource id or into text.
     */
    interface StreakDataProvider {
        Observable<StreakState> getDays();

        Observable<Float> getProgressValues();

        boolean isGoalReached(float dayProgress);

        @StringRes
        int getDayLabelRes(StreakState streakState);

        String getDayLabel(StreakState streakState);

        String getDayDescription(StreakState streakState);
    }
}
