package at.dradatro.server.comm.resources.data.gold;

/**
 * Asks the backend to verify and record a purchase.
 */
public class PurchaseGoldRequest {
    private GoldPurchase purchase;

    public GoldPurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(GoldPurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        return "PurchaseGoldRequest [purchase=" + purchase + "]";
    }
}
