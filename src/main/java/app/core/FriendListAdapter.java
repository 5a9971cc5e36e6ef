/*
 * Feeds a RecyclerView of friend rows. The adapter keeps a caller-supplied mutable list of
 * FriendListRow items, maps each position to one of three view types, and creates the matching
 * holder with a small handler object. Every handler forwards its user action to the one
 * FriendActionListener passed in. Suggestions whose friendship status is 4 and that the user did
 * not initiate show as incoming requests, other suggestions show as friend rows, and any other row
 * shows as the add-friend action. Each list change ends in notifyDataSetChanged, so the whole list
 * rebinds.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.friends.model.data.Friend;

import com.dradatro.android.me.lite.R;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FriendListAdapter extends RecyclerView.Adapter<ListViewHolder> {
    /**
     * Receives every action from every holder. The inner handler classes read it through
     * getCallback when they are invoked, not when they are built.
     */
    private final FriendActionListener callback;
    /**
     * The list is kept by reference, so replaceItems, addItems and removeItem change the caller's
     * list as well, and that list must be mutable.
     */
    private final List<FriendListRow> items;
    /**
     * View type ids set in the constructor are 1 for a friend, 2 for a request and 3 for the
     * add-friend action. getItemViewType and onCreateViewHolder must agree on these ids.
     */
    private final int viewTypeAction;
    private final int viewTypeFriend;
    private final int viewTypeRequest;

    /**
     * Each method except onAddFriendClicked receives the suggestion that a row was last bound to.
     */
    public interface FriendActionListener {
        void onAddFriendClicked();

        void onFriendAccepted(FriendSuggestionItem friendSuggestionItem);

        void onFriendBlocked(FriendSuggestionItem friendSuggestionItem);

        void onFriendDeclined(FriendSuggestionItem friendSuggestionItem);

        void onFriendDeleted(FriendSuggestionItem friendSuggestionItem);

        void onFriendSelected(FriendSuggestionItem friendSuggestionItem);
    }

    /**
     * Ignores every action but still throws on a null friend through the parameter checks. The
     * class is not final, so a subclass can override only the actions it needs.
     */
    public static class NoOpFriendActionListener implements FriendActionListener {
        @Override
        public void onAddFriendClicked() {
        }

        @Override
        public void onFriendAccepted(FriendSuggestionItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
        }

        @Override
        public void onFriendBlocked(FriendSuggestionItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
        }

        @Override
        public void onFriendDeleted(FriendSuggestionItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
        }

        @Override
        public void onFriendDeclined(FriendSuggestionItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
        }

        @Override
        public void onFriendSelected(FriendSuggestionItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
        }
    }

    /**
     * Fills a friend row's dispatcher. Its click slot, fired by tapping the row, calls
     * onFriendAccepted; its long-click slot, fired by tapping the popup icon, calls
     * onFriendSelected.
     */
    public final class FriendsAdapterInit extends Lambda implements Function1 {
        public final void invoke(FriendRowViewHolder.FriendActionDispatcher dispatcher) {
            Intrinsics.checkParameterIsNotNull(dispatcher, "$receiver");
            // As with every handler here, the Object overload of invoke casts its argument, calls
            // the typed overload and returns Unit as Function1 requires. The arity 1 passed to
            // Lambda matches this.
            final class FriendAcceptHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object friend) {
                    invoke((FriendSuggestionItem) friend);
                    return Unit.INSTANCE;
                }

                public final void invoke(FriendSuggestionItem friend) {
                    Intrinsics.checkParameterIsNotNull(friend, "it");
                    FriendListAdapter.getCallback(FriendListAdapter.this).onFriendAccepted(friend);
                }

                FriendAcceptHandler() {
                    super(1);
                }
            }

            // The dispatcher is filled here, inside the holder's constructor, before the holder
            // stores it or attaches any click listener.
            dispatcher.setItemClickListener(new FriendAcceptHandler());
            final class FriendSelectHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object friend) {
                    invoke((FriendSuggestionItem) friend);
                    return Unit.INSTANCE;
                }

                public final void invoke(FriendSuggestionItem friend) {
                    Intrinsics.checkParameterIsNotNull(friend, "it");
                    FriendListAdapter.getCallback(FriendListAdapter.this).onFriendSelected(friend);
                }

                FriendSelectHandler() {
                    super(1);
                }
            }

            dispatcher.setItemLongClickListener(new FriendSelectHandler());
        }

        FriendsAdapterInit() {
            super(1);
        }

        @Override
        public Object invoke(Object dispatcher) {
            invoke((FriendRowViewHolder.FriendActionDispatcher) dispatcher);
            return Unit.INSTANCE;
        }
    }

    /**
     * Fills a request row's dispatcher so that accept, decline, delete and block each reach the
     * matching callback. Accepting uses the same onFriendAccepted that a friend row tap calls.
     */
    public final class RequestViewHolderInit extends Lambda implements Function1 {
        public final void invoke(IncomingRequestViewHolder.RequestActionDispatcher dispatcher) {
            Intrinsics.checkParameterIsNotNull(dispatcher, "$receiver");
            final class RequestAcceptHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object friend) {
                    invoke((FriendSuggestionItem) friend);
                    return Unit.INSTANCE;
                }

                public final void invoke(FriendSuggestionItem friend) {
                    Intrinsics.checkParameterIsNotNull(friend, "it");
                    FriendListAdapter.getCallback(FriendListAdapter.this).onFriendAccepted(friend);
                }

                RequestAcceptHandler() {
                    super(1);
                }
            }

            dispatcher.setAcceptListener(new RequestAcceptHandler());
            final class RequestDeclineHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object friend) {
                    invoke((FriendSuggestionItem) friend);
                    return Unit.INSTANCE;
                }

                public final void invoke(FriendSuggestionItem friend) {
                    Intrinsics.checkParameterIsNotNull(friend, "it");
                    FriendListAdapter.getCallback(FriendListAdapter.this).onFriendDeclined(friend);
                }

                RequestDeclineHandler() {
                    super(1);
                }
            }

            dispatcher.setDeclineListener(new RequestDeclineHandler());
            final class RequestDeleteHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object friend) {
                    invoke((FriendSuggestionItem) friend);
                    return Unit.INSTANCE;
                }

                public final void invoke(FriendSuggestionItem friend) {
                    Intrinsics.checkParameterIsNotNull(friend, "it");
                    FriendListAdapter.getCallback(FriendListAdapter.this).onFriendDeleted(friend);
                }

                RequestDeleteHandler() {
                    super(1);
                }
            }

            dispatcher.setDeleteListener(new RequestDeleteHandler());
            final class RequestBlockHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object friend) {
                    invoke((FriendSuggestionItem) friend);
                    return Unit.INSTANCE;
                }

                public final void invoke(FriendSuggestionItem friend) {
                    Intrinsics.checkParameterIsNotNull(friend, "it");
                    FriendListAdapter.getCallback(FriendListAdapter.this).onFriendBlocked(friend);
                }

                RequestBlockHandler() {
                    super(1);
                }
            }

            dispatcher.setBlockListener(new RequestBlockHandler());
        }

        RequestViewHolderInit() {
            super(1);
        }

        @Override
        public Object invoke(Object dispatcher) {
            invoke((IncomingRequestViewHolder.RequestActionDispatcher) dispatcher);
            return Unit.INSTANCE;
        }
    }

    /**
     * Zero-argument function that the add-friend row's ActionClickListener runs on each tap of its
     * container.
     */
    public final class AddFriendHandler extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            notifyAddFriendClicked();
            return Unit.INSTANCE;
        }

        public final void notifyAddFriendClicked() {
            FriendListAdapter.getCallback(FriendListAdapter.this).onAddFriendClicked();
        }

        AddFriendHandler() {
            super(0);
        }
    }

    /**
     * Static accessor through which the inner handlers read the callback of the adapter that
     * created them.
     */
    public static final FriendActionListener getCallback(FriendListAdapter adapter) {
        return adapter.callback;
    }

    public FriendListAdapter(List<FriendListRow> items, FriendActionListener callback) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.items = items;
        this.callback = callback;
        this.viewTypeFriend = 1;
        this.viewTypeRequest = 2;
        this.viewTypeAction = 3;
    }

    /**
     * Clears the list first, then delegates to addItems, so one notifyDataSetChanged covers both
     * steps. An empty argument leaves the adapter empty.
     */
    public final void replaceItems(List<? extends FriendListRow> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.items.clear();
        addItems(items);
    }

    public final void addItems(List<? extends FriendListRow> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.items.addAll(items);
        // Rebinds everything, because no range of inserted positions is reported.
        notifyDataSetChanged();
    }

    /**
     * The item is only null-checked; the whole list rebinds rather than the one row.
     */
    public final void notifyItemUpdated(FriendListRow item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item. When no element matches, the list is unchanged but
     * the adapter still notifies.
     */
    public final void removeItem(FriendListRow item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The it argument is the value returned by getItemViewType; any value other than the three ids
     * throws IllegalStateException.
     */
    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int it) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        ListViewHolder holder;
        if (it == this.viewTypeFriend) {
            // Each holder gets its own new handler, but all handlers reach the same callback
            // through this adapter.
            holder = new FriendRowViewHolder(inflateView(R.layout.list_item_friend, parent), new FriendsAdapterInit());
        } else if (it == this.viewTypeRequest) {
            holder = new IncomingRequestViewHolder(inflateView(R.layout.list_item_friend_request, parent), new RequestViewHolderInit());
        } else if (it == this.viewTypeAction) {
            // ActionViewHolder leaves bindData to the base class, which only stores the row.
            holder = new ActionViewHolder(inflateView(R.layout.list_item_add_friend, parent), new AddFriendHandler());
        } else {
            throw new IllegalStateException("unknown viewType");
        }
        return holder;
    }

    /**
     * Suggestions bind with their own highlight flag. Other rows go through bindData$default with
     * mask 2, which sets highlighted to false.
     */
    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        FriendListRow item = this.items.get(position);
        if (item instanceof FriendSuggestionItem) {
            holder.bindData(this.items.get(position), ((FriendSuggestionItem) item).isHighlighted());
        } else {
            ListViewHolder.bindData$default(holder, this.items.get(position), false, 2, null);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Example: a suggestion with status 4 and initiator false gives 2 (request). Status 4 with
     * initiator true, or any other status, gives 1 (friend row). A row that is not a
     * FriendSuggestionItem gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        FriendListRow item = this.items.get(position);
        if (item instanceof FriendSuggestionItem) {
            // friend must be non-null here; its friendship status and initiator flag alone decide
            // between request and friend row.
            Friend friend = ((FriendSuggestionItem) item).friend;
            boolean status = (friend.friendship.status == 4) & !friend.friendship.initiator;
            return status ? this.viewTypeRequest : this.viewTypeFriend;
        }
        return this.viewTypeAction;
    }

    /**
     * attachToRoot false lets RecyclerView attach the view itself while the parent still supplies
     * its layout params.
     */
    private final View inflateView(int layout, ViewGroup parent) {
        Context context = parent.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
        View inflate = LayoutInflater.from(context).inflate(layout, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "parent.context.inflateLa…ut(layout, parent, false)");
        return inflate;
    }
}
