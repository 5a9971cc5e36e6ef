/*
 * Binds a friend-request item to a recycled row: its avatar, its name, whether the row itself
 * reacts to taps, and a highlight animation. The constructor hands a fresh FriendItemListeners to
 * the caller's receiver to fill in, then wires the accept button, the remove button and the row to
 * it. Each click reads the item most recently given to bindData, so one set of listeners serves
 * every item the holder shows. bindData must run before any click, because friendItem stays unset
 * until then. The highlight animator is made once per holder and reused on each bind.
 */
package app.core;

import kotlin.Unit;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.friends.model.data.FriendsUser;

/**
 * Row for an incoming friend request (the list version, over ListViewHolder; FriendRequestViewHolder is
 * the overview's row). Accept, remove and a tap on the whole row are passed to
 * listeners that the caller installs once, in the constructor.
 */
@Instrumented
public final class FriendRequestListViewHolder extends ListViewHolder {
    /**
     * The receiver fills this before the holder keeps it. Setters called on it later still take
     * effect, because the click handlers read it on every click.
     */
    private final FriendItemListeners listeners;
    /**
     * Created once in the constructor, then on each bind either passed to highlightView or ended.
     */
    private ValueAnimator highlightAnimator;
    /**
     * Null until the first bindData; reads go through getFriendItem or an explicit guard for that
     * case.
     */
    private FriendSuggestionItem friendItem;

