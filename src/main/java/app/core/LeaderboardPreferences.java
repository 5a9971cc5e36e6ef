/*
 * Singleton holding the saved positions of the board name, time frame and group spinners, each an
 * Integer preference defaulting to position 0.
 */
package app.core;

public enum LeaderboardPreferences {

    INSTANCE;

    public Preference2<Integer> boardNameSpinnerPosition =
            new Preference2<>(Integer.class, "selectedBoardNameSpinnerPosition", 0);
    public Preference2<Integer> boardTimeFrameSpinnerPosition =
            new Preference2<>(Integer.class, "selectedBoardTimeFrameSpinnerPosition", 0);
    public Preference2<Integer> groupSpinnerPosition =
            new Preference2<>(Integer.class, "selectedGroupSpinnerPosition", 0);
}
