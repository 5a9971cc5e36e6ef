/*
 * Final consumer of the sleep load chain. It receives the resolved creating application, which may
 * be null, and asks the presenter to render its stored session with it.
 */
package app.core;

import app.core.ApplicationTables.ApplicationEntity;

class SleepDataAction implements ResultConsumer<ApplicationEntity> {
    private final SleepPresenter presenter;

    public SleepDataAction(SleepPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(ApplicationEntity applicationSample) {
        presenter.showSleepSession(applicationSample);
    }
}
