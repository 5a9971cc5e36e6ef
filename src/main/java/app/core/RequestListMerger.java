/*
 * Reducer for the pending-request pages. Each call joins the list merged so far with the next
 * page's list through CollectionUtils and returns a List; both arguments must be non-null.
 */
package app.core;

import io.reactivex.functions.BiFunction;
import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

final class RequestListMerger<T1,T2,R> implements BiFunction {
    public static final RequestListMerger INSTANCE = new RequestListMerger<>();

    public final List<Friend> mergeRequestLists(List<Friend> t1, List<Friend> t2) {
        Preconditions.checkParameterIsNotNull(t1, "t1");
        Preconditions.checkParameterIsNotNull(t2, "t2");
        return CollectionUtils.toList(CollectionUtils.plus(t1, t2));
    }

    @Override
    public Object apply(Object mergedPages, Object nextPage) {
        return this.mergeRequestLists((List) mergedPages, (List) nextPage);
    }
}
