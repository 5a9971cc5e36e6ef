package app.core;

import android.view.View;

/**
 * Receives the clicks that ViewClickListener and ItemClickListener pass on: clicks on the view
 * itself and clicks on one of its items.
 */
public interface ViewHandler {
    void onViewClicked(View view);

    void onItemClicked(View view);
}
