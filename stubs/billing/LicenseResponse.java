// Stand-in for the in-app billing helper's purchase: the SKU bought and the developer payload sent with it.
package billing;

public class LicenseResponse {

    private final String sku;
    private final String developerPayload;

    LicenseResponse(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
