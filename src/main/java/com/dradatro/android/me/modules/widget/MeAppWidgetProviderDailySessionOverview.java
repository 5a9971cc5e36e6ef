/*
 * Widget provider that shows today's values for up to five metrics in a row whose length follows
 * the widget's width. onUpdate loads the day's session on the computation scheduler, then rebuilds
 * each widget on the main thread. Each rebuild chooses the layout and icons by width, fills values
 * and tints when a session exists, and binds clicks. An item click broadcasts an action back to
 * this provider; onReceive maps that action to a detail screen and then refreshes every instance.
 * The metric order comes from a DailyProgressListAdapter created for each pass, and the type codes
 * 0, 1, 2, 3 and 5 key icons, click actions and values throughout.
 */
package com.dradatro.android.me.modules.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.main.daily_progress.DailyProgressListAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import app.core.Logger;
import app.core.MetricDefaults;
import app.core.ProgressLevelColors;
import app.core.SessionColumns;

import rx.schedulers.Schedulers;

public class MeAppWidgetProviderDailySessionOverview extends MeAbstractAppWidgetProvider {
    private static final String TAG = MeAppWidgetProviderDailySessionOverview.class.getSimpleName();

    /**
     * The load runs on the computation scheduler so it stays off the main thread, and results are
     * observed on the main thread, where the widgets are updated. Each emitted session calls
     * updateWidgets for every id. An error goes to logLoadError, and the widgets keep their
     * previous content.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Observable<SessionColumns.DailySession> observables = getWidgetDataSource(context);
        Observable<SessionColumns.DailySession> dataObservable = observables
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        dataObservable.subscribe(dailySession -> updateWidgets(context, appWidgetIds, appWidgetManager, dailySession),
                MeAppWidgetProviderDailySessionOverview::logLoadError);
    }

    /**
     * Update all active widget instances by pushing changes
     *
     * @param context          The Context in which this widget's UI is running.
     * @param appWidgetIds     An array containing the appWidgetIds for which the update is needed.
     * @param appWidgetManager The AppWidgetManager holding all the current widget instances.
     */
    public void updateWidgets(Context context, int[] appWidgetIds, AppWidgetManager appWidgetManager, SessionColumns.DailySession newestDailySession) {
        // One adapter per pass is shared by layout building and click binding, so icons and click
        // actions follow the same item order.
        DailyProgressListAdapter dailyProgressListAdapter = new DailyProgressListAdapter(context);

        for (int appWidgetId : appWidgetIds) {

            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // Width in dp. Bundle.getInt returns 0 when the option is absent, which selects the
            // 1x1 layout.
            int widgetWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

            RemoteViews remoteViews = buildViews(context, newestDailySession, widgetWidth, dailyProgressListAdapter);
            // Must follow buildViews because it adds click intents to the RemoteViews built there.
            bindOpenAction(context, remoteViews, dailyProgressListAdapter, newestDailySession);

            // Pushes the complete view for this id, replacing whatever the widget showed before.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

        // save last widget update timestamp
        if (newestDailySession != null) {
            // Saved only when a session was delivered, so a pass with a null session keeps the
            // earlier timestamp.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("widgetUpdateTimestamp", System.currentTimeMillis())
                    .apply();
        }
    }

    /**
     * Error callback for the onUpdate subscription; it only logs.
     */
    public static void logLoadError(Throwable throwable) {
        Logger.e(TAG, "retrieving last session failed", throwable);
    }

    /**
     * With no session, a tap anywhere on the container opens the main screen. With a session, each
     * item gets its own action instead. Request code 0 with FLAG_UPDATE_CURRENT makes all of these
     * activity PendingIntents share one slot, and the newest intent's extras replace older ones.
     */
    private void bindOpenAction(@NonNull Context context, @NonNull RemoteViews remoteViews, @NonNull DailyProgressListAdapter adapter, @Nullable SessionColumns.DailySession dailySession) {
        if (dailySession == null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    createMainIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_daily_session_overview_container, pendingIntent);
        } else {
            setItemClickIntents(context, remoteViews, adapter);
        }
    }

