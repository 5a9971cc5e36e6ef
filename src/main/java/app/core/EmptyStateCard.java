/*
 * Shows an empty-state call-to-action panel whose button either launches an Intent or reports back
 * to a LeaderboardPresenter. showWithIntent and showWithAction fill the same panel. They differ in
 * whether targetIntent is set, and onClick uses that to choose its branch. In both branches the
 * click is tracked when both tracking strings are present.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dradatro.android.me.lite.R;

public class EmptyStateCard implements CtaLayout.OnCtaButtonClickListener {

    private Context context;
    private CtaLayout ctaView;
    private Intent targetIntent;
    private String trackingCategory;
    private String trackingName;
    private LeaderboardPresenter listener;
    private CtaAction ctaAction;

    public EmptyStateCard(View rootView) {
        context = rootView.getContext();
        ctaView = (CtaLayout) rootView.findViewById(R.id.core_dr_empty_state_cta);
        ctaView.setOnCtaButtonClickListener(this);
    }

    public void hide() {
        ctaView.setVisibility(View.GONE);
    }

    public void setListener(LeaderboardPresenter listener) {
        this.listener = listener;
    }

    /**
     * Sets targetIntent, which routes clicks to the Intent branch. Any ctaAction left from an
     * earlier showWithAction stays stored but is ignored while targetIntent is non-null.
     */
    public void showWithIntent(int titleTextResId, int secondaryTextResId, int ctaTextResId, int imageResId, Intent leaderboardIntent, String trackingTitle, String ctaTitle) {
        populate(titleTextResId, secondaryTextResId, ctaTextResId, imageResId);

        targetIntent = leaderboardIntent;
        this.trackingCategory = trackingTitle;
        this.trackingName = ctaTitle;
    }

    public void showWithAction(int titleTextResId, int secondaryTextResId, int ctaTextResId, int imageResId, CtaAction ctaAction, String trackingTitle, String ctaTitle) {
        populate(titleTextResId, secondaryTextResId, ctaTextResId, imageResId);

        // Clearing targetIntent is what switches onClick to the presenter branch when this panel
        // was earlier shown with an Intent.
        targetIntent = null;
        this.trackingCategory = trackingTitle;
        this.trackingName = ctaTitle;
        this.ctaAction = ctaAction;
    }

    /**
     * The four arguments are resource ids, resolved through the context. An invalid id fails here,
     * before the panel is shown.
     */
    private void populate(int titleTextResId, int secondaryTextResId, int ctaTextResId, int imageResId) {
        ctaView.setIconDrawable(ContextCompat.getDrawable(context, imageResId));
        ctaView.setTitle(context.getString(titleTextResId));
        ctaView.setMainMessage(context.getString(secondaryTextResId));
        ctaView.setCtaButtonText(context.getString(ctaTextResId));

        ctaView.setVisibility(View.VISIBLE);
        ctaView.setAlpha(0f);
        ctaView.animate().alpha(1f);
    }

    @Override
    public void onClick() {
        // A null targetIntent means action mode. The presenter must have been set with setListener
        // before such a click, because listener is called without a null check.
        if (targetIntent == null) {
            if (context != null && trackingCategory != null && trackingName != null) {
                TrackingProvider.getInstance().getTracker().trackEvent(context, trackingCategory, trackingName);
            }

            if (ctaAction != null) {
                // ENABLE_LEADERBOARD calls refresh(). RETRY_LOADING_LEADERBOARD, like a null
                // action, calls reset().
                switch (ctaAction) {
                    case ENABLE_LEADERBOARD:
                        listener.refresh();
                        break;
                    default:
                        listener.reset();
                        break;
                }
            } else {
                listener.reset();
            }
        } else {
            if (context != null && trackingCategory != null && trackingName != null) {
                TrackingProvider.getInstance().getTracker().trackEvent(context, trackingCategory, trackingName);
            }

            if (context != null) {
                context.startActivity(targetIntent);
            }
        }
    }

    public enum CtaAction {
        ENABLE_LEADERBOARD,
        RETRY_LOADING_LEADERBOARD
    }
}
