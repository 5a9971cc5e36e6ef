/*
 * A shared, stateless consumer that casts its argument to Throwable and passes it to the small
 * daily session overview widget's error reporting.
 */
package app.core;

import com.dradatro.android.me.modules.widget.MeAppWidgetProviderDailySessionOverviewSmall;

public class SmallOverviewErrorHandler implements ResultConsumer {
    public static final SmallOverviewErrorHandler INSTANCE = new SmallOverviewErrorHandler();

    @Override
    public void accept(Object arg) {
        MeAppWidgetProviderDailySessionOverviewSmall.reportError((Throwable) arg);
    }
}
