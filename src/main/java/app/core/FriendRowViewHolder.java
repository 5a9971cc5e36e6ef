/*
 * Shows one friend suggestion. The constructor runs the given configuration function on a new
 * FriendActionDispatcher. It then wires a tap on the whole row to the dispatcher's click slot and
 * a tap on the popup icon to its long-click slot, and builds one highlight animator. Both taps
 * read friendItem, so bindData must run before a tap is handled. Each bind sets the avatar, name,
 * request-sent label, popup visibility, clickability and highlight from the Friend. Every
 * conditional setting has an else branch, so a recycled holder keeps nothing from its earlier
 * item.
 */
package app.core;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Instrumented
public final class FriendRowViewHolder extends ListViewHolder {
    /**
     * Set once in the constructor, after the configuration function has filled its slots, so it is
     * never null after construction.
     */
    private FriendActionDispatcher actionListener;
    /**
     * Copied from friendItem on each bind; the many null checks on it only enforce Kotlin's
     * lateinit access rule.
     */
    private Friend friend;
    private FriendSuggestionItem friendItem;
    /**
     * Built once per holder and reused across binds.
     */
    private final ValueAnimator highlightAnimator;

    /**
     * Holds two optional callbacks; a notify call whose slot is empty does nothing.
     */
    public static final class FriendActionDispatcher {
        private Function1<? super FriendSuggestionItem, Unit> itemClickListener;
        private Function1<? super FriendSuggestionItem, Unit> itemLongClickListener;

        /**
         * Both notify methods reject a null friend before looking up their slot.
         */
        public final void notifyItemLongClicked(FriendSuggestionItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
            Function1<? super FriendSuggestionItem, Unit> callback = this.itemLongClickListener;
            if (callback != null) {
                callback.invoke(friend);
            }
        }

        public final void notifyItemClicked(FriendSuggestionItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
            Function1<? super FriendSuggestionItem, Unit> callback = this.itemClickListener;
            if (callback != null) {
                callback.invoke(friend);
            }
        }

        public final void setItemLongClickListener(Function1<? super FriendSuggestionItem, Unit> listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.itemLongClickListener = listener;
        }

