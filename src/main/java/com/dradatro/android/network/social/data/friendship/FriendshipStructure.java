package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;

/**
 * Body of the friendship endpoints: friendships, with the friends as included users.
 */
public class FriendshipStructure extends CommunicationStructure<FriendshipAttributes, Attributes, FriendshipMeta, CommunicationError> {
    public FriendshipStructure() {
    }

    public FriendshipStructure(boolean prepare) {
        super(prepare);
    }
}
