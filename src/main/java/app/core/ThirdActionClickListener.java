/*
 * Click listener that keeps a SKU selection listener, a SKU and an index, and on each click passes
 * them with the clicked view to PriceCardView.onTertiaryClick.
 */
package app.core;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    private final SkuSelectionListener priceItem;
    private final String priceSku;
    private final int index;

    public ThirdActionClickListener(SkuSelectionListener priceItem, String priceSku, int index) {
        this.priceItem = priceItem;
        this.priceSku = priceSku;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        PriceCardView.onTertiaryClick(priceItem, priceSku, index, v);
    }
}
