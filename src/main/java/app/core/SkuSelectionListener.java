/*
 * Receives the SKU and price type that a price-card button forwards on click.
 */
package app.core;

public interface SkuSelectionListener {
  void onSkuSelected(String sku, int type);
}
