package app.core;

import app.core.ApplicationTable.ApplicationSample;

/**
 * Passes the resolved creator app to the presenter, which uses it to choose the session icon.
 */
class SleepDataAction implements ResultConsumer<ApplicationSample> {
    private final SleepPresenter presenter;

    public SleepDataAction(SleepPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(ApplicationSample applicationSample) {
        presenter.showSleepSession(applicationSample);
    }
}
