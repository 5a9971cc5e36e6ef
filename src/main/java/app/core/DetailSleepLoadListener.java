/*
 * Loader callback that casts the loaded item to a raw List and passes it, with the stored
 * fragment, to DetailSleepFragment.applySleepTrace; an item that is not a List throws
 * ClassCastException.
 */
package app.core;

import com.dradatro.android.me.modules.detail.DetailSleepFragment;

import java.util.List;

public class DetailSleepLoadListener implements AsyncDataLoader.DataLoaderCallback
{
    private final DetailSleepFragment fragment;

    public DetailSleepLoadListener(DetailSleepFragment detailSleepFragment) {
        fragment = detailSleepFragment;
    }

    @Override
    public void onDataLoaded(Object item) {
        DetailSleepFragment.applySleepTrace(fragment, (List) item);
    }
}