    /**
     * Rebuilds only the layout and icons for the new width, without values or click intents.
     * onReceive calls onUpdate after super.onReceive has dispatched this callback, so a full
     * reload follows and fills them in again.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        DailyProgressListAdapter dailyProgressListAdapter = new DailyProgressListAdapter(context);
        RemoteViews remoteViews = buildLayoutForWidth(context, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), dailyProgressListAdapter);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts to their callbacks before the
        // custom click actions are checked here.
        super.onReceive(context, intent);

        // quantity types: 0 steps, 1 distance, 2 calories, 3 active minutes, 5 sleep
        if ("onClickSteps".equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 0));
        } else if ("onClickActiveMinutes".equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 3));
        } else if ("onClickCalories".equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 2));
        } else if ("onClickDistance".equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 1));
        } else if ("onClickSleep".equals(intent.getAction())) {
            context.startActivity(createDetailIntent(context, 5));
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Asks for all ids of this provider, so every instance is refreshed after any broadcast,
        // including the item-click actions.
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, MeAppWidgetProviderDailySessionOverview.class));
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * The intent targets the runtime class, so a subclass receives its own actions. With request
     * code 0 and no flags, the PendingIntents for different actions stay distinct, because the
     * intent action is part of PendingIntent matching.
     */
    protected PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Values are filled only when a session exists. With null, the icons appear and the value
     * views keep the text their layout defines.
     */
    private RemoteViews buildViews(Context context, SessionColumns.DailySession newestDailySession, int minimumTileWidth, DailyProgressListAdapter dailyProgressListAdapter) {
        RemoteViews remoteViews = buildLayoutForWidth(context, minimumTileWidth, dailyProgressListAdapter);

        if (newestDailySession != null) {
            fillItemValues(context, newestDailySession, remoteViews, dailyProgressListAdapter);
        }

        return remoteViews;
    }

