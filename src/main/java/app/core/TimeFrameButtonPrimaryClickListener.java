package app.core;

import android.view.View;

import com.dradatro.android.me.ui.TimeFrameButtonView;

public class TimeFrameButtonPrimaryClickListener implements View.OnClickListener {
    private final TimeFrameButtonView view;

    public TimeFrameButtonPrimaryClickListener(TimeFrameButtonView view) {
        this.view = view;
    }

    /**
     * Passes the owning button and the clicked view to TimeFrameButtonView.onMonthClicked.
     */
    @Override
    public void onClick(View view) {
        TimeFrameButtonView.onMonthClicked(this.view, view);
    }
}
