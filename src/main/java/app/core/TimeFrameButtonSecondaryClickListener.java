/*
 * Click listener bound to one TimeFrameButtonView at construction, forwarding every click to that
 * view's onDayClicked along with the view that was clicked.
 */
package app.core;

import android.view.View;

import com.dradatro.android.me.ui.TimeFrameButtonView;

public class TimeFrameButtonSecondaryClickListener implements View.OnClickListener {
    private final TimeFrameButtonView view;

    public TimeFrameButtonSecondaryClickListener(TimeFrameButtonView view) {
        this.view = view;
    }

    /**
     * Passes the clicked view to the owning button's onDayClicked.
     */
    @Override
    public void onClick(View view) {
        this.view.onDayClicked(view);
    }
}
