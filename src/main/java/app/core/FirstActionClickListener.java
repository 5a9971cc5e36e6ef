/*
 * Click listener that keeps a SKU selection listener, a SKU and an index, and on each click passes
 * them with the clicked view to PriceCardView.onSecondaryClick.
 */
package app.core;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    private final SkuSelectionListener priceItem;
    private final String priceSku;
    private final int index;

    public FirstActionClickListener(SkuSelectionListener priceItem, String priceSku, int index) {
        this.priceItem = priceItem;
        this.priceSku = priceSku;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        PriceCardView.onSecondaryClick(priceItem, priceSku, index, v);
    }
}
