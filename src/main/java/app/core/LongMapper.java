package app.core;

import rx.functions.Func1;

class LongMapper implements Func1<Long, Boolean>
{
	private final InitialSyncActivity mapper;

	public LongMapper(InitialSyncActivity initialSyncActivity) {
        mapper = initialSyncActivity;
    }

	@Override
	public Boolean call(Long id)
	{
		return mapper.shouldContinueSync(id);
	}
}
