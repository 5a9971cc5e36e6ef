/*
 * A shared, stateless consumer that casts its argument to Throwable and passes it to the daily
 * session overview widget's load-error logging.
 */
package app.core;

import com.dradatro.android.me.modules.widget.MeAppWidgetProviderDailySessionOverview;

public class DailyOverviewErrorHandler implements ResultConsumer {
    public static final DailyOverviewErrorHandler INSTANCE = new DailyOverviewErrorHandler();

    @Override
    public void accept(Object arg) {
        MeAppWidgetProviderDailySessionOverview.logLoadError((Throwable) arg);
    }
}