    /**
     * create the remote views that are needed for the layout.
     */
    private RemoteViews buildLayoutForWidth(Context context, int minimumTileWidth, DailyProgressListAdapter dailyProgressListAdapter) {
        RemoteViews remoteViews;
        // The width thresholds in dp choose how many items appear: under 100 gives 1, under 150
        // gives 2, under 200 gives 3, under 250 gives 4, and anything else gives 5. For example,
        // width 180 picks the 3x1 layout with the adapter's first three items as icons.
        if (minimumTileWidth < 100) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_1x1);
            applyIconResource(dailyProgressListAdapter.getProgressItem(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
        } else if (minimumTileWidth < 150) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_2x1);
            applyIconResource(dailyProgressListAdapter.getProgressItem(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
        } else if (minimumTileWidth < 200) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_3x1);
            applyIconResource(dailyProgressListAdapter.getProgressItem(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(2).type, remoteViews, R.id.widget_daily_session_overview_item_3_icon);
        } else if (minimumTileWidth < 250) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_4x1);
            applyIconResource(dailyProgressListAdapter.getProgressItem(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(2).type, remoteViews, R.id.widget_daily_session_overview_item_3_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(3).type, remoteViews, R.id.widget_daily_session_overview_item_4_icon);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview);
            applyIconResource(dailyProgressListAdapter.getProgressItem(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(2).type, remoteViews, R.id.widget_daily_session_overview_item_3_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(3).type, remoteViews, R.id.widget_daily_session_overview_item_4_icon);
            applyIconResource(dailyProgressListAdapter.getProgressItem(4).type, remoteViews, R.id.widget_daily_session_overview_item_5_icon);
        }
        return remoteViews;
    }

    /**
     * Loops over all five item positions whatever the layout. An item whose type is not one of the
     * five codes gets no click intent.
     */
    private void setItemClickIntents(Context context, RemoteViews remoteViews, DailyProgressListAdapter dailyProgressListAdapter) {
        for (int i = 0; i < 5; i++) {
            if (dailyProgressListAdapter.getProgressItem(i).type == 0) {
                remoteViews.setOnClickPendingIntent(getItemContainerId(i), createActionIntent(context, "onClickSteps"));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 3) {
                remoteViews.setOnClickPendingIntent(getItemContainerId(i), createActionIntent(context, "onClickActiveMinutes"));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 2) {
                remoteViews.setOnClickPendingIntent(getItemContainerId(i), createActionIntent(context, "onClickCalories"));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 1) {
                remoteViews.setOnClickPendingIntent(getItemContainerId(i), createActionIntent(context, "onClickDistance"));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 5) {
                remoteViews.setOnClickPendingIntent(getItemContainerId(i), createActionIntent(context, "onClickSleep"));
            }
        }
    }

    /**
     * Positions 0 to 4 map to the containers of items 1 to 5; any other index returns -1.
     */
    private int getItemContainerId(int itemIndex) {
        switch (itemIndex) {
            case 0:
                return R.id.widget_daily_session_overview_item_1_container;
            case 1:
                return R.id.widget_daily_session_overview_item_2_container;
            case 2:
                return R.id.widget_daily_session_overview_item_3_container;
            case 3:
                return R.id.widget_daily_session_overview_item_4_container;
            case 4:
                return R.id.widget_daily_session_overview_item_5_container;
        }

        return -1;
    }

    /**
     * Positions 0 to 4 map to the icon views of items 1 to 5; any other index returns -1.
     */
    private int getItemIconId(int itemIndex) {
        switch (itemIndex) {
            case 0:
                return R.id.widget_daily_session_overview_item_1_icon;
            case 1:
                return R.id.widget_daily_session_overview_item_2_icon;
            case 2:
                return R.id.widget_daily_session_overview_item_3_icon;
            case 3:
                return R.id.widget_daily_session_overview_item_4_icon;
            case 4:
                return R.id.widget_daily_session_overview_item_5_icon;
        }

        return -1;
    }

    /**
     * Positions 0 to 4 map to the value text views of items 1 to 5; any other index returns -1.
     */
    private int getItemValueId(int itemIndex) {
        switch (itemIndex) {
            case 0:
                return R.id.widget_daily_session_overview_item_1_value;
            case 1:
                return R.id.widget_daily_session_overview_item_2_value;
            case 2:
                return R.id.widget_daily_session_overview_item_3_value;
            case 3:
                return R.id.widget_daily_session_overview_item_4_value;
            case 4:
                return R.id.widget_daily_session_overview_item_5_value;
        }

        return -1;
    }

    /**
     * For each position, the item's type selects a goal and value pair from the session. The same
     * progress color tints both the icon and the value text, and the value is formatted using that
     * type's code.
     */
    private void fillItemValues(Context context, SessionColumns.DailySession dailySession, RemoteViews remoteViews, DailyProgressListAdapter dailyProgressListAdapter) {
        int defaultColorFilter = 0;
        // Created once and reused for all five items in this pass.
        ProgressLevelColors progressColors = new ProgressLevelColors(context);

        for (int i = 0; i < 5; i++) {

            // Steps use stepsGoalThreshold as the goal: 7500 steps against 10000 produce the color
            // for 0.75, and a goal of 0 produces the fixed no-goal color.
            if (dailyProgressListAdapter.getProgressItem(i).type == 0) {
                remoteViews.setInt(getItemIconId(i), "setColorFilter", defaultColorFilter);
                remoteViews.setInt(getItemIconId(i), "setColorFilter",
                        getProgressColor(dailySession.stepsGoalThreshold, dailySession.steps, progressColors));
                remoteViews.setTextViewText(getItemValueId(i), MetricDefaults.formatValue(context, dailySession.steps, 0, false));
                remoteViews.setTextColor(getItemValueId(i),
                        getProgressColor(dailySession.stepsGoalThreshold, dailySession.steps, progressColors));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 3) {
                remoteViews.setInt(getItemIconId(i), "setColorFilter", defaultColorFilter);
                remoteViews.setInt(getItemIconId(i), "setColorFilter",
                        getProgressColor(dailySession.activeTimeThreshold, dailySession.activeTime, progressColors));
                remoteViews.setTextViewText(getItemValueId(i), MetricDefaults.formatValue(context, dailySession.activeTime, 3, false));
                remoteViews.setTextColor(getItemValueId(i),
                        getProgressColor(dailySession.activeTimeThreshold, dailySession.activeTime, progressColors));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 2) {
                remoteViews.setInt(getItemIconId(i), "setColorFilter", defaultColorFilter);
                remoteViews.setInt(getItemIconId(i), "setColorFilter",
                        getProgressColor(dailySession.caloriesGoalThreshold, dailySession.calories, progressColors));
                remoteViews.setTextViewText(getItemValueId(i), MetricDefaults.formatValue(context, dailySession.calories, 2, false));
                remoteViews.setTextColor(getItemValueId(i),
                        getProgressColor(dailySession.caloriesGoalThreshold, dailySession.calories, progressColors));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 1) {
                remoteViews.setInt(getItemIconId(i), "setColorFilter", defaultColorFilter);
                remoteViews.setInt(getItemIconId(i), "setColorFilter",
                        getProgressColor(dailySession.distanceGoalThreshold, dailySession.distance, progressColors));
                remoteViews.setTextViewText(getItemValueId(i), MetricDefaults.formatValue(context, dailySession.distance, 1, false));
                remoteViews.setTextColor(getItemValueId(i),
                        getProgressColor(dailySession.distanceGoalThreshold, dailySession.distance, progressColors));
            } else if (dailyProgressListAdapter.getProgressItem(i).type == 5) {
                remoteViews.setInt(getItemIconId(i), "setColorFilter", defaultColorFilter);
                remoteViews.setInt(getItemIconId(i), "setColorFilter",
                        getProgressColor(dailySession.sleepTimeThreshold, dailySession.sleepTime, progressColors));
                remoteViews.setTextViewText(getItemValueId(i), MetricDefaults.formatValue(context, dailySession.sleepTime, 5, false));
                remoteViews.setTextColor(getItemValueId(i),
                        getProgressColor(dailySession.sleepTimeThreshold, dailySession.sleepTime, progressColors));
            }
        }
    }
}
