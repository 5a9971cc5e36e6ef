/*
 * Row holder for an accepted friend. bind first lets the base class attach the open-profile click
 * to the whole row, then fills the name label and the avatar. Views are looked up through
 * findCachedViewById, which keeps its own lazily created id-to-view map, so a view that is found
 * is not searched for again.
 */
package app.core;

import com.dradatro.android.me.lite.R;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;

import java.util.HashMap;

public final class FriendItemViewHolder extends FriendViewHolder {
    private final View containerView;
    private HashMap viewCache;

    @Override
    public View getContainerView() {
        return this.containerView;
    }

    @Override
    public void bind(final Friend friend) {
        Preconditions.checkParameterIsNotNull(friend, "friend");
        // Calling the base bind first keeps the row-wide profile click that FriendViewHolder sets
        // up.
        super.bind(friend);

        TextView nameView = (TextView)this.findCachedViewById(R.id.itemFriendName);
        Preconditions.checkExpressionValueIsNotNull(nameView, "itemFriendName");
        FriendsUser friendsUser = friend.friendsUser;
        Preconditions.checkExpressionValueIsNotNull(friendsUser, "friend.friendsUser");
        nameView.setText(friendsUser.getName());
        AvatarImageView avatarView = (AvatarImageView)this.findCachedViewById(R.id.avatar);

        avatarView.setAvatarUrl(friend.friendsUser.avatarUrl);
    }

    @Override
    public View findCachedViewById(int id) {
        // The map is created on the first lookup, not in the constructor.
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
            // A null result is stored too, but the null check above means that id is searched
            // again on the next call.
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public FriendItemViewHolder(View containerView) {
        super(containerView);
        Preconditions.checkParameterIsNotNull(containerView, "containerView");
        this.containerView = containerView;
    }
}
