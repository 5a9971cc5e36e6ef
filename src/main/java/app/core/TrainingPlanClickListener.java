/*
 * Dialog click listener that hands a training plan status row, a calendar date, a plan manager and
 * a context, together with the clicked dialog and button, to PlanStartDateDialog.saveStartDate.
 * Every click goes to that method, whichever button was pressed.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;

import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;

class TrainingPlanClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final TrainingPlanStatus.Row row;
    private final CalendarDate date;
    private final PlanContentProviderManager plan;

    public TrainingPlanClickListener(TrainingPlanStatus.Row row, CalendarDate date, PlanContentProviderManager manager, Context context) {
        this.row = row;
        this.date = date;
        this.plan = manager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlanStartDateDialog.saveStartDate(this.row, this.date, this.plan, this.context, dialog, which);
    }
}
