/*
 * Binds one friend suggestion row and switches its action area between request states. bind fills
 * in the name and avatar, makes the action button visible and wires its click to the onRequest
 * callback with the bound friend. updateState later swaps the button, progress spinner and label
 * to match the request state. Both go through findCachedViewById, which memoizes view lookups per
 * holder, so repeated state changes on a recycled row do not search the hierarchy again.
 */
package app.core;

import com.dradatro.android.me.lite.R;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.overview.FriendsOverviewContract;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;

@Instrumented
public final class FriendSuggestionViewHolder extends FriendViewHolder {
    /**
     * Callback that receives the friend whose action button was tapped. The cast from Function1<?
     * super Friend, Unit> is sound because a consumer of a supertype accepts any Friend.
     */
    private final Function1<Friend, Unit> onRequest;
    private final View containerView;

    public FriendSuggestionViewHolder(View containerView, Function1<? super Friend, Unit> onRequest) {
        super(containerView);
        Preconditions.checkNotNullParameter(containerView, "containerView");
        Preconditions.checkNotNullParameter(onRequest, "onRequest");
        this.containerView = containerView;
        this.onRequest = (Function1<Friend, Unit>) onRequest;
    }

    /**
     * Static accessor that the click listener in bind uses to reach the callback of the enclosing
     * holder.
     */
    public static final Function1 getOnRequest(FriendSuggestionViewHolder holder) {
        return holder.onRequest;
    }

    @Override
    public View getContainerView() {
        return containerView;
    }

    /**
     * The holder may be recycled, so each bind replaces the click listener. The listener captures
     * this call's friend, so a tap reports the friend from the latest bind.
     */
    @Override
    public void bind(final Friend friend) {
        Preconditions.checkNotNullParameter(friend, "friend");
        super.bind(friend);
        TextView nameView = (TextView) this.findCachedViewById(R.id.itemFriendName);
        Preconditions.checkNotNullExpressionValue(nameView, "itemFriendName");
        FriendsUser friendsUser = friend.friendsUser;
        Preconditions.checkNotNullExpressionValue(friendsUser, "friend.friendsUser");
        nameView.setText(friendsUser.getName());
        ((AvatarImageView) this.findCachedViewById(R.id.itemFriendAvatar)).setAvatarUrl(friend.friendsUser.avatarUrl);
        CropImageView actionView = (CropImageView) this.findCachedViewById(R.id.itemFriendAction);
        Preconditions.checkNotNullExpressionValue(actionView, "itemFriendAction");
        // An earlier REQUESTING or SUCCESS state on this holder may have hidden
        // the button.
        actionView.setVisibility(View.VISIBLE);
        actionView = (CropImageView) this.findCachedViewById(R.id.itemFriendAction);
        View.OnClickListener listener = (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FriendSuggestionViewHolder.getOnRequest(FriendSuggestionViewHolder.this).invoke(friend);
            }
        });
        // Both branches register the same listener; the else branch routes it through the
        // instrumentation helper.
        if (!(actionView instanceof View)) {
            actionView.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener(actionView, listener);
        }

    }

    /**
     * Applied separately from bind. DEFAULT re-enables and shows the button and hides the spinner.
     * REQUESTING disables and hides the button and shows the spinner, so the button cannot be
     * tapped again while the request is pending. SUCCESS hides both and shows the
     * friendRequestSent label instead.
     */
    public final void updateState(FriendsOverviewContract.FriendRequestState state) {
        Preconditions.checkNotNullParameter(state, "state");
        switch (state) {
            case DEFAULT:
                CropImageView actionView = (CropImageView) this.findCachedViewById(R.id.itemFriendAction);
                Preconditions.checkNotNullExpressionValue(actionView, "itemFriendAction");
                actionView.setEnabled(true);
                actionView = (CropImageView) this.findCachedViewById(R.id.itemFriendAction);
                Preconditions.checkNotNullExpressionValue(actionView, "itemFriendAction");
                actionView.setVisibility(View.VISIBLE);
                ProgressBar progressBar = (ProgressBar) this.findCachedViewById(R.id.itemFriendActionProgress);
                Preconditions.checkNotNullExpressionValue(progressBar, "itemFriendActionProgress");
                progressBar.setVisibility(View.GONE);
                break;
            case REQUESTING:
                actionView = (CropImageView) this.findCachedViewById(R.id.itemFriendAction);
                Preconditions.checkNotNullExpressionValue(actionView, "itemFriendAction");
                actionView.setEnabled(false);
                actionView = (CropImageView) this.findCachedViewById(R.id.itemFriendAction);
                Preconditions.checkNotNullExpressionValue(actionView, "itemFriendAction");
                actionView.setVisibility(View.GONE);
                progressBar = (ProgressBar) this.findCachedViewById(R.id.itemFriendActionProgress);
                Preconditions.checkNotNullExpressionValue(progressBar, "itemFriendActionProgress");
                progressBar.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                actionView = (CropImageView) this.findCachedViewById(R.id.itemFriendAction);
                Preconditions.checkNotNullExpressionValue(actionView, "itemFriendAction");
                actionView.setVisibility(View.GONE);
                progressBar = (ProgressBar) this.findCachedViewById(R.id.itemFriendActionProgress);
                Preconditions.checkNotNullExpressionValue(progressBar, "itemFriendActionProgress");
                progressBar.setVisibility(View.GONE);
                TextView labelView = (TextView) this.findCachedViewById(R.id.itemFriendLabel);
                Preconditions.checkNotNullExpressionValue(labelView, "itemFriendLabel");
                labelView.setText(this.getContainerView().getContext().getText(R.string.friendRequestSent));
                labelView = (TextView) this.findCachedViewById(R.id.itemFriendLabel);
                Preconditions.checkNotNullExpressionValue(labelView, "itemFriendLabel");
                labelView.setVisibility(View.VISIBLE);
                break;
            default:
                // Any state not matched by the three cases above ends here with an exception, and
                // the row is left unchanged.
                throw new NoWhenBranchMatchedException();
        }

    }

    /**
     * Looks each id up once under the container view and stores the result in viewCache. A lookup
     * that finds nothing is stored as null, which reads back as a miss, so such ids are searched
     * again on every call. A null container returns null without caching anything.
     */
    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.getContainerView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Map from view id to view, created on first use and owned by this holder. It is never cleared
     * in this class, so it relies on the container's children staying the same for the holder's
     * life.
     */
    private HashMap viewCache;
}
