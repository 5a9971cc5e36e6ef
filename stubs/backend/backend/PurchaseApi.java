// Stand-in for the app's backend, which can't be had: premium purchase verification
// (PurchaseGoldRequest). A purchase counts as paid only when a test stored it first through the
// server's admin API (POST /_backend/purchases); everything else is answered 402, unpaid.
package backend;

import com.google.gson.JsonObject;

final class PurchaseApi {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private PurchaseApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("POST", "/purchases/gold", PurchaseApi::verify);
    }

    private static void verify(Http http, String[] g) throws Exception {
        Store.User user = http.legacyUser();
        if (user == null) {
            return;
        }
        JsonObject body = http.json();
        JsonObject purchase = Json.object(body, "purchase");
        JsonObject offer = Json.object(purchase, "offer");
        String sku = Json.string(Json.object(offer, "price"), "sku");
        String receipt = Json.string(Json.object(purchase, "payment"), "receipt");
        Long duration = Json.number(Json.object(offer, "product"), "duration");
        Store.Purchase paid = null;
        for (Store.Purchase p : http.store.purchases) {
            if (p.userId == user.id && p.sku != null && p.sku.equals(sku) && p.receipt != null && p.receipt.equals(receipt)) {
                paid = p;
            }
        }
        if (paid == null) {
            http.legacyError(402, "PURCHASE_NOT_PAID", "no paid purchase with this receipt");
            return;
        }
        if (paid.verifiedAt == null) {
            paid.verifiedAt = System.currentTimeMillis();
            JsonObject subscription = new JsonObject();
            subscription.addProperty("planName", "gold");
            subscription.addProperty("validTo", paid.verifiedAt + (duration == null ? 30 : duration) * DAY);
            subscription.addProperty("paymentProviderText", Json.string(Json.object(purchase, "payment"), "provider"));
            user.subscriptions.add(subscription);
            http.store.changed();
        }
        JsonObject answer = new JsonObject();
        answer.add("purchase", purchase.deepCopy());
        http.legacy(200, answer);
    }

    static boolean hasValidSubscription(Store.User user) {
        long now = System.currentTimeMillis();
        for (JsonObject s : user.subscriptions) {
            Long validTo = Json.number(s, "validTo");
            if (validTo != null && validTo > now) {
                return true;
            }
        }
        return false;
    }
}
