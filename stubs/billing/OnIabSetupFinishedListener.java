// Stand-in for the in-app billing helper's setup listener: hears the result of startSetup.
package billing;

public interface OnIabSetupFinishedListener {

    void onIabSetupFinished(IabResult result);
}
