/*
 * Row holder for an incoming friend request. bind keeps the base row click, shows the name and
 * avatar, and wires the accept and decline buttons to the two callbacks given at construction.
 * Each callback receives the Friend that is bound when the button is tapped. setState then
 * switches the buttons between idle, accepting and declining looks while a request runs. Views
 * come from a per-holder cache that is filled on the first lookup of each id.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.overview.FriendsOverviewContract;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;

@Instrumented
public final class FriendRequestViewHolder extends FriendViewHolder {

    /**
     * Supplied by the adapter. Because the click listener captures the bound friend, rebinding a
     * recycled row changes which friend is reported.
     */
    private final Function1<Friend, Unit> onAcceptListener;
    private final Function1<Friend, Unit> onDeclineListener;

    @Override
    public View getContainerView() {
        return this.containerView;
    }

    @Override
    public void bind(final Friend friend) {
        Preconditions.checkParameterIsNotNull(friend, "friend");
        super.bind(friend);
        // The ids in ResourceIds6.ViewIds must exist in the inflated request layout, or the casts
        // and setText calls fail.
        TextView nameView = (TextView)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestName);
        Preconditions.checkExpressionValueIsNotNull(nameView, "itemRequestName");
        FriendsUser friendsUser = friend.friendsUser;
        Preconditions.checkExpressionValueIsNotNull(friendsUser, "friend.friendsUser");
        nameView.setText(friendsUser.getName());
        AvatarImageView avatarView = (AvatarImageView)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestAvatar);
        avatarView.setAvatarUrl(friend.friendsUser.avatarUrl);
        // Each bind sets a fresh click listener on the button, replacing the one from the previous
        // binding.
        SublineIconButton button = (SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestAccept);
        View.OnClickListener listener;
        if(!(button instanceof View)) {
            View acceptView = (View)button;
            listener = new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onAcceptListener.invoke(friend);
                }
            };

            acceptView.setOnClickListener(listener);
        } else {
            // Here the click is registered through the New Relic ViewInstrumentation helper rather
            // than directly on the view.
            ViewInstrumentation.setOnClickListener((View)button, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onAcceptListener.invoke(friend);
                }
            });

        }

        // The same local is reused for the decline button once the accept button is wired.
        button = (SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestDecline);
        if(!(button instanceof View)) {
            View declineView = (View)button;
            listener = new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onDeclineListener.invoke(friend);
                }
            };

            declineView.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener((View)button, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onDeclineListener.invoke(friend);
                }
            });

        }

    }

    /**
     * Called while an accept or decline call is running. The button being acted on shows progress
     * and the other one is disabled, so both actions cannot be started at once.
     */
    public final void setState(FriendsOverviewContract.FriendActionState state) {
        Preconditions.checkParameterIsNotNull(state, "state");
        switch(state) {
            // DEFAULT hides the progress indicator on both buttons.
            case DEFAULT:
                ((SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestAccept)).setShowProgress(false);
                ((SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestDecline)).setShowProgress(false);
                break;

            // For example, tapping accept leads to ACCEPTING: the accept button spins and the
            // decline button stops taking clicks.
            case ACCEPTING:
                ((SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestAccept)).setShowProgress(true);

                SublineIconButton button = (SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestDecline);
                Preconditions.checkExpressionValueIsNotNull(button, "itemRequestDecline");

                button.setEnabled(false);
                break;
            case DECLINING:

                button = (SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestAccept);
                Preconditions.checkExpressionValueIsNotNull(button, "itemRequestAccept");

                button.setEnabled(false);
                ((SublineIconButton)this.findCachedViewById(ResourceIds6.ViewIds.itemRequestDecline)).setShowProgress(true);
                break;
            default:
                // Reached only for an enum constant other than the three handled above.
                throw new NoWhenBranchMatchedException();
        }

    }
    /**
     * This subclass keeps its own container reference and view cache, separate from the ones in
     * FriendViewHolder. getContainerView returns this field.
     */
    private final View containerView;
    private HashMap viewCache;

    @Override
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

    /**
     * onAccept and onDecline must be non-null. The container is checked only after super has
     * already received it.
     */
    public FriendRequestViewHolder(View containerView, Function1 onAccept, Function1 onDecline) {
        super(containerView);

        Preconditions.checkParameterIsNotNull(containerView, "containerView");
        Preconditions.checkParameterIsNotNull(onAccept, "onAccept");
        Preconditions.checkParameterIsNotNull(onDecline, "onDecline");
        this.containerView = containerView;

        this.onAcceptListener = onAccept;
        this.onDeclineListener = onDecline;
    }
}
