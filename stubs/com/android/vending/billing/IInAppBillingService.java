// Stand-in for the store's in-app billing interface (com.android.vending, a host not rebuilt): the
// calls an app makes on the billing service it binds to (action
// "com.android.vending.billing.InAppBillingService.BIND", package "com.android.vending"). Bundles
// carry "RESPONSE_CODE" (0 ok, 1 user cancelled, 4 item unavailable). The service is reached in
// the app's own process only (no cross-process proxy): asInterface takes the binder's local
// interface.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {

    /** Details of the products of that type (inapp or subs) listed in "ITEM_ID_LIST": "DETAILS_LIST", JSON each. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

    /** "BUY_INTENT": the PendingIntent of the store's purchase screen for that product. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder that a bind answered; null without one. */
        public static IInAppBillingService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
