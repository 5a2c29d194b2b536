// Stand-in for the in-app billing helper's purchase listener: hears the result of launchPurchaseFlow.
package billing;

public interface OnIabPurchaseFinishedListener {

    void onIabPurchaseFinished(IabResult result, LicenseResponse purchase);
}
