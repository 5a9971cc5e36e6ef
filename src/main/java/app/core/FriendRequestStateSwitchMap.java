/*
 * Maps each FriendRequestState ordinal to a case number, REQUESTING 1, SUCCESS 2 and DEFAULT 3, so
 * code can switch on an int. The static block runs once at class load, and constants not listed
 * read as the array default of 0.
 */
package app.core;

import com.dradatro.android.friends.overview.FriendsOverviewContract;

public final class FriendRequestStateSwitchMap {
    public static final int[] $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$if_ = new int[FriendsOverviewContract.FriendRequestState.values().length];

    static {
        $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$if_[FriendsOverviewContract.FriendRequestState.REQUESTING.ordinal()] = 1;
        $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$if_[FriendsOverviewContract.FriendRequestState.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$if_[FriendsOverviewContract.FriendRequestState.DEFAULT.ordinal()] = 3;
    }
}
