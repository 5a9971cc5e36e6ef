/*
 * Implements the streak View interface without drawing anything: each View call is recorded as a
 * small action object holding its arguments and handed to addAction, inherited from ViewProxy.
 * When an action's apply is called with a real StreakContract.View, it replays the same method
 * with the captured arguments. All five action classes return id 0 from getId and false from
 * isSticky, so these two values do not tell the actions apart. getView returns the proxy itself
 * through isAttached.
 */
package com.dradatro.android.me.modules.progress.streak;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.StreakManager;

public class StreakContract$ViewViewProxy extends ViewProxy implements StreakContract.View {

    @Override
    public Object getView() {
        // Returns whatever isAttached returns, which is this proxy object, not a flag or a
        // separate view.
        return this.isAttached();
    }

    /**
     * Despite the name, it performs no check and simply returns this proxy typed as
     * StreakContract.View.
     */
    public StreakContract.View isAttached() {
        return this;
    }

    @Override
    public void setStreakData(StreakManager.StreakState streakData) {
        // The StreakState is captured when the call is made, so a later replay delivers this value
        // even if newer calls have been queued since.
        this.addAction(new SetStreakDataAction(streakData));
    }

    @Override
    public void setCtaTextRes(int textRes) {
        this.addAction(new SetCtaTextResAction(textRes));
    }

    @Override
    public void setProgress(float value, boolean animate) {
        this.addAction(new SetProgressAction(value, animate));
    }

    @Override
    public void setTitles(String title, String subTitle) {
        this.addAction(new SetTitlesAction(title, subTitle));
    }

    @Override
    public void setMessage(String message) {
        // The message setter is recorded as a SetTextAction, so the action class name differs from
        // the View method it replays.
        this.addAction(new SetTextAction(message));
    }


    /**
     * Replays setMessage with the message string captured at construction.
     */
    static class SetTextAction implements Action<StreakContract.View> {
        private final String message;

        private SetTextAction(String message) {
            this.message = message;
        }

        @Override
        public void apply(StreakContract.View view) {
            view.setMessage(message);
        }

        @Override
        public int getId() {
            // Same id 0 as every other action in this proxy.
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Keeps the title and subtitle together so one replay restores both in a single setTitles
     * call.
     */
    static class SetTitlesAction implements Action<StreakContract.View> {
        private final String title;
        private final String subTitle;

        private SetTitlesAction(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        @Override
        public void apply(StreakContract.View view) {
            view.setTitles(title, subTitle);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Keeps the animate flag with the value, so a replay repeats the caller's choice of animated
     * or immediate progress.
     */
    static class SetProgressAction implements Action<StreakContract.View> {
        private final float progress;

        private final boolean animate;

        private SetProgressAction(float progress, boolean animate) {
            this.progress = progress;
            this.animate = animate;
        }

        @Override
        public void apply(StreakContract.View view) {
            view.setProgress(progress, animate);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * The stored int is passed through unchanged as the string resource id for setCtaTextRes.
     */
    static class SetCtaTextResAction implements Action<StreakContract.View> {
        private final int textRes;

        private SetCtaTextResAction(int textRes) {
            this.textRes = textRes;
        }

        @Override
        public void apply(StreakContract.View view) {
            view.setCtaTextRes(textRes);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Stores the StreakState reference as given, so any change made to that object before replay
     * is what the view receives.
     */
    static class SetStreakDataAction implements Action<StreakContract.View> {
        private final StreakManager.StreakState streakData;

        private SetStreakDataAction(StreakManager.StreakState streakData) {
            this.streakData = streakData;
        }

        @Override
        public void apply(StreakContract.View view) {
            view.setStreakData(streakData);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }
}
