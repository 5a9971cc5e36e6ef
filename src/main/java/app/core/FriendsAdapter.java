/*
 * RecyclerView adapter that shows one category of friends from a fixed list. The category chosen
 * at construction decides which holder every row gets: plain friend rows, request rows whose
 * accept and decline buttons call the presenter, or suggestion rows whose action calls the
 * presenter's friend-click handler. Binding fills the row and highlights the entry whose user id
 * equals the given current user id. Stable ids come from the friend user's hash code.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.friends.overview.FriendsOverviewContract;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class FriendsAdapter extends RecyclerView.Adapter {
    private final List<Friend> items;
    /**
     * May be null; the row callbacks then do nothing.
     */
    private final FriendsOverviewContract.FriendsOverviewPresenter listener;
    private final FriendsOverviewContract.FriendCategory type;
    /**
     * Compared with each bound friend's user id to decide which row plays the highlight.
     */
    private final String currentUserId;

    public final FriendsOverviewContract.FriendsOverviewPresenter getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * viewType is ignored, because the category is fixed per adapter and every row uses the same
     * kind of holder.
     */
    public FriendViewHolder createFriendViewHolder(ViewGroup parent, int viewType) {
        Preconditions.checkParameterIsNotNull(parent, "parent");
        FriendViewHolder holder;
        switch(this.type) {
            case FRIEND: {
                View friendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_friend, parent, false);
                holder = new FriendItemViewHolder(friendView);
                break;
            }
            case REQUEST: {
                View requestView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_friend_request, parent, false);
                // The callbacks read the presenter through getListener when clicked, so a null
                // presenter only silences the click.
                final class AcceptAction extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object item) {
                        accept((Friend) item);
                        return Unit.INSTANCE;
                    }

                    public final void accept(Friend friend) {
                        Preconditions.checkParameterIsNotNull(friend, "friend");
                        FriendsOverviewContract.FriendsOverviewPresenter presenter = FriendsAdapter.this.getListener();
                        if (presenter != null) {
                            presenter.onAcceptClick(friend);
                        }
                    }

                    AcceptAction() {
                        // super(1) gives the Lambda base its arity of one argument.
                        super(1);
                    }
                }
                Function1 onAccept = new AcceptAction();
                final class DeclineAction extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object item) {
                        decline((Friend) item);
                        return Unit.INSTANCE;
                    }

                    public final void decline(Friend friend) {
                        Preconditions.checkParameterIsNotNull(friend, "friend");
                        FriendsOverviewContract.FriendsOverviewPresenter presenter = FriendsAdapter.this.getListener();
                        if (presenter != null) {
                            presenter.onDeclineClick(friend);
                        }
                    }

                    DeclineAction() {
                        super(1);
                    }
                }
                Function1 onDecline = new DeclineAction();
                holder = new FriendRequestViewHolder(requestView, onAccept, onDecline);
                break;
            }
            case SUGGESTION: {
                // Suggestions reuse the plain friend layout but get a holder with a single action
                // callback.
                View suggestionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_friend, parent, false);
                final class SuggestionAction extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object item) {
                        select((Friend) item);
                        return Unit.INSTANCE;
                    }

                    public final void select(Friend friend) {
                        Preconditions.checkParameterIsNotNull(friend, "friend");
                        FriendsOverviewContract.FriendsOverviewPresenter presenter = FriendsAdapter.this.getListener();
                        if (presenter != null) {
                            presenter.onFriendClick(friend);
                        }
                    }

                    SuggestionAction() {
                        super(1);
                    }
                }
                Function1 onSuggestion = new SuggestionAction();
                holder = new FriendSuggestionViewHolder(suggestionView, onSuggestion);
                break;
            }
            default:
                // Reached only for a category constant beyond the three handled.
                throw new NoWhenBranchMatchedException();
        }

        return holder;
    }

    public void bindViewHolder(FriendViewHolder holder, int position) {
        Preconditions.checkParameterIsNotNull(holder, "holder");
        // position must be within items. The list is stored without copying, so changes to the
        // caller's list must be reported to the adapter.
        Friend friend = (Friend)this.items.get(position);
        holder.bind(friend);
        // For example, a row whose user id is "42" plays the highlight when currentUserId is "42".
        if(Preconditions.areEqual(friend.friendsUser.id, this.currentUserId)) {
            holder.playAnimation();
        }
    }

    @Override
    public long getItemId(int position) {
        // The user's int hash code is widened to long. With stable ids turned on, RecyclerView
        // uses this value to match rows across updates.
        return (long)((Friend)this.items.get(position)).friendsUser.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createFriendViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((FriendViewHolder) holder, position);
    }

    public FriendsAdapter(List<? extends Friend> items, FriendsOverviewContract.FriendsOverviewPresenter listener, FriendsOverviewContract.FriendCategory type, String currentUserId) {
        super();

        Preconditions.checkParameterIsNotNull(items, "items");
        Preconditions.checkParameterIsNotNull(type, "type");
        this.items = (List<Friend>) items;
        this.listener = listener;
        this.type = type;
        this.currentUserId = currentUserId;
        // Stable ids must be turned on before any observer is registered, which is why this
        // happens in the constructor. getItemId supplies the values.
        this.setHasStableIds(true);
    }
}
