/*
 * Stand-in for the in-app billing library of the Cafe Bazaar store: one purchase.
 */
package app.callback;

public class BillingResult {
    final String sku;
    final String developerPayload;

    public BillingResult(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return sku;
    }
}
