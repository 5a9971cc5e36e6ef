/*
 * Reducer that joins two friend lists through CollectionUtils and returns a List. loadFriends
 * passes its INSTANCE to reduce, so t1 is the list gathered from earlier pages and t2 is the next
 * page's list; both must be non-null.
 */
package app.core;

import io.reactivex.functions.BiFunction;
import com.dradatro.android.friends.model.data.Friend;

import java.util.Collection;
import java.util.List;

final class FriendListMerger<T1, T2, R> implements BiFunction {
    public static final FriendListMerger INSTANCE = new FriendListMerger<>();

    public final List<Friend> mergeFriendLists(List<Friend> t1, List<Friend> t2) {
        Preconditions.checkParameterIsNotNull(t1, "t1");
        Preconditions.checkParameterIsNotNull(t2, "t2");
        return CollectionUtils.toList((Collection) CollectionUtils.plus((Collection) t1, (Iterable) t2));
    }

    @Override
    public Object apply(Object o1, Object o2) {
        return this.mergeFriendLists((List) o1, (List) o2);
    }
}
