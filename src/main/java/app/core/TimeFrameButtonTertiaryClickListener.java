package app.core;

import android.view.View;

import com.dradatro.android.me.ui.TimeFrameButtonView;

public class TimeFrameButtonTertiaryClickListener implements View.OnClickListener {
    private final TimeFrameButtonView view;

    public TimeFrameButtonTertiaryClickListener(TimeFrameButtonView view) {
        this.view = view;
    }

    /**
     * Passes the owning button and the clicked view to TimeFrameButtonView.onWeekClicked.
     */
    @Override
    public void onClick(View view) {
        TimeFrameButtonView.onWeekClicked(this.view, view);
    }
}
