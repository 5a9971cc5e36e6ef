/*
 * A zero-argument function that, when called, returns the widget provider's shared data source for
 * the context captured at construction.
 */
package app.core;

import rx.functions.Func0;
import android.content.Context;

import com.dradatro.android.me.modules.widget.MeAbstractAppWidgetProvider;

public class WidgetDataCallable implements Func0 {
    private final Context context;

    public WidgetDataCallable(Context context) {
        this.context = context;
    }

    @Override
    public Object call() {
        return MeAbstractAppWidgetProvider.getSharedDataSource(this.context);
    }
}
