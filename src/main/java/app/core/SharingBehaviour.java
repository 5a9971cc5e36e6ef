package app.core;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * The hint shown once on the sharing screen: it points at the auto-share switches for Facebook
 * and Twitter.
 */
public class SharingBehaviour extends PopupPresenter {

    /** The sharing screen's auto-share hint. */
    public static final long ID = 1025L;

    /** The hint points at anchorView, one of the two switches it is about. */
    public SharingBehaviour(Window window, View anchorView, Context context, CompoundButton facebookSwitch, CompoundButton twitterSwitch) {
        super(window, anchorView, context, ID);
    }

    public Long[] getBehaviourIds() {
        return new Long[]{ID};
    }

    @Override
    public PopupBuilder createPopup(PopupBuilder.PopupBuilderConfig config) {
        TextView content = new TextView(config.getContext());
        int padding = (int) (12 * config.getContext().getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setText(R.string.sharing_behaviour_auto_share_hint);
        return new PopupBuilder(config, content);
    }
}
