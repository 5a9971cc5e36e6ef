/*
 * Pairs one GoldProduct with one GoldPrice; GoldPurchase holds it as its offer, so both parts
 * travel inside a purchase that is sent or returned.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * A product at a price.
 */
public class GoldOffer {
    private GoldProduct product;
    private GoldPrice price;

    public GoldProduct getProduct() {
        return product;
    }

    public void setProduct(GoldProduct product) {
        this.product = product;
    }

    public GoldPrice getPrice() {
        return price;
    }

    public void setPrice(GoldPrice price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "GoldOffer [product=" + product + ", price=" + price + "]";
    }
}
