package app.core;

class LoadErrorLogger implements SW {
    public static final LoadErrorLogger INSTANCE = new LoadErrorLogger();

    public LoadErrorLogger() {}

    @Override
    public void ˎ(Object t) {
        WeekOverviewPresenter.logLoadError((Throwable) t);
    }
}
