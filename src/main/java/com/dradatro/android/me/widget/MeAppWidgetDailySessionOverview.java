/*
 * Widget provider for the daily session overview. Every received broadcast first goes to the base
 * provider. A recognised click action then opens DetailActivity for the matching quantity type,
 * and afterwards all widgets of this class are updated, which also refreshes TraceContentManager.
 * createDetailIntent builds the launch intent and is static, so no provider instance is needed to
 * use it.
 */
package com.dradatro.android.me.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.me.activities.DetailActivity;
import com.dradatro.android.me.contentProvider.trace.TraceContentManager;

public class MeAppWidgetDailySessionOverview extends MeAbstractAppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Runs after the base update on every update, including the ones triggered from onReceive.
        TraceContentManager.getInstance().refresh();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // the numbers are the quantity types shown by DetailActivity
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
        // Reached for every action, including ones that match no click branch, so any broadcast
        // leads to an update of all instances.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appIds = manager.getAppWidgetIds(new ComponentName(context, MeAppWidgetDailySessionOverview.class));
        onUpdate(context, manager, appIds);
    }

    public static Intent createDetailIntent(Context context, int quantityType) {
        Intent detailIntent = new Intent(context, DetailActivity.class);
        detailIntent.putExtra("DetailActivity.quantityType", quantityType);
        // Offset 0 together with the chosen quantity type, so the detail screen opens on today.
        detailIntent.putExtra("DetailActivity.todayOffset", 0);
        // Needed because the intent is started from a broadcast receiver's Context, which is not
        // an Activity.
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return detailIntent;
    }
}
