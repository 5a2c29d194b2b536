// Stand-in for the in-app billing helper's SKU details: a store listing with its price.
package billing;

public class SkuDetails {

    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
