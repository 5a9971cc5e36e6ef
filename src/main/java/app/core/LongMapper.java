package app.core;

import io.reactivex.functions.Function;

class LongMapper implements Function
{
	private final InitialSyncActivity mapper;

	public LongMapper(InitialSyncActivity initialSyncActivity) {
        mapper = initialSyncActivity;
    }

	@Override
	public Object apply(Object id)
	{
		// Any id that is not a Long throws ClassCastException.
		return mapper.shouldContinueSync((Long) id);
	}
}
