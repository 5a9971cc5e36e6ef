/*
 * Lets the user move a training plan's start date with a seekbar whose positions are days since
 * the start. showChangeDayDialog loads the plan's day count and maps today's place in the plan to
 * a seekbar progress. It keeps one mutable CalendarDate, startDateToSave, which updateDayLabel
 * rewrites on every progress change. The save button's TrainingPlanClickListener receives that
 * same instance, so it holds the date last shown in the label. saveStartDate copies the date into
 * the plan row, updates it and starts a foreground sync.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

/**
 * Factory that shows an Alert Dialog with a seekbar to change the start date of the training plan.
 * Last position of the seekbar shows +3 days after the plan has ended
 * {@link R.layout#dialog_change_step_plan_started_at}
 * {@link TrainingPlanClickListener}
 */
public class PlanStartDateDialog {

    public static AlertDialog showChangeDayDialog(final Context context, final TrainingPlanStatus.Row planToEdit) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.dialog_change_step_plan_started_at, null);
        // read stuff
        final PlanContentProviderManager mgr = PlanContentProviderManager.getInstance(context);
        final int dayCount = mgr.getTrainingDayGoals(planToEdit.trainingPlanId).size();
        // load UI stuff
        final SeekBar seekbar = (SeekBar) layout.findViewById(R.id.dialog_change_step_plan_started_at_seekbar);
        final TextView label = (TextView) layout.findViewById(R.id.dialog_change_step_plan_started_at_value);

        final CalendarDate startDate = PlanHelper.startDateOf(planToEdit);
        final CalendarDate today = CalendarDate.today();
        final CalendarDate startDateToSave = CalendarDate.today();

        // format min, max, and default value to implement the extra scale
        final int seekbarScaleFix = 2;
        final int padDaysAtEnd = 4;
        final int max = dayCount + padDaysAtEnd;
        final int defaultOffset = seekbarScaleFix;
        final int daysBetweenDates = CalendarDate.daysBetween(startDate, today);
        // This reduces to dayDiff = daysBetween - 1. If daysBetween returns 5, progress is 6,
        // dayDiff is 4, and the label shows absolute day 5.
        int barProgress = defaultOffset + (daysBetweenDates - 1);
        // dont go out of bounds
        if (barProgress < 0)
            barProgress = 0;
        if (barProgress > max)
            barProgress = max;
        // The max is set before setProgress, because SeekBar clamps progress to the current max.
        seekbar.setMax(max);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int dayDiff = progress - seekbarScaleFix;
                updateDayLabel(today, startDateToSave, label, dayDiff, dayCount);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbar.setProgress(barProgress);
        // Called directly because setProgress fires onProgressChanged only when the value changes.
        // A clamped progress of 0 would otherwise leave the label empty.
        updateDayLabel(today, startDateToSave, label, barProgress - seekbarScaleFix, dayCount);


        return new AlertDialog.Builder(context)
                .setTitle("Change current day of plan")
                .setView(layout)
                .setPositiveButton(R.string.registration_save, new TrainingPlanClickListener(planToEdit, startDateToSave, mgr, context))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Writes the three date fields of the row, persists it through the manager, then starts a
     * foreground sync.
     */
    static void saveStartDate(TrainingPlanStatus.Row planToEdit, CalendarDate startDateToSave, PlanContentProviderManager trainingPlanManager, Context context, DialogInterface whichButton, int i) {
        planToEdit.startedAtDay = startDateToSave.day;
        planToEdit.startedAtMonth = startDateToSave.month;
        planToEdit.startedAtYear = startDateToSave.year;
        trainingPlanManager.updateTrainingPlanStatus(planToEdit);
        // sync
        ForegroundSyncService.start(context);
    }

    private static void updateDayLabel(CalendarDate today, CalendarDate startDateToSave, TextView label, int dayDiff, int dayCount) {
        // Resets to today before subtracting, so repeated slider moves do not accumulate. dayDiff
        // is negative only at the first two positions.
        startDateToSave.set(today.day, today.month, today.year);
        startDateToSave.minusDays(dayDiff);

        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append("Today: ").append(today.toString()).append("\n");
        labelBuilder.append("Start date: ").append(startDateToSave).append("\n");
        if (dayDiff < 0) {
            // plan is set to start in X days
            labelBuilder.append("Plan starting in [").append(-dayDiff).append("] days");
        } else if (dayDiff >= dayCount) {
            // plan ended, we're offtime for a few days
            labelBuilder.append("Plan is over since [").append(dayDiff - dayCount + 1).append("] days");
        } else {
            // we're currently in the plan
            int currentWeek = (int) Math.floor(dayDiff / 7) + 1;
            // scale day to 1-7
            int currentDay = dayDiff % 7 + 1;
            labelBuilder.append("= Week [").append(currentWeek).append("]")
                    .append(" Day [").append(currentDay).append("] of plan\n");
            // scale absolute to 1-N
            labelBuilder.append("= Absolute day [").append(dayDiff + 1).append("] of plan");
        }
        label.setText(labelBuilder);
    }

}
