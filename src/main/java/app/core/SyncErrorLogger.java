package app.core;

class SyncErrorLogger implements SW {
    public static final SyncErrorLogger INSTANCE = new SyncErrorLogger();

    public SyncErrorLogger() {}

    @Override
    public void ˎ(Object t) {
        WeekOverviewPresenter.logReloadError((Throwable) t);
    }
}
