package app.core;

import com.dradatro.android.me.modules.detail.DetailSleepFragment;

public class SleepCallbackAdapter implements AsyncDataLoader.DataLoaderCallback {
    private final DetailSleepFragment sleepFragment;

    public SleepCallbackAdapter(DetailSleepFragment sleepFragment) {
        this.sleepFragment = sleepFragment;
    }

    @Override
    public void onDataLoaded(Object result) {
        // result must be a SleepDetailData. Any other type throws ClassCastException before the fragment
        // is touched.
        DetailSleepFragment.applySleepData(sleepFragment, (DetailSleepFragment.SleepDetailData) result);
    }
}
