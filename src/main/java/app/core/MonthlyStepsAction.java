/*
 * Passes each monthly steps string from the model's stream to the presenter, which writes it to
 * the view.
 */
package app.core;

class MonthlyStepsAction implements ResultConsumer<String> {
    private final LeaderboardCompactPresenter presenter;

    public MonthlyStepsAction(LeaderboardCompactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String steps) {
        presenter.showMonthlySteps(steps);
    }
}
