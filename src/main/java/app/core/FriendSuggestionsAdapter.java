package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.me.lite.R;
import java.util.List;

import kotlin.Unit;

/**
 * Friend request rows of FriendsOverviewFragment: accept, decline and a tap on the row go to the
 * listener with the row's FriendSuggestionItem.
 */
public final class FriendSuggestionsAdapter extends RecyclerView.Adapter<IncomingRequestViewHolder> {
    private final List<FriendListRow> items;
    private final AdapterListener listener;

    public interface AdapterListener {
        void onDeclineClicked(FriendSuggestionItem friend);

        void onAcceptClicked(FriendSuggestionItem friend);

        void onFriendClicked(FriendSuggestionItem friend);
    }

    /** The listener of a friend request list. */
    public interface FriendClickListener extends AdapterListener {
    }

    /**
     * The list is kept without a copy; replaceItems, addItems and removeItem change it.
     */
    public FriendSuggestionsAdapter(List<FriendListRow> items, AdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void replaceItems(List<? extends FriendListRow> newItems) {
        items.clear();
        addItems(newItems);
    }

    public void addItems(List<? extends FriendListRow> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeItem(FriendListRow item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public IncomingRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_friend_request, parent, false);
        IncomingRequestViewHolder holder = new IncomingRequestViewHolder(view, dispatcher -> {
            dispatcher.setAcceptListener(friend -> {
                listener.onAcceptClicked(friend);
                return Unit.INSTANCE;
            });
            dispatcher.setDeclineListener(friend -> {
                listener.onDeclineClicked(friend);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        view.setOnClickListener(v -> listener.onFriendClicked((FriendSuggestionItem) items.get(holder.getAdapterPosition())));
        return holder;
    }

    @Override
    public void onBindViewHolder(IncomingRequestViewHolder holder, int position) {
        FriendSuggestionItem item = (FriendSuggestionItem) items.get(position);
        holder.bindData(item, item.isHighlighted());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
