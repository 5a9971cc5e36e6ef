/*
 * Shows a card with an optional image, a title and a call-to-action label, and opens a stored
 * Intent when that label is tapped. The constructor finds the card view and binds its child views
 * once. bind() then fills the views, stores the Intent and tracking strings, and fades the card
 * in. onClick uses the values stored by the most recent bind().
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

import app.core.ResourceIds7.Ids;
import app.core.ResourceIds7.Views;

@Instrumented
public class ActionCard implements View.OnClickListener {

    private Context context;
    private View cardView;
    private ContentBinding2 holder;
    private Intent targetIntent;
    private String trackingEvent;
    private String trackingLabel;

    public ActionCard(View rootView) {
        context = rootView.getContext();
        cardView = rootView.findViewById(Views.CARD);
        holder = ContentBinding2.bind(cardView);
        // Only the call-to-action view gets the listener, so taps elsewhere on the card do
        // nothing.
        ViewInstrumentation.setOnClickListener(holder.toolbar, this);
    }

    public void hide() {
        cardView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The event is tracked only when both tracking strings were passed to bind(). A null
        // tracking string skips tracking but still launches the Intent.
        if (context != null && trackingEvent != null && trackingLabel != null) {
            TrackingProvider.getInstance().getTracker().trackEvent(context, trackingEvent, trackingLabel);
        }

        // Launches whatever Intent the most recent bind() stored, so bind() has to run before the
        // first tap.
        context.startActivity(targetIntent);
    }

    /**
     * Stores the click target and tracking strings first, so a tap during the fade-in already uses
     * the new values.
     */
    public void bind(String entryImageUrl, int titleTextResId, int ctaTextResId, Intent ctaIntent, String trackingEvent, String trackingTitle) {
        targetIntent = ctaIntent;
        this.trackingEvent = trackingEvent;
        this.trackingLabel = trackingTitle;

        // A null or empty image URL hides the whole image container instead of loading a
        // placeholder.
        if (TextUtils.isEmpty(entryImageUrl)) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            UrlAvatarLoader.loadAvatar(holder.content, entryImageUrl);
        }

        holder.title.setText(titleTextResId);
        holder.toolbar.setText(ctaTextResId);
        holder.toolbar.setTextColor(DisplayUtils.getThemeColor(context, Ids.ACCENT_TEXT_COLOR));

        // Alpha is set to 0 after VISIBLE and then animated to 1, so each bind() replays the
        // fade-in, even on a card that is already showing.
        cardView.setVisibility(View.VISIBLE);
        cardView.setAlpha(0f);
        cardView.animate().alpha(1f);
    }
}
