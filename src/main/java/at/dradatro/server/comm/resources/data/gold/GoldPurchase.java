/*
 * Ties a user and an app to an offer and its payment; PurchaseGoldRequest sends one and
 * PurchaseGoldResponseV2 returns one, so the same nested shape of offer (product and price) and
 * payment goes both ways.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * A purchase by a user in an app (key and version): the offer and its payment.
 */
public class GoldPurchase {
    private String userId;
    private String appKey;
    private String appVersion;
    private GoldOffer offer;
    private GoldPayment payment;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public GoldOffer getOffer() {
        return offer;
    }

    public void setOffer(GoldOffer offer) {
        this.offer = offer;
    }

    public GoldPayment getPayment() {
        return payment;
    }

    public void setPayment(GoldPayment payment) {
        this.payment = payment;
    }

    @Override
    public String toString() {
        // Builds its text from the nested toString of GoldOffer and GoldPayment, so the line holds
        // the product, price and payment fields, receipt included.
        return "GoldPurchase [userId=" + userId + ", appKey=" + appKey + ", appVersion=" + appVersion + ", offer=" + offer + ", payment=" + payment + "]";
    }
}
