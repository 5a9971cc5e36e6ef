package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The frame a compact card sits in: the card's title (from CompactViewTitleMap by the cluster
 * id), the card, and the label the card gives as its hint. The card makes this frame clickable
 * while it shows its hint.
 */
@SuppressLint("ViewConstructor")
public class CompactClusterParent extends LinearLayout implements ClusterParent {
    private final TextView hint;

    public CompactClusterParent(Context context, String clusterId, View card) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(new CompactViewTitleMap().compare(clusterId, "title"));
        addView(title);
        addView(card);
        hint = new TextView(context);
        addView(hint);
    }

    @Override
    public void showHint(@StringRes int stringResId) {
        // 0 (no hint) and -1 (the goal card while a training plan runs) show no label.
        hint.setText(stringResId > 0 ? getContext().getString(stringResId) : "");
    }
}
