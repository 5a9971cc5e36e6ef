/*
 * Click listener bound to one TimeFrameButtonView at construction, forwarding every click to that
 * view's onWeekClicked along with the view that was clicked.
 */
package app.core;

import android.view.View;

import com.dradatro.android.me.ui.TimeFrameButtonView;

public class TimeFrameButtonTertiaryClickListener implements View.OnClickListener {
    private final TimeFrameButtonView view;

    public TimeFrameButtonTertiaryClickListener(TimeFrameButtonView view) {
        this.view = view;
    }

    /**
     * Passes the clicked view to the owning button's onWeekClicked.
     */
    @Override
    public void onClick(View view) {
        this.view.onWeekClicked(view);
    }
}
