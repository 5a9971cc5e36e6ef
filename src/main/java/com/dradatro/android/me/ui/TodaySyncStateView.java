/*
 * Self-inflating horizontal row that shows a sync title in a TextSwitcher and an animated
 * indeterminate icon. Every constructor funnels into init, which inflates the layout, binds both
 * fields, hides the icon and starts its animation. Callers then toggle the icon and change the
 * title.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class TodaySyncStateView extends LinearLayout {

    @BindView(R.id.view_today_sync_state_title)
    TextSwitcher title;

    @BindView(R.id.view_today_sync_state_icon_indefinite)
    ImageView iconIndefinite;

    public TodaySyncStateView(final Context context) {
        this(context, null);
    }

    public TodaySyncStateView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodaySyncStateView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_today_sync_state, this);
        // Binding must follow inflation, because the bound views exist only once the layout has
        // been added as children.
        ButterKnife.bind(this);
        iconIndefinite.setVisibility(View.GONE);
        startIconAnimation();
    }

    /**
     * The cast requires the icon's drawable to be Animatable. The animation is started once, while
     * the icon is hidden, and showIcon and hideIcon only change visibility without restarting it.
     */
    private void startIconAnimation() {
        ((Animatable) iconIndefinite.getDrawable()).start();
    }

    public void showIcon() {
        iconIndefinite.setVisibility(View.VISIBLE);
    }

    public void hideIcon() {
        iconIndefinite.setVisibility(View.GONE);
    }

    public void setTitle(final String title) {
        // Null or empty titles are ignored, so the previous text stays rather than being blanked.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
    }
}
