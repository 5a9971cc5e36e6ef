package app.core;

import android.view.View;

import com.dradatro.android.me.ui.TimeFrameButtonView;

public class TimeFrameButtonSecondaryClickListener implements View.OnClickListener {
    private final TimeFrameButtonView view;

    public TimeFrameButtonSecondaryClickListener(TimeFrameButtonView view) {
        this.view = view;
    }

    /**
     * Passes the owning button and the clicked view to TimeFrameButtonView.onDayClicked.
     */
    @Override
    public void onClick(View view) {
        TimeFrameButtonView.onDayClicked(this.view, view);
    }
}
