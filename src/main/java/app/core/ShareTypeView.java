package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The apps that can receive a share of a given type, most used first (ShareTarget): one item per
 * app with its icon and name. A click on an item hands the item to the listener; the item's tag is
 * its ShareTarget.
 */
public class ShareTypeView extends LinearLayout {

    private static final int ICON_DP = 48;
    private static final int ITEM_WIDTH_DP = 80;

    public ShareTypeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ShareTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Lists the apps that accept mimeType (e.g. "image/png" or "text/plain"). */
    public void setup(String mimeType, View.OnClickListener listener) {
        removeAllViews();
        List<ShareTarget> targets = ShareTarget.queryShareTargets(getContext(), mimeType);
        for (ShareTarget target : targets) {
            addView(createItem(target, listener));
        }
    }

    private View createItem(ShareTarget target, View.OnClickListener listener) {
        Context context = getContext();
        int iconSize = dp(ICON_DP);

        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(dp(4), dp(8), dp(4), dp(8));
        item.setTag(target);
        item.setOnClickListener(listener);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(target.getIcon());
        item.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView label = new TextView(context);
        label.setText(target.getLabel());
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setMaxLines(2);
        item.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        item.setLayoutParams(new LayoutParams(dp(ITEM_WIDTH_DP), LayoutParams.WRAP_CONTENT));
        return item;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
