/*
 * Sends today's goals to the first wearable when WatchModels reports PrimaryGoal support. For
 * other devices initialize returns at once without waiting. The active goal comes from
 * OrbitPreferences and the step, active-minute and calorie thresholds from today's DailySession.
 * onSuccess saves the goal that was sent back to preferences.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.CalendarDate;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.GoalsCallback;
import app.core.MeUtils;
import app.core.OrbitPreferences;
import app.core.SessionColumns;
import app.core.UserAbilities;
import app.core.WatchModels;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableSetGoalState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    private Context ctx;
    /**
     * Holds the goal between initialize and onSuccess, which persists it.
     */
    private int dailyGoal;

    @Override
    public void initialize(Context ctx) throws Exception {
        this.ctx = ctx;
        final DeviceTables.DeviceRow device = DeviceManager.getInstance(ctx).
                getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);

        if (WatchModels.supports(device, WatchModels.Feature.PrimaryGoal)) {
            this.dailyGoal = OrbitPreferences.getInstance(ctx).getMomentPrimaryGoal();
            // && binds tighter than ||, so -1 always falls back, while 3 falls back only without
            // the unlimitedDailyGoals ability. For example, a goal of 2 is kept as it is.
            if (this.dailyGoal == -1 || this.dailyGoal == 3 &&
                    !UserAbilities.getInstance().hasAbility("unlimitedDailyGoals")) {
                // Fall back to goal 1 when no goal is set or goal 3 is not available.
                this.dailyGoal = 1;
            }

            CalendarDate today = CalendarDate.today();
            SessionColumns.DailySession d;
            final long userId = MeUtils.getUserId();
            // Looks up the current user's session for today's calendar date. Its thresholds fill
            // the goals below.
            d = SessionColumns.DailySession.findByDate(ctx, userId, today.year, today.month, today.day);

            GoalsData data = new GoalsData();
            data.setActiveGoal(dailyGoal);
            data.setStepsGoal(d.stepsGoalThreshold);
            data.setActiveMinuteGoal(d.activeTimeThreshold);
            data.setCaloriesGoal(d.caloriesGoalThreshold);
            GoalsCallback goalsCallback = new GoalsCallback(data);
            WearableConnectionFacade.fetchWithCallback(ctx, goalsCallback, this);
            awaitDefault();
        }
    }

    @Override
    public void onSuccess() {
        // The adjusted value is saved only after the device accepts the goals, so a stored -1
        // becomes 1.
        OrbitPreferences.getInstance(ctx).setMomentPrimaryGoal(dailyGoal);

        condition.open();
    }

    @Override
    public void onError() {
        error = new WearableConnectionException(
                "Can not set goals data on Wearable");
        condition.open();
    }
}
