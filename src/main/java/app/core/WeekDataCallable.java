package app.core;

class WeekDataCallable implements Callable2 {
    private final ConfettiWeekOverviewPresenter presenter;

    public WeekDataCallable(ConfettiWeekOverviewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs the seven-day query each time call is invoked.
     */
    @Override
    public Object call() {
        return presenter.loadWeekRecords();
    }
}
