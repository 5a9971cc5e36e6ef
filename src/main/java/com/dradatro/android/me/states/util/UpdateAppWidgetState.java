/*
 * Asks both daily session overview widget providers to redraw by sending each one an explicit
 * ACTION_APPWIDGET_UPDATE broadcast carrying the ids of its placed widgets.
 */
package com.dradatro.android.me.states.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.me.modules.widget.MeAppWidgetProviderDailySessionOverview;
import com.dradatro.android.me.modules.widget.MeAppWidgetProviderDailySessionOverviewSmall;

import app.core.BlockingOperation;

public class UpdateAppWidgetState extends BlockingOperation
{
    @Override
    public void initialize(Context context) throws Exception
    {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Ids are looked up per provider class, so each broadcast names only that provider's
        // widgets; with none placed, the array is empty.
        final int[] overviewWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MeAppWidgetProviderDailySessionOverview.class));
        final int[] smallOverviewWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MeAppWidgetProviderDailySessionOverviewSmall.class));

        // The explicit component target delivers the broadcast to that provider alone, which
        // receives it as an ordinary update request for the listed ids.
        Intent intent = new Intent(context, MeAppWidgetProviderDailySessionOverview.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, overviewWidgetIds);
        context.sendBroadcast(intent);

        Intent smallOverviewIntent = new Intent(context, MeAppWidgetProviderDailySessionOverviewSmall.class);
        smallOverviewIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        smallOverviewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, smallOverviewWidgetIds);
        context.sendBroadcast(smallOverviewIntent);
    }
}
