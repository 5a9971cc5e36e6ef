package at.dradatro.server.comm.resources.data.gold.v2;

import at.dradatro.server.comm.resources.data.gold.GoldPurchase;

/**
 * Answer of a purchase verification: the purchase as the backend recorded it.
 */
public class PurchaseGoldResponseV2 {
    private GoldPurchase purchase;

    public GoldPurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(GoldPurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        return "PurchaseGoldResponseV2 [purchase=" + purchase + "]";
    }
}
