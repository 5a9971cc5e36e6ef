/*
 * Success callback for a status load. It forwards each emitted status, null included, to
 * PlanActivePresenter.showStatus with the animate flag that was fixed when the load began.
 */
package app.core;

class PlanActiveStatusAction implements ResultConsumer<PlanActiveStatus> {

    private final PlanActivePresenter presenter;
    private final boolean showLoading;

    public PlanActiveStatusAction(PlanActivePresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void accept(PlanActiveStatus result) {
        this.presenter.showStatus(this.showLoading, result);
    }
}
