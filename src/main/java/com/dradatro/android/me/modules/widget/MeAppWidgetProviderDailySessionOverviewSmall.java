/*
 * Builds and refreshes a small home-screen widget that shows one daily metric of a DailySession:
 * steps, distance, calories, active time or sleep. Each widget instance picks its metric through a
 * stored base id. onUpdate loads the session from getWidgetDataSource on a computation thread and
 * delivers it on the main thread to a SmallOverviewWidgetUpdater. The static updateWidgetsFrom and
 * reportError give such a callback a way into the private updateWidgets and logError. Clicks come
 * back as broadcasts whose action names a metric; onReceive opens the matching detail screen and
 * then re-runs onUpdate for every instance of this provider.
 */
package com.dradatro.android.me.modules.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.dradatro.android.me.lite.R;

import rx.android.schedulers.AndroidSchedulers;
import app.core.Logger;
import app.core.MetricDefaults;
import app.core.ProgressLevelColors;
import app.core.SessionColumns.DailySession;
import app.core.SmallOverviewErrorHandler;
import app.core.SmallOverviewWidgetUpdater;

import rx.schedulers.Schedulers;

public class MeAppWidgetProviderDailySessionOverviewSmall extends MeAbstractAppWidgetProvider {
    /**
     * These are broadcast action strings. setClickIntent puts one of them on each widget's click
     * intent, and onReceive matches it to open the detail screen for that metric.
     */
    private static final String onClickSteps = "onClickSteps";
    private static final String onClickActiveMinutes = "onClickActiveMinutes";
    private static final String onClickCalories = "onClickCalories";
    private static final String onClickDistance = "onClickDistance";
    private static final String onClickSleep = "onClickSleep";

    private static final String logTag = MeAppWidgetProviderDailySessionOverviewSmall.class.getSimpleName();

