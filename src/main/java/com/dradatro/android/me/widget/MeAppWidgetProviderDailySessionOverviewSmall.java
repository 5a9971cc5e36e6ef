/*
 * Draws the single-item daily progress widget. Each instance stores its quantity code in default
 * preferences under "prefSmallWidgetBaseId" followed by its widget id. onUpdate reads that code
 * and builds the views through createSmallViews, which tints the icon and value by progress toward
 * the goal. Taps broadcast back to this provider, and onReceive opens the matching detail screen
 * and redraws every instance. With no session data, only the icon is drawn and a tap opens the
 * login or main screen.
 */
package com.dradatro.android.me.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.dradatro.android.me.lite.R;

import o.ColorRamp;
import o.DailySessionContract;
import o.StatsCalculator;
import o.ValueFormatter;
import o.UserSession;

public class MeAppWidgetProviderDailySessionOverviewSmall extends MeAbstractAppWidgetProvider {
    /**
     * Goal and value are picked by the quantity code. For code 4 or an unknown code, goal, value
     * and quantityType all stay -1. The icon is then left unset, and the tint uses the ratio -1
     * divided by -1, which is 1.0.
     */
    public static RemoteViews createSmallViews(Context context, DailySessionContract.DailySessionData dailySessionData, int i) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_small);
        if (dailySessionData != null) {
            ColorRamp colorRamp = new ColorRamp(context);
            int goal = -1;
            int value = -1;
            int quantityType = -1;
            switch (i) {
                case 0:
                    goal = dailySessionData.stepsGoal;
                    value = dailySessionData.stepsValue;
                    quantityType = 0;
                    break;
                case 1:
                    goal = dailySessionData.distanceGoal;
                    value = dailySessionData.distanceValue;
                    quantityType = 1;
                    break;
                case 2:
                    goal = dailySessionData.caloriesGoal;
                    value = dailySessionData.caloriesValue;
                    quantityType = 2;
                    break;
                case 3:
                    goal = dailySessionData.activeMinutesGoal;
                    value = dailySessionData.activeMinutesValue;
                    quantityType = 3;
                    break;
                case 5:
                    goal = dailySessionData.sleepGoal;
                    value = dailySessionData.sleepValue;
                    quantityType = 5;
                    break;
                default:
                    break;
            }
            MeAbstractAppWidgetProvider.setQuantityIcon(quantityType, remoteViews, R.id.widget_daily_session_overview_small_icon);
            // Recorded actions replay in order, so the tint set just after this one is what stays.
            remoteViews.setInt(R.id.widget_daily_session_overview_small_icon, "setColorFilter", 0);
            // grey when no goal is set
            remoteViews.setInt(R.id.widget_daily_session_overview_small_icon, "setColorFilter",
                    goal == 0 ? -10987432 : colorRamp.getColor(goal == 0 ? 0.0f : ((float) value) / ((float) goal)));
            // The value is formatted by the chosen type code. An unknown code passes -1 for both
            // value and type.
            remoteViews.setTextViewText(R.id.widget_daily_session_overview_small_value, ValueFormatter.format(context, value, quantityType));
            remoteViews.setTextColor(R.id.widget_daily_session_overview_small_value,
                    goal == 0 ? -10987432 : colorRamp.getColor(goal == 0 ? 0.0f : ((float) value) / ((float) goal)));
        } else {
            // Without data, only the icon is set, straight from the raw code, and no value text is
            // written.
            MeAbstractAppWidgetProvider.setQuantityIcon(i, remoteViews, R.id.widget_daily_session_overview_small_icon);
        }
        return remoteViews;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        super.onUpdate(context, appWidgetManager, iArr);
        DailySessionContract.DailySessionData dailySessionData = StatsCalculator.getInstance(context).getDailySessionData(UserSession.getInstance().currentUser.getId().longValue());
        // Session data is fetched once above and reused for every instance.
        for (int i : iArr) {
            // The key is per widget id, so id 42 reads "prefSmallWidgetBaseId42". An unset key
            // defaults to 0, which means steps.
            int baseId = PreferenceManager.getDefaultSharedPreferences(context).getInt("prefSmallWidgetBaseId" + i, 0);
            RemoteViews remoteViews = MeAppWidgetProviderDailySessionOverviewSmall.createSmallViews(context, dailySessionData, baseId);
            if (dailySessionData != null) {
                // Steps is the fallback action, so code 4 or an unknown code still opens the steps
                // detail when tapped, even though its icon is empty.
                String str = "onClickSteps";
                switch (baseId) {
                    case 0:
                        str = "onClickSteps";
                        break;
                    case 1:
                        str = "onClickDistance";
                        break;
                    case 2:
                        str = "onClickCalories";
                        break;
                    case 3:
                        str = "onClickActiveMinutes";
                        break;
                    case 5:
                        str = "onClickSleep";
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent(context, getClass());
                intent.setAction(str);
                // Each quantity's distinct action gives a distinct PendingIntent under request
                // code 0. Instances showing the same quantity share one PendingIntent.
                remoteViews.setOnClickPendingIntent(R.id.widget_daily_session_overview_small_container, PendingIntent.getBroadcast(context, 0, intent, 0));
            } else {
                // 134217728 is FLAG_UPDATE_CURRENT. With no data, a tap opens the login or main
                // screen.
                remoteViews.setOnClickPendingIntent(R.id.widget_daily_session_overview_small_container, PendingIntent.getActivity(context, 0, MeAbstractAppWidgetProvider.getLaunchIntent(context), 134217728));
            }
            appWidgetManager.updateAppWidget(i, remoteViews);
        }
        // The timestamp is written only when data was available, and commit() stores it
        // synchronously.
        if (dailySessionData != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("widgetUpdateTimestamp", System.currentTimeMillis()).commit();
        }
    }

    /**
     * Action strings match the ones onUpdate assigns. Each opens the detail screen with its type
     * code, and every broadcast then triggers a full redraw of this provider's instances.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("onClickSteps".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 0));
        } else if ("onClickActiveMinutes".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 3));
        } else if ("onClickCalories".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 2));
        } else if ("onClickDistance".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 1));
        } else if ("onClickSleep".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 5));
        }
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        onUpdate(context, instance, instance.getAppWidgetIds(new ComponentName(context, MeAppWidgetProviderDailySessionOverviewSmall.class)));
    }
}
