package app.core;

class DaySelectSubscriber implements SW {
    private final WeekOverviewPresenter presenter;

    public DaySelectSubscriber(WeekOverviewPresenter wop) {
        presenter = wop;
    }

    @Override
    public void ˎ(Object today) {
        presenter.showDay((DailySessionData.DailySession) today);
    }
}
