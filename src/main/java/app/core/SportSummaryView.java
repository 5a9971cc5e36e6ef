/*
 * Contract for a card: it supplies a layout id, receives the inflated view and exposes a stream of
 * integer events.
 */
package app.core;

import android.support.annotation.LayoutRes;
import android.view.View;
import io.reactivex.Observable;

public interface SportSummaryView {
    void onLayoutFinished(View view);

    @LayoutRes
    int getLayoutId();

    Observable<Integer> getClickStream();
}
