/*
 * Wraps InitialSyncActivity.shouldContinueSync as an RxJava Func1 predicate, so each Long id is
 * checked against the activity.
 */
package app.core;

import rx.functions.Func1;

class ContinueSyncPredicate implements Func1<Long, Boolean>
{
	private final InitialSyncActivity activity;

	public ContinueSyncPredicate(InitialSyncActivity initialSyncActivity) {
        activity = initialSyncActivity;
    }

	@Override
	public Boolean call(Long id)
	{
		return activity.shouldContinueSync(id);
	}
}
