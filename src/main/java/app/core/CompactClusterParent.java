package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * The frame a compact card sits in: the card's title (from CompactViewTitleMap by the cluster
 * id), the card, and "See more". The card makes this frame clickable while it shows its hint.
 */
@SuppressLint("ViewConstructor")
public class CompactClusterParent extends LinearLayout implements ClusterParent {

    public CompactClusterParent(Context context, String clusterId, View card) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(new CompactViewTitleMap().compare(clusterId, "title"));
        addView(title);
        addView(card);
        TextView seeMore = new TextView(context);
        seeMore.setText(R.string.compact_view_cta_see_more);
        addView(seeMore);
    }
}
