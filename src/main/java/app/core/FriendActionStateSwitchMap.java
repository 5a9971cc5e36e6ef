/*
 * Lookup table from each FriendActionState constant's ordinal to a fixed case number, ACCEPTING 1,
 * DECLINING 2 and DEFAULT 3, filled once in the static block so an int switch can branch on the
 * state. Any constant not listed keeps Java's default of 0.
 */
package app.core;

import com.dradatro.android.friends.overview.FriendsOverviewContract;

public final class FriendActionStateSwitchMap {
    public static final int[] $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$iF = new int[FriendsOverviewContract.FriendActionState.values().length];

    static {
        $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$iF[FriendsOverviewContract.FriendActionState.ACCEPTING.ordinal()] = 1;
        $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$iF[FriendsOverviewContract.FriendActionState.DECLINING.ordinal()] = 2;
        $SwitchMap$com$dradatro$android$friends$overview$FriendsOverviewContract$iF[FriendsOverviewContract.FriendActionState.DEFAULT.ordinal()] = 3;
    }
}