    public FriendRequestListViewHolder(View view, Callback<? super FriendItemListeners, Unit> receiver) {
        super(view);
        Preconditions.checkParameterIsNotNull(view, "view");
        Preconditions.checkParameterIsNotNull(receiver, "receiver");
        FriendItemListeners listeners = new FriendItemListeners();
        // The receiver runs before any click listener exists, so the callbacks it sets are in
        // place before the row can be tapped.
        receiver.invoke(listeners);

        this.listeners = listeners;
        View itemView = this.itemView;

        SublineIconButton acceptButton = (SublineIconButton) itemView.findViewById(FriendsResources.ViewIds.itemRequestAcceptButton);
        View.OnClickListener acceptListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Accept fires two events for the same item, selected before confirmed.
                getListeners(FriendRequestListViewHolder.this).notifyFriendSelected(getFriendItem(FriendRequestListViewHolder.this));
                getListeners(FriendRequestListViewHolder.this).notifyFriendConfirmed(getFriendItem(FriendRequestListViewHolder.this));
            }
        };
        ViewInstrumentation.setOnClickListener(acceptButton, acceptListener);

        SublineIconButton removeButton = (SublineIconButton) itemView.findViewById(FriendsResources.ViewIds.itemRequestRemoveButton);
        View.OnClickListener removeListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getListeners(FriendRequestListViewHolder.this).notifyFriendRemoved(getFriendItem(FriendRequestListViewHolder.this));
            }
        };
        ViewInstrumentation.setOnClickListener(removeButton, removeListener);

        // Row taps arrive only while bindData leaves the row clickable, which depends on the item
        // having a profile URL.
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getListeners(FriendRequestListViewHolder.this).notifyFriendClicked(getFriendItem(FriendRequestListViewHolder.this));
            }
        };
        ViewInstrumentation.setOnClickListener(itemView, itemListener);
        // One animator per holder, checked as not null and kept for all later binds.
        ValueAnimator createHighlightAnimator = FriendHighlightingUtil.getHighlightAnimator(view.getContext());
        Preconditions.checkExpressionValueIsNotNull(createHighlightAnimator, "FriendHighlightingUtil.g…ghtAnimator(view.context)");
        this.highlightAnimator = createHighlightAnimator;
    }

    @Override
    public void bindData(FriendListItem item, boolean highlighted) {
        Preconditions.checkParameterIsNotNull(item, "item");
        super.bindData(item, highlighted);
        // The cast throws ClassCastException if this holder is given any other FriendListItem
        // type.
        this.friendItem = (FriendSuggestionItem) item;
        // Runs before the new data is applied, so button animations, visibility and enabled state
        // left by the previous item on this recycled row are undone.
        resetViews();

        View itemView = this.itemView;
        Preconditions.checkExpressionValueIsNotNull(itemView, "itemView");
        AvatarImageView avatarImageView = (AvatarImageView) itemView.findViewById(FriendsResources.ViewIds.itemRequestAvatar);

        FriendSuggestionItem friendSuggestionItem = this.friendItem;
        if (friendSuggestionItem == null) {
            Preconditions.throwUninitializedPropertyAccessException("friendItem");
        }

        avatarImageView.setAvatarUrl(friendSuggestionItem.friend.friendsUser.avatarUrl);

        View itemView2 = this.itemView;
        Preconditions.checkExpressionValueIsNotNull(itemView2, "itemView");
        TextView textView = (TextView) itemView2.findViewById(FriendsResources.ViewIds.itemRequestName);
        Preconditions.checkExpressionValueIsNotNull(textView, "itemView.itemRequestName");

        FriendSuggestionItem friendSuggestionItem2 = this.friendItem;
        if (friendSuggestionItem2 == null) {
            Preconditions.throwUninitializedPropertyAccessException("friendItem");
        }

        FriendsUser friendsUser = friendSuggestionItem2.friend.friendsUser;
        Preconditions.checkExpressionValueIsNotNull(friendsUser, "friendItem.friend.friendsUser");
        textView.setText(friendsUser.getName());

        FriendSuggestionItem friendSuggestionItem3 = this.friendItem;
        if (friendSuggestionItem3 == null) {
            Preconditions.throwUninitializedPropertyAccessException("friendItem");
        }
        // A null or empty profile URL makes the row non-clickable. For example, profileUrl ""
        // gives setClickable(false), while any non-empty URL gives true.
        if (TextUtils.isEmpty(friendSuggestionItem3.friend.friendsUser.profileUrl)) {
            View itemView3 = this.itemView;
            Preconditions.checkExpressionValueIsNotNull(itemView3, "itemView");
            itemView3.setClickable(false);
        } else {
            this.itemView.setClickable(true);
        }

        // A highlighted item starts the highlight and returns, skipping the reset below.
        if (highlighted) {
            View itemView4 = this.itemView;
            ValueAnimator valueAnimator = this.highlightAnimator;
            if (valueAnimator == null) {
                Preconditions.throwUninitializedPropertyAccessException("highlightAnimator");
            }
            FriendHighlightingUtil.highlightView(itemView4, valueAnimator);
            return;
        }

        ValueAnimator valueAnimator2 = this.highlightAnimator;
        if (valueAnimator2 == null) {
            Preconditions.throwUninitializedPropertyAccessException("highlightAnimator");
        }
        // Ending the animator stops a highlight still running from an earlier item on this holder
        // before the row is marked as not highlighted.
        valueAnimator2.end();
        FriendHighlightingUtil.setViewIsNotHighlighted(this.itemView);
    }

    /**
     * Restores the button state each bind starts from: it stops both buttons' animations, sets the
     * accept text color and makes remove visible and enabled again.
     */
    private void resetViews() {
        View itemView = this.itemView;
        Preconditions.checkExpressionValueIsNotNull(itemView, "itemView");

        SublineIconButton sublineIconButton = (SublineIconButton) itemView.findViewById(FriendsResources.ViewIds.itemRequestAcceptButton);
        sublineIconButton.clearAnimation();
        sublineIconButton.setTextColor(-1);
        View itemView2 = this.itemView;
        Preconditions.checkExpressionValueIsNotNull(itemView2, "itemView");

        SublineIconButton sublineIconButton2 = (SublineIconButton) itemView2.findViewById(FriendsResources.ViewIds.itemRequestRemoveButton);
        sublineIconButton2.clearAnimation();
        sublineIconButton2.setVisibility(View.VISIBLE);
        sublineIconButton2.setEnabled(true);
    }

    /**
     * Static accessors that the click handlers use to read the holder's listeners and its current
     * item at click time.
     */
    public static final FriendItemListeners getListeners(FriendRequestListViewHolder holder) {
        return holder.listeners;
    }

    public static final FriendSuggestionItem getFriendItem(FriendRequestListViewHolder holder) {
        FriendSuggestionItem item = holder.friendItem;
        if (item == null) {
            Preconditions.throwUninitializedPropertyAccessException("friendItem");
        }
        return item;
    }


    /**
     * Holds four optional callbacks. Each notify method passes the item to its callback and does
     * nothing when that callback was never set.
     */
    public static final class FriendItemListeners {
        private Callback<? super FriendSuggestionItem, Unit> onSelectedListener;
        private Callback<? super FriendSuggestionItem, Unit> onRemovedListener;
        private Callback<? super FriendSuggestionItem, Unit> onConfirmedListener;
        private Callback<? super FriendSuggestionItem, Unit> onClickedListener;

        public final void notifyFriendSelected(final FriendSuggestionItem friend) {
            Preconditions.checkParameterIsNotNull(friend, "friend");
            Callback<? super FriendSuggestionItem, Unit> ql = this.onSelectedListener;
            if (ql != null) {
                Unit qb = ql.invoke(friend);
            }
        }

        public final void notifyFriendRemoved(final FriendSuggestionItem friend) {
            Preconditions.checkParameterIsNotNull(friend, "friend");
            Callback<? super FriendSuggestionItem, Unit> ql = this.onRemovedListener;
            if (ql != null) {
                Unit qb = ql.invoke(friend);
            }
        }

        public final void notifyFriendConfirmed(final FriendSuggestionItem friend) {
            Preconditions.checkParameterIsNotNull(friend, "friend");
            Callback<? super FriendSuggestionItem, Unit> ql = this.onConfirmedListener;
            if (ql != null) {
                Unit qb = ql.invoke(friend);
            }
        }

        /**
         * Setting a listener replaces the earlier one, so only one callback per event is kept.
         */
        public final void setOnSelectedListener(Callback<? super FriendSuggestionItem, Unit> listener) {
            Preconditions.checkParameterIsNotNull(listener, "listener");
            this.onSelectedListener = listener;
        }

        public final void setOnRemovedListener(Callback<? super FriendSuggestionItem, Unit> listener) {
            Preconditions.checkParameterIsNotNull(listener, "listener");
            this.onRemovedListener = listener;
        }

        public final void setOnConfirmedListener(Callback<? super FriendSuggestionItem, Unit> listener) {
            Preconditions.checkParameterIsNotNull(listener, "listener");
            this.onConfirmedListener = listener;
        }

        public final void notifyFriendClicked(final FriendSuggestionItem friend) {
            Preconditions.checkParameterIsNotNull(friend, "friend");
            Callback<? super FriendSuggestionItem, Unit> ql = this.onClickedListener;
            if (ql != null) {
                Unit qb = ql.invoke(friend);
            }
        }

        public final void setOnClickedListener(Callback<? super FriendSuggestionItem, Unit> listener) {
            Preconditions.checkParameterIsNotNull(listener, "listener");
            this.onClickedListener = listener;
        }

    }
}
