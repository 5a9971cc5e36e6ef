/*
 * Wraps a ZoneSeekBar with a marker view and a text label that follow its average horizontally.
 * The constructor inflates the layout, binds the views and registers itself as the seek bar's
 * average, zone and goal listener. Zone and goal events are forwarded to listeners given through
 * the setters, while average events move the marker and label through computeIndicatorX.
 */
package com.dradatro.android.me.ui.goalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import app.core.ZoneSeekBar;

public class GoalSeekBarWithIndicatorView extends LinearLayout implements ZoneSeekBar.OnAverageChangeListener, ZoneSeekBar.OnGoalChangeListener, ZoneSeekBar.OnZoneChangeListener {
    @BindView(R.id.view_goal_seek_bar_with_indicator_seekbar)
    ZoneSeekBar goalSeekBar;
    @BindView(R.id.view_goal_seek_bar_with_indicator_seekbar_indicator)
    View indicatorView;

    @BindView(R.id.view_goal_seek_bar_with_indicator_text)
    TextView textView;

    private ZoneSeekBar.OnZoneChangeListener zoneListener;
    private ZoneSeekBar.OnGoalChangeListener goalListener;

    public GoalSeekBarWithIndicatorView(Context context) {
        this(context, null);
    }

    public GoalSeekBarWithIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.view_goal_seek_bar_with_indicator, this, true);
        if (isInEditMode()) {
            return;
        }
        ButterKnife.bind(this, v);
        goalSeekBar.setOnAverageChanged(this);
        goalSeekBar.setOnZoneChanged(this);
        goalSeekBar.setOnGoalSeekBarChanged(this);
    }

    public ZoneSeekBar getGoalSeekBar() {
        return goalSeekBar;
    }

    public void setOnZoneChanged(ZoneSeekBar.OnZoneChangeListener listener) {
        this.zoneListener = listener;
    }

    public void setOnGoalSeekBarChanged(ZoneSeekBar.OnGoalChangeListener listener) {
        this.goalListener = listener;
    }

    @Override
    public void onAverageChanged(ZoneSeekBar zoneSeekBar, int average) {
        // The average is used directly as an x coordinate in pixels, shifted right by one pixel;
        // the label keeps a 20 pixel edge margin, the marker none.
        indicatorView.setX(computeIndicatorX(indicatorView, average, false) + 1);
        textView.setX(computeIndicatorX(textView, average, true) + 1);
    }

    @Override
    public void onZoneEntered(ZoneSeekBar zoneSeekBar, ZoneSeekBar.Zone zone, int zoneId, int zoneColor) {
        // With no listener set the event is dropped.
        if (zoneListener != null)
            zoneListener.onZoneEntered(zoneSeekBar, zone, zoneId, zoneColor);
    }

    @Override
    public void onGoalProgressChanged(ZoneSeekBar zoneSeekBar, int progress, boolean fromUser) {
        if (goalListener != null)
            goalListener.onGoalProgressChanged(zoneSeekBar, progress, fromUser);
    }

    public void setAverage(int averageBpm) {
        // Values below the seek bar's range minimum are ignored, keeping the previous average and
        // visibility; zero passes only when the minimum is zero or less, and then hides both
        // views.
        if (averageBpm >= goalSeekBar.getRangeMin()) {
            goalSeekBar.setAverage(averageBpm);
            indicatorView.setVisibility(averageBpm > 0 ? VISIBLE : GONE);
            textView.setVisibility(averageBpm > 0 ? VISIBLE : GONE);
        }
    }

    // Centers the view on the given position, keeping it inside the layout bounds
    private float computeIndicatorX(View v, int averageBpm, boolean isText) {
        float minMargin = isText ? 20 : 0;
        // Integer division rounds odd widths down: average 100 with width 31 gives 100 - 15 = 85
        // and end 116.
        float newX = averageBpm - v.getWidth() / 2;
        float end = newX + v.getWidth();
        // For a label 40 wide, average 10 gives newX -10, below 20, so it becomes 20 plus the left
        // padding; average 300 in a 310 wide layout gives end 320, and 340 exceeds 310, so newX
        // becomes 310 - 40 - 20 - right padding.
        if (newX < minMargin) newX = minMargin + this.getPaddingLeft();
        else if (end + minMargin > this.getWidth())
            newX = this.getWidth() - v.getWidth() - minMargin - this.getPaddingRight();

        return newX;
    }
}