    /**
     * Returns the small-overview layout. With a session, the layout is fully bound; with a null
     * session, only the icon for the stored base is set, and the value text stays as the layout
     * defines it.
     */
    public static RemoteViews createViews(Context context, DailySession session, int widgetBase) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_small);
        if (session != null) {
            bindViews(context, session, widgetBase, views);
        } else {
            applyIconResource(widgetBase, views, R.id.widget_daily_session_overview_small_icon);
        }

        return views;
    }

    /**
     * Picks goal and value for the metric chosen by widgetBase: 0 is steps, 1 distance, 2
     * calories, 3 active time and 5 sleep, and type equals widgetBase in each of these cases. For
     * any other base, goal, value and type all stay -1, and that -1 is what reaches
     * applyIconResource, getProgressColor and formatValue.
     */
    public static void bindViews(Context context, DailySession session, int widgetBase, RemoteViews views) {
        ProgressLevelColors progressColors = new ProgressLevelColors(context);
        int goal = -1;
        int value = -1;
        int type = -1;
        switch (widgetBase) {
            case 0:
                goal = session.stepsGoalThreshold;
                value = session.steps;
                type = 0;
                break;
            case 1:
                goal = session.distanceGoalThreshold;
                value = session.distance;
                type = 1;
                break;
            case 2:
                goal = session.caloriesGoalThreshold;
                value = session.calories;
                type = 2;
                break;
            case 3:
                goal = session.activeTimeThreshold;
                value = session.activeTime;
                type = 3;
                break;
            case 5:
                goal = session.sleepTimeThreshold;
                value = session.sleepTime;
                type = 5;
                break;
        }
        applyIconResource(type, views, R.id.widget_daily_session_overview_small_icon);
        views.setInt(R.id.widget_daily_session_overview_small_icon, "setColorFilter", 0); // reneders the original color of the img
        // getProgressColor gets the same goal and value here and for the text color below, so the
        // icon tint and the value text share one color.
        views.setInt(R.id.widget_daily_session_overview_small_icon, "setColorFilter", getProgressColor(goal, value, progressColors));
        // The displayed text comes from the raw value together with its metric type, so the
        // formatting and units follow type rather than the layout.
        views.setTextViewText(R.id.widget_daily_session_overview_small_value, MetricDefaults.formatValue(context, value, type, false));
        views.setTextColor(R.id.widget_daily_session_overview_small_value, getProgressColor(goal, value, progressColors));
    }

    @Override
    public void onUpdate(Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        getWidgetDataSource(context)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SmallOverviewWidgetUpdater(
                                this,
                                context,
                                appWidgetIds,
                                appWidgetManager
                        ),
                        SmallOverviewErrorHandler.INSTANCE
                );
    }

    /**
     * Each id reads its own base from the key "prefSmallWidgetBaseId" with the id appended; for
     * example, widget 42 reads "prefSmallWidgetBaseId42". When the key is unset it defaults to 0
     * (steps). A null session still updates every widget, showing only the icon, with a click that
     * opens the main screen.
     */
    private void updateWidgets(final Context context, int[] appWidgetIds, final AppWidgetManager appWidgetManager, final DailySession session) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        for (int appWidgetId : appWidgetIds) {
            int widgetBase = sharedPreferences.getInt("prefSmallWidgetBaseId"
                    + appWidgetId, 0);
            RemoteViews views = createViews(context, session, widgetBase);
            setClickIntent(context, views, widgetBase, session);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // The update timestamp is written only when session data was shown, so a null result keeps
        // the previous timestamp.
        if (session != null) {
            sharedPreferences.edit().putLong("widgetUpdateTimestamp", System.currentTimeMillis()).apply();
        }
    }

    private static void logError(Throwable tr) {
        Logger.error(logTag, "retrieving last session failed", tr);
    }

    /**
     * Without a session, tapping the container opens the main screen through an activity
     * PendingIntent. With a session, the tap sends this provider a broadcast whose action matches
     * widgetBase; bases outside 0, 1, 2, 3 and 5 keep the initial steps action.
     */
    private void setClickIntent(@NonNull Context context, @NonNull RemoteViews views, int widgetBase, @Nullable DailySession session) {
        if (session == null) {
            views.setOnClickPendingIntent(R.id.widget_daily_session_overview_small_container, PendingIntent.getActivity(context, 0, createMainIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            String action = onClickSteps;
            switch (widgetBase) {
                case 0:
                    action = onClickSteps;
                    break;
                case 1:
                    action = onClickDistance;
                    break;
                case 2:
                    action = onClickCalories;
                    break;
                case 3:
                    action = onClickActiveMinutes;
                    break;
                case 5:
                    action = onClickSleep;
                    break;
            }
            views.setOnClickPendingIntent(R.id.widget_daily_session_overview_small_container, createClickIntent(context, action));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (onClickSteps.equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 0));
        } else if (onClickActiveMinutes.equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 3));
        } else if (onClickCalories.equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 2));
        } else if (onClickDistance.equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 1));
        } else if (onClickSleep.equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 5));
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName appWidgetComponent = new ComponentName(context, MeAppWidgetProviderDailySessionOverviewSmall.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * The explicit intent targets getClass(), so a subclass receives its own clicks. All actions
     * share request code 0, but the PendingIntents stay distinct because intent matching compares
     * the action.
     */
    protected PendingIntent createClickIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Static bridge that runs the private updateWidgets on the given provider instance.
     */
    public static void updateWidgetsFrom(MeAppWidgetProviderDailySessionOverviewSmall meAppWidgetProviderDailySessionOverviewSmall, Context context, int[] appWidgetIds, AppWidgetManager appWidgetManager, DailySession session) {
        meAppWidgetProviderDailySessionOverviewSmall.updateWidgets(context, appWidgetIds, appWidgetManager, session);
    }

    /**
     * Static bridge to the private logError, which logs under the class's simple name.
     */
    public static void reportError(Throwable tr) {
        logError(tr);
    }
}
