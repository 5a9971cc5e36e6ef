/*
 * Stands in for a SleepContract.View. Each of the eight view methods wraps its arguments in a
 * matching action and passes it to addAction. That action's apply later makes the same call, with
 * the same values, on a real view. This class declares no fields, so all state sits in the queued
 * actions. getTypedView returns the proxy, so getView hands back this object and not an underlying
 * view.
 */
package com.dradatro.android.me.modules.progress.sleep;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;

import java.util.List;

/**
 * generated ViewProxy from {@link SleepContract.View}
 */
public class SleepContract$ViewViewProxy extends ViewProxy implements SleepContract.View {

    @Override
    public Object getView() {
        return getTypedView();
    }

    /**
     * @return the typed {@link SleepContract.View} view
     */
    public SleepContract.View getTypedView() {
        return this;
    }

    @Override
    public void setDuration(final String duration) {
        addAction(new SetDurationAction(duration));
    }

    @Override
    public void setSleepEfficiency(final String text, final int color) {
        // Text and color travel together in one action, so applying it sets both in a single
        // setSleepEfficiency call.
        addAction(new SetSleepEfficiencyAction(text, color));
    }

    @Override
    public void setTimeSpan(final String timeSpan) {
        addAction(new SetTimeSpanAction(timeSpan));
    }

    @Override
    public void setDate(final String date) {
        addAction(new SetDateAction(date));
    }

    @Override
    public void setTags(final List<Tag> tags) {
        addAction(new SetTagsAction(tags));
    }

    @Override
    public void setTypeIcon(final int iconRes) {
        addAction(new SetTypeIconAction(iconRes));
    }

    @Override
    public void openDetail(final int todayOffset) {
        // Opening the detail screen goes through the same path as the setters: the offset is held
        // in an action until that action is applied.
        addAction(new OpenDetailAction(todayOffset));
    }

    @Override
    public void setHasLastSleepSession(final boolean hasLastSleepSession) {
        addAction(new SetHasLastSleepSessionAction(hasLastSleepSession));
    }

    /**
     * generated action for {@link SleepContract.View#setDuration(String)}
     */
    static class SetDurationAction implements ViewProxy.Action<SleepContract.View> {

        /**
         * Each action keeps its arguments in final fields set by a private constructor, so only
         * code in this class builds actions and their values can't change afterwards.
         */
        private final String duration;

        private SetDurationAction(String duration) {
            this.duration = duration;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.setDuration(duration);
        }

        @Override
        public int getId() {
            // Every action in this class returns id 0 and false from isSticky; these settings
            // don't differ from one method to another.
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * generated action for {@link SleepContract.View#setSleepEfficiency(String, int)}
     */
    static class SetSleepEfficiencyAction implements ViewProxy.Action<SleepContract.View> {

        /**
         * Holds the text passed to setSleepEfficiency; an empty or null value is handed on
         * unchanged, and the view decides what that means.
         */
        private final String efficiency;

        /**
         * A packed color int, as the ColorInt mark on the view method requires.
         */
        private final int color;

        private SetSleepEfficiencyAction(String efficiency, int color) {
            this.efficiency = efficiency;
            this.color = color;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.setSleepEfficiency(efficiency, color);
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
     * generated action for {@link SleepContract.View#setTimeSpan(String)}
     */
    static class SetTimeSpanAction implements ViewProxy.Action<SleepContract.View> {

        /**
         * Stored as given, null included; the view's setter decides how it is shown.
         */
        private final String timeSpan;

        private SetTimeSpanAction(String timeSpan) {
            this.timeSpan = timeSpan;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.setTimeSpan(timeSpan);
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
     * generated action for {@link SleepContract.View#setDate(String)}
     */
    static class SetDateAction implements ViewProxy.Action<SleepContract.View> {

        private final String date;

        private SetDateAction(String date) {
            this.date = date;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.setDate(date);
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
     * generated action for {@link SleepContract.View#setTags(List)}
     */
    static class SetTagsAction implements ViewProxy.Action<SleepContract.View> {

        /**
         * Stores the caller's list reference without copying it, so changes made to that list
         * before apply are what setTags sees.
         */
        private final List<Tag> tags;

        private SetTagsAction(List<Tag> tags) {
            this.tags = tags;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.setTags(tags);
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
     * generated action for {@link SleepContract.View#setTypeIcon(int)}
     */
    static class SetTypeIconAction implements ViewProxy.Action<SleepContract.View> {

        /**
         * A drawable resource id, forwarded as the iconRes argument.
         */
        private final int typeIconRes;

        private SetTypeIconAction(int typeIconRes) {
            this.typeIconRes = typeIconRes;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.setTypeIcon(typeIconRes);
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
     * generated action for {@link SleepContract.View#openDetail(int)}
     */
    static class OpenDetailAction implements ViewProxy.Action<SleepContract.View> {

        /**
         * Kept as given, including zero or negative values, and passed to openDetail on apply.
         */
        private final int todayOffset;

        private OpenDetailAction(int todayOffset) {
            this.todayOffset = todayOffset;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.openDetail(todayOffset);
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
     * generated action for {@link SleepContract.View#setHasLastSleepSession(boolean)}
     */
    static class SetHasLastSleepSessionAction implements ViewProxy.Action<SleepContract.View> {

        /**
         * The flag replayed on apply; on SleepCompactView it becomes one emission of that view's
         * subject.
         */
        private final boolean hasLastSleepSession;

        private SetHasLastSleepSessionAction(boolean hasLastSleepSession) {
            this.hasLastSleepSession = hasLastSleepSession;
        }

        @Override
        public void apply(SleepContract.View $view) {
            $view.setHasLastSleepSession(hasLastSleepSession);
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
