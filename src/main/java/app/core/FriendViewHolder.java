/*
 * Base row holder for every friend list. It keeps the row view, makes a tap anywhere on the row
 * open the friend's profile, can play a highlight animation on the row, and offers a lazily filled
 * id-to-view cache. Subclasses call bind from their own bind, then fill their specific views
 * afterwards.
 */
package app.core;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.friends.model.data.Friend;

import java.util.HashMap;

import kotlinx.android.extensions.LayoutContainer;

@Instrumented
public abstract class FriendViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
    private final View containerView;
    private HashMap viewCache;

    @Override
    public View getContainerView() {
        return this.containerView;
    }

    public FriendViewHolder(View containerView) {
        super(containerView);

        Preconditions.checkParameterIsNotNull(containerView, "containerView");
        this.containerView = containerView;
    }

    /**
     * The click reads the container's context when the tap happens and passes the friend's user
     * with the string "overview". Each bind replaces the row's previous listener, so the listener
     * always refers to the friend bound last.
     */
    public void bind(final Friend friend) {
        Preconditions.checkParameterIsNotNull(friend, "friend");

        View view = this.getContainerView();
        View.OnClickListener listener;
        if(!(view instanceof View)) {
            View target = view;
            listener = new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FriendsUtils.openProfile(getContainerView().getContext(), friend.friendsUser, "overview");
                }
            };

            target.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener((View)view, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FriendsUtils.openProfile(getContainerView().getContext(), friend.friendsUser, "overview");
                }
            });

        }

    }

    /**
     * Builds a new animator from the row's context on each call and hands it to
     * HighlightAnimations to run on the row. The adapter calls this only for the entry matching
     * the current user id.
     */
    public final void playAnimation() {
        ValueAnimator animator = HighlightAnimations.createHighlightAnimator(this.getContainerView().getContext());
        HighlightAnimations.highlightView(this.getContainerView(), animator);
    }

    /**
     * Returns null when there is no container. Ids that resolve to null are looked up again on
     * every call.
     */
    public View findCachedViewById(int id) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));

        if (view == null) {

            View container = this.getContainerView();
            if (container == null) {

                return null;

            }

            view = container.findViewById(id);

            this.viewCache.put(Integer.valueOf(id), view);

        }

        return view;
    }
}
