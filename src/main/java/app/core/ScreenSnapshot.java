package app.core;

/**
 * The screen context of the running purchase flow: how many pages of the gold screen were seen,
 * the screens it was opened from and what triggered it. PurchasedGoldSnapshot copies these values
 * when a purchase is saved.
 */
public class ScreenSnapshot {
    public Preference2<Integer> pageCount = new Preference2<Integer>(Integer.class, "ScreenSnapshotPageCount", 0);

    public Preference2<String> previousScreen = new Preference2<String>(String.class, "ScreenSnapshotPreviousScreen", null);
    public Preference2<String> callingScreen = new Preference2<String>(String.class, "ScreenSnapshotCallingScreen", null);
    public Preference2<String> triggerScreen = new Preference2<String>(String.class, "ScreenSnapshotTriggerScreen", null);
    public Preference2<String> trigger = new Preference2<String>(String.class, "ScreenSnapshotTrigger", null);
}
