/*
 * Exposes the host's PurchaseFlow; GoldActivity implements it by returning its presenter.
 */
package app.core;

public interface BillingProvider {
    PurchaseFlow getPresenter();
}
