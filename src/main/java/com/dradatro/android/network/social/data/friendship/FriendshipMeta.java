package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Meta;

/**
 * Meta of a friendships page: the update time of its last friendship, from which the next page is
 * asked for, and whether more pages follow.
 */
public class FriendshipMeta extends Meta {
    public Long lastUpdatedAt;
    public boolean moreDataAvailable;
}
