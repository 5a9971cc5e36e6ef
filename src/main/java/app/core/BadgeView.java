package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * The notification inbox bell: an icon with a round badge that shows how many items are new.
 * No badge is shown for 0; counts above 99 show as "99+".
 */
public class BadgeView extends FrameLayout {

    private static final int MAX_SHOWN_COUNT = 99;

    private final TextView badge;
    private int itemCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_notification);
        int iconSize = dp(24);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize, Gravity.CENTER);
        addView(icon, iconParams);

        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(getResources().getColor(R.color.accent));
        badge.setBackground(background);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        setItemCount(0);
    }

    public void setItemCount(int count) {
        itemCount = Math.max(count, 0);
        if (itemCount == 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(itemCount > MAX_SHOWN_COUNT ? MAX_SHOWN_COUNT + "+" : String.valueOf(itemCount));
            badge.setVisibility(View.VISIBLE);
        }
    }

    public int getItemCount() {
        return itemCount;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