        public final void setItemClickListener(Function1<? super FriendSuggestionItem, Unit> listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.itemClickListener = listener;
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when read before the first bindData.
     */
    public static final FriendSuggestionItem access$getFriendItem$p(FriendRowViewHolder holder) {
        FriendSuggestionItem suggestionItem = holder.friendItem;
        if (suggestionItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendItem");
        }
        return suggestionItem;
    }

    public static final FriendActionDispatcher access$getActionListener$p(FriendRowViewHolder holder) {
        return holder.actionListener;
    }

    public FriendRowViewHolder(View root, Function1<? super FriendActionDispatcher, Unit> withActionListener) {
        // Mask 2 passes no row click to the base holder; this constructor attaches its own row
        // listener below.
        super(root, null, 2, null);
        Intrinsics.checkParameterIsNotNull(root, "itemView");
        Intrinsics.checkParameterIsNotNull(withActionListener, "receiver");
        FriendActionDispatcher actionDispatcher = new FriendActionDispatcher();
        // The configuration runs before the dispatcher is stored or any listener is attached, so
        // its slots are set before any tap can arrive.
        withActionListener.invoke(actionDispatcher);
        this.actionListener = actionDispatcher;
        CropImageView actionView = (CropImageView) root.findViewById(R.id.itemFriendPopup);
        View.OnClickListener popupListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the popup icon, not a long press, fires the long-click slot. The item is
                // read at tap time, so it is the one bound most recently.
                FriendRowViewHolder.access$getActionListener$p(FriendRowViewHolder.this).notifyItemLongClicked(FriendRowViewHolder.access$getFriendItem$p(FriendRowViewHolder.this));
            }
        };
        if (!(actionView instanceof View)) {
            actionView.setOnClickListener(popupListener);
        } else {
            ViewInstrumentation.setOnClickListener(actionView, popupListener);
        }
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FriendRowViewHolder.access$getActionListener$p(FriendRowViewHolder.this).notifyItemClicked(FriendRowViewHolder.access$getFriendItem$p(FriendRowViewHolder.this));
            }
        };
        if (!(root instanceof View)) {
            root.setOnClickListener(itemListener);
        } else {
            ViewInstrumentation.setOnClickListener(root, itemListener);
        }
        ValueAnimator createHighlightAnimator = FriendHighlightingUtil.createHighlightAnimator(root.getContext());
        Intrinsics.checkExpressionValueIsNotNull(createHighlightAnimator, "FriendHighlightingUtil.g…nimator(itemView.context)");
        this.highlightAnimator = createHighlightAnimator;
    }

    /**
     * Casts without checking, so any row other than a FriendSuggestionItem throws
     * ClassCastException; the adapter gives such rows other view types. It does not call super, so
     * the base class's item stays unset.
     */
    @Override
    public void bindData(FriendListRow item, boolean highlighted) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.friendItem = (FriendSuggestionItem) item;
        FriendSuggestionItem it = this.friendItem;
        // The cast result was just stored from a non-null item, so this check cannot fire; it
        // mirrors the lateinit read.
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendItem");
        }
        Friend friend2 = it.friend;
        Intrinsics.checkExpressionValueIsNotNull(friend2, "friendItem.friend");
        this.friend = friend2;
        AvatarImageView itemFriendImage = (AvatarImageView) this.itemView.findViewById(R.id.itemFriendImage);
        Friend friend3 = this.friend;
        if (friend3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friend");
        }
        itemFriendImage.setAvatarUrl(friend3.friendsUser.avatarUrl);
        TextView textView = (TextView) this.itemView.findViewById(R.id.itemFriendName);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.itemFriendName");
        Friend friend4 = this.friend;
        if (friend4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friend");
        }
        FriendsUser friendsUser = friend4.friendsUser;
        Intrinsics.checkExpressionValueIsNotNull(friendsUser, "friend.friendsUser");
        textView.setText(friendsUser.getName());
        Friend friend5 = this.friend;
        if (friend5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friend");
        }
        // Example: status 4 with initiator true shows the request-sent label, and any other status
        // hides it. Status 4 with initiator false does not reach this holder through the adapter,
        // which makes it a request row instead.
        boolean invitationSent = friend5.friendship.status == 4;
        Friend friend6 = this.friend;
        if (friend6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friend");
        }
        if (invitationSent & friend6.friendship.initiator) {
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            String string = view.getContext().getString(R.string.friend_request_sent);
            Intrinsics.checkExpressionValueIsNotNull(string, "itemView.context.getStri…ring.friend_request_sent)");
            showLabel(string);
        } else {
            hideLabel();
        }
        Friend friend7 = this.friend;
        if (friend7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friend");
        }
        // The popup icon shows for every status except 2, 4 and 8. For example, a sent request
        // (status 4) has no popup, while a status 1 row has one.
        boolean showAction = (friend7.friendship.status != 2) & (friend7.friendship.status != 4) & (friend7.friendship.status != 8);
        CropImageView itemFriendPopup = (CropImageView) this.itemView.findViewById(R.id.itemFriendPopup);
        if (showAction) {
            itemFriendPopup.setVisibility(View.VISIBLE);
        } else {
            itemFriendPopup.setVisibility(View.GONE);
        }
        Friend friend8 = this.friend;
        if (friend8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friend");
        }
        // A missing or empty profile URL makes the row non-clickable.
        if (TextUtils.isEmpty(friend8.friendsUser.profileUrl)) {
            View view2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
            view2.setClickable(false);
        } else {
            // a recycled holder may have been made unclickable for an earlier item
            this.itemView.setClickable(true);
        }
        if (highlighted) {
            FriendHighlightingUtil.highlightView(this.itemView, this.highlightAnimator);
        } else {
            // end() can push the animator's final value to its listeners, so it runs before the
            // reset, which then sets the last state.
            this.highlightAnimator.end();
            FriendHighlightingUtil.setViewIsNotHighlighted(this.itemView);
        }
    }

    /**
     * Sets both visibility and text. hideLabel only hides the view and leaves the old text in
     * place.
     */
    private final void showLabel(String label) {
        String value = label;
        TextView textView = (TextView) this.itemView.findViewById(R.id.itemFriendLabel);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.itemFriendLabel");
        textView.setVisibility(View.VISIBLE);
        TextView textView2 = (TextView) this.itemView.findViewById(R.id.itemFriendLabel);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.itemFriendLabel");
        textView2.setText(value);
    }

    private final void hideLabel() {
        TextView textView = (TextView) this.itemView.findViewById(R.id.itemFriendLabel);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.itemFriendLabel");
        textView.setVisibility(View.GONE);
    }
}
