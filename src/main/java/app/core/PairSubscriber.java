package app.core;

import android.support.v4.util.Pair;

class PairSubscriber implements SW {
    private final WeekOverviewPresenter presenter;

    public PairSubscriber(WeekOverviewPresenter wop) {
        presenter = wop;
    }

    /**
     * Each item must be a Pair, or the cast throws ClassCastException. It is handed to
     * onWeekLoaded.
     */
    @Override
    public void ˎ(Object data) {
        presenter.onWeekLoaded((Pair) data);
    }
}
