/*
 * Builds the plan progress text as an RxJava 1 Observable. observeProgressText defers to
 * loadPlanTitle through PlanTitleCallable. Each subscription therefore reads the current user's
 * active plan status and its day progress rows, and emits one value: a week progress title, a
 * starts-tomorrow text, or null.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.contentProvider.plans.tables.DayProgress;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.today.plan.PlanProgressInfoContract;

import java.util.List;

import rx.Observable;

public class PlanTitleProvider implements PlanProgressInfoContract.PlanProgressInfoModel {

  private Context context;

  public PlanTitleProvider(Context context) {
    this.context = context;
  }

  @Override
  public Observable<String> observeProgressText() {
    return Observable
        .defer(new PlanTitleCallable(this));
  }

  final Observable loadPlanTitle() {
    PlanContentProviderManager plansDatabase = PlanContentProviderManager.getInstance(context);

    long userId = UserSession.getInstance().userId.getValue();
    TrainingPlanStatus.Row planStatus = plansDatabase.getActiveTrainingPlanStatus(userId);

    // When there is no active plan, a single null is emitted instead of an empty stream.
    if (planStatus == null) {
      return Observable.just((Object) null);
    }

    CalendarDate today = CalendarDate.today();
    CalendarDate tomorrow = CalendarDate.today().tomorrow();
    CalendarDate currentDay = PlanHelper.startDateOf(planStatus);
    boolean isFound = false;
    int dayIndex = 0;


    List<DayProgress.Row> rows = plansDatabase.getDayProgressRows(planStatus._id);
    // The rows only limit the number of passes. Each pass checks currentDay against today, then
    // against tomorrow, and then calls tomorrow() on it. A plan starting today is found on the
    // first pass, and one starting tomorrow returns the starts-tomorrow text at once. With no
    // rows, neither check runs.
    for (DayProgress.Row ignored : rows) {
      if (currentDay.equals(today)) {
        isFound = true;
        break;
      } else if (currentDay.equals(tomorrow)) {
        return Observable.just(context.getString(R.string.fragment_plan_active_start_tomorrow));
      }
      currentDay.tomorrow();
      dayIndex++;
    }

    // If neither today nor tomorrow was reached within the row count, null is emitted.
    if (!isFound) {
      return Observable.just((Object) null);
    }

    int weekIndex = PlanResources.getCurrentWeek(context, planStatus);
    int numWeeks = PlanResources.getDurationInWeeks(context, planStatus.trainingPlanId);

    // The week index and the total fill the format in that order; week 2 of 8, for example, passes
    // 2 and 8.
    String progress = context.getString(R.string.fragment_plan_active_title_week, weekIndex, numWeeks);
    return Observable.just(progress);
  }
}
