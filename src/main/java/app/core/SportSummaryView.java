package app.core;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface SportSummaryView {
    /**
     * Receives the inflated root. The shown implementation binds all its child views here.
     */
    void onLayoutFinished(View view);

    @LayoutRes
    int getLayoutId();

    Observable2<Integer> getClickStream();
}
