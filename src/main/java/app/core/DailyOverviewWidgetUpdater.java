/*
 * Captures a widget provider, context, widget ids and widget manager so that a later result can
 * refresh those widgets. accept casts the delivered object to a daily session and hands it, with
 * the captured values, to the provider's updateWidgets.
 */
package app.core;

import app.core.SessionColumns.DailySession;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.dradatro.android.me.modules.widget.MeAppWidgetProviderDailySessionOverview;

public class DailyOverviewWidgetUpdater implements ResultConsumer {
    private final MeAppWidgetProviderDailySessionOverview provider;
    private final Context context;
    /**
     * Stored by reference, so changes to the caller's array show up in later updates.
     */
    private final int[] widgetIds;
    private final AppWidgetManager appWidgetManager;

    public DailyOverviewWidgetUpdater(MeAppWidgetProviderDailySessionOverview provider,
                                      Context context, int[] widgetIds,
                                      AppWidgetManager appWidgetManager) {
        this.provider = provider;
        this.context = context;
        this.widgetIds = widgetIds;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    public void accept(Object session) {
        this.provider.updateWidgets(this.context, this.widgetIds, this.appWidgetManager,
                (DailySession) session);
    }
}
