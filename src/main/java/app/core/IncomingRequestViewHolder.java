package app.core;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Row of an incoming friend request: avatar, name, an accept and a remove (decline) button, and
 * the highlight state. Button clicks are forwarded through RequestActionDispatcher, which also
 * holds the adapter's delete and block listeners.
 */
@Instrumented
public final class IncomingRequestViewHolder extends ListViewHolder {
    private final RequestActionDispatcher actionListener;
    private FriendSuggestionItem friendItem;
    private final ValueAnimator highlightAnimator;

    /**
     * The adapter's listeners for one request row. A notification with no listener set does
     * nothing.
     */
    public static final class RequestActionDispatcher {
        private Function1<? super FriendSuggestionItem, Unit> acceptListener;
        private Function1<? super FriendSuggestionItem, Unit> declineListener;
        private Function1<? super FriendSuggestionItem, Unit> deleteListener;
        private Function1<? super FriendSuggestionItem, Unit> blockListener;

        public final void setAcceptListener(Function1<? super FriendSuggestionItem, Unit> listener) {
            this.acceptListener = listener;
        }

        public final void setDeclineListener(Function1<? super FriendSuggestionItem, Unit> listener) {
            this.declineListener = listener;
        }

        public final void setDeleteListener(Function1<? super FriendSuggestionItem, Unit> listener) {
            this.deleteListener = listener;
        }

        public final void setBlockListener(Function1<? super FriendSuggestionItem, Unit> listener) {
            this.blockListener = listener;
        }

        final void notify(Function1<? super FriendSuggestionItem, Unit> listener, FriendSuggestionItem friend) {
            if (listener != null) {
                listener.invoke(friend);
            }
        }
    }

    public IncomingRequestViewHolder(View root, Function1<? super RequestActionDispatcher, Unit> withActionListener) {
        // Mask 2 leaves the base click listener null; the row's own listeners are set below.
        super(root, null, 2, null);
        Intrinsics.checkParameterIsNotNull(root, "itemView");
        Intrinsics.checkParameterIsNotNull(withActionListener, "receiver");
        RequestActionDispatcher dispatcher = new RequestActionDispatcher();
        // The adapter registers its listeners before any click can occur.
        withActionListener.invoke(dispatcher);
        this.actionListener = dispatcher;
        ViewInstrumentation.setOnClickListener(root.findViewById(FriendsResources.ViewIds.itemRequestAcceptButton), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.notify(actionListener.acceptListener, getFriendItem());
            }
        });
        ViewInstrumentation.setOnClickListener(root.findViewById(FriendsResources.ViewIds.itemRequestRemoveButton), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.notify(actionListener.declineListener, getFriendItem());
            }
        });
        this.highlightAnimator = FriendHighlightingUtil.createHighlightAnimator(root.getContext());
    }

    /** Throws if a click arrives before the first bindData. */
    private FriendSuggestionItem getFriendItem() {
        if (friendItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendItem");
        }
        return friendItem;
    }

    @Override
    public void bindData(FriendListRow item, boolean highlighted) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Only FriendSuggestionItem is accepted here; any other item throws ClassCastException.
        this.friendItem = (FriendSuggestionItem) item;
        AvatarImageView avatar = (AvatarImageView) itemView.findViewById(FriendsResources.ViewIds.itemRequestAvatar);
        avatar.setAvatarUrl(friendItem.friend.friendsUser.avatarUrl);
        TextView name = (TextView) itemView.findViewById(FriendsResources.ViewIds.itemRequestName);
        name.setText(friendItem.friend.friendsUser.getName());
        if (highlighted) {
            FriendHighlightingUtil.highlightView(itemView, highlightAnimator);
        } else {
            highlightAnimator.end();
            FriendHighlightingUtil.setViewIsNotHighlighted(itemView);
        }
    }
}
