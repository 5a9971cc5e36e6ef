/*
 * Holds a purchase record as eight Preference2 fields, each built with a value type, a key name
 * and a default. saveSnapshot takes the sku, transaction id and purchase screen from its
 * arguments. It copies the page count, previous screen, trigger screen and trigger from the
 * session's current ScreenSnapshot, then logs each field under the tag Gold.
 */
package app.core;

public class PurchasedGoldSnapshot {
    public Preference2<String> sku = new Preference2<String>(String.class, "PurchasedGoldSku", null);
    public Preference2<String> transactionId = new Preference2<String>(String.class, "PurchasedGoldTransactionId", null);

    public Preference2<Integer> pageCount = new Preference2<Integer>(Integer.class, "PurchasedGoldPageCount", 0);
    public Preference2<String> purchaseScreen = new Preference2<String>(String.class, "PurchasedGoldPurchaseScreen", null);

    public Preference2<String> previousScreen = new Preference2<String>(String.class, "PurchasedGoldPreviousScreen", null);
    public Preference2<String> triggerScreen = new Preference2<String>(String.class, "PurchasedGoldTriggerScreen", null);
    public Preference2<String> trigger = new Preference2<String>(String.class, "PurchasedGoldTrigger", null);

    /**
     * Defaults to false and is not written by saveSnapshot.
     */
    public Preference2<Boolean> purchaseMade = new Preference2<Boolean>(Boolean.class, "PurchasedGoldPurchaseMade", false);

    public void saveSnapshot(String sku, String transactionId, String purchaseScreen) {
        this.sku.set(sku);
        this.transactionId.set(transactionId);
        this.purchaseScreen.set(purchaseScreen);

        // The four screen values are read when saveSnapshot is called, so they record the screen
        // state at the moment the purchase is saved.
        ScreenSnapshot screenSnapshotSnapshot = AppSession.getInstance().getScreenSnapshot();
        pageCount.set(screenSnapshotSnapshot.pageCount.get());
        previousScreen.set(screenSnapshotSnapshot.previousScreen.get());
        triggerScreen.set(screenSnapshotSnapshot.triggerScreen.get());
        trigger.set(screenSnapshotSnapshot.trigger.get());

        Logger.d("Gold", "Purchase-Snapshot gets saved...");
        Logger.d("Gold", "sku:\t" + sku);
        Logger.d("Gold", "transactionId:\t" + transactionId);
        Logger.d("Gold", "purchaseScreen:\t" + purchaseScreen);
        Logger.d("Gold", "pageCount:\t" + pageCount);
        Logger.d("Gold", "previousScreen:\t" + previousScreen);
        Logger.d("Gold", "triggerScreen:\t" + triggerScreen);
        Logger.d("Gold", "trigger:\t" + trigger);
    }
}
