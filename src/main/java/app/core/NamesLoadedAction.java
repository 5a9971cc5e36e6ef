/*
 * Receives each combined first/last name pair and hands it to the presenter, which ignores the
 * values and reloads the username and monthly steps.
 */
package app.core;

import android.support.v4.util.Pair;

class NamesLoadedAction implements ResultConsumer<Pair<String, String>> {
    private final LeaderboardCompactPresenter presenter;

    public NamesLoadedAction(LeaderboardCompactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Pair<String, String> pair) {
        presenter.onNamesLoaded(pair);
    }
}
