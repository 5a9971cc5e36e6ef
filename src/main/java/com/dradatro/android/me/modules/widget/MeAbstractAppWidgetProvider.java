/*
 * Base for home-screen widget providers with shared helpers. It maps a metric type code to its
 * icon, picks a tint from a goal and a value, and builds intents that open either the app's main
 * screen or a metric's detail screen. It also supplies today's session data as an rx Observable in
 * two ways. getWidgetDataSource defers its work until subscription, while getSharedDataSource runs
 * today's daily-session query as soon as it is called. Subclasses call these helpers from their
 * update and click handling.
 */
package com.dradatro.android.me.modules.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.me.lite.R;

import app.core.CalendarDate;
import app.core.DetailActivity;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.Navigator;
import app.core.ProgressLevelColors;
import app.core.SessionColumns;
import app.core.UserSession;
import app.core.WidgetDataCallable;
import rx.Observable;

public abstract class MeAbstractAppWidgetProvider extends AppWidgetProvider {
    /**
     * Sets the drawable for type codes 0, 1, 2, 3 and 5 on the image view itemIconId. Any other
     * code, including 4, leaves that view's image as the layout defines it.
     */
    static public void applyIconResource(int type, RemoteViews remoteViews, int itemIconId) {
        switch (type) {
            case 0:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_steps);
                break;
            case 1:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_values_distance);
                break;
            case 2:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_values_calories);
                break;
            case 3:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_active_minutes);
                break;
            case 5:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_bed);
                break;
        }
    }

    /**
     * Passes the value-to-goal fraction to ProgressLevelColors. For example, goal 10000 and value
     * 7500 give 0.75, and value 12000 gives 1.2, so values above the goal reach the color lookup
     * unclamped.
     */
    static public int getProgressColor(int goal, int value, ProgressLevelColors progressColors) {
        // gray when no goal is set
        if (goal == 0) {
            return -10987432;
        }

        // Float division keeps the fraction: with ints, 7500 / 10000 would give 0.
        float percentage = (goal == 0) ? 0f : ((float) value / (float) goal);

        return progressColors.getColorFor(percentage);
    }

    /**
     * Logged-out users are sent to StartActivity, and logged-in users to Navigator on the
     * "activity_tab" tab. FLAG_ACTIVITY_NEW_TASK allows a start from a non-activity context such
     * as a widget, and FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and closes
     * the activities above it.
     */
    public Intent createMainIntent(Context context) {
        Intent intent;
        if (!UserSession.getInstance().isLoggedIn()) {
            intent = StartActivity.createIntent(context, false);
        } else {
            intent = new Intent(context, Navigator.class);
            intent.putExtra("selectedTabId", "activity_tab");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Opens DetailActivity for quantityType, which uses the same codes as applyIconResource, with
     * a day offset of 0. The subclass starts this intent through context.startActivity from a
     * broadcast receiver, which needs FLAG_ACTIVITY_NEW_TASK.
     */
    public Intent createDetailIntent(Context context, int quantityType) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DetailActivity.quantityType", quantityType);
        intent.putExtra("DetailActivity.todayOffset", 0);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Emits each daily session stored for the current user between today and today, so only
     * today's sessions.
     */
    private static Observable getDataSource(@NonNull Context context) {
        // The daily sessions for today are queried while this method runs, since the query is an
        // argument evaluated before Observable.from is called.
        Observable observables = Observable.from(MeContentProvMgr.getInstance(context).getDailySessionsBetween(MeUtils.getUserId(), CalendarDate.today(), CalendarDate.today()));

        return observables;
    }

    /**
     * Observable.defer calls WidgetDataCallable only when someone subscribes. Each subscription
     * therefore runs a fresh load on the subscribing scheduler, which is the computation scheduler
     * in the daily overview provider.
     */
    protected Observable<SessionColumns.DailySession> getWidgetDataSource(@NonNull Context context) {
        Observable<SessionColumns.DailySession> widgetDataSource = Observable.defer(new WidgetDataCallable(context));

        return widgetDataSource;
    }

    /**
     * Public entry to getDataSource. Its query runs on the caller's thread at call time, not on
     * subscription.
     */
    public static Observable getSharedDataSource(Context context) {
        return getDataSource(context);
    }
}
