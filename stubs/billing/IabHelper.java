// Stand-in for the in-app billing helper: no store is reachable here, so it answers unpaid; only a test's own call makes a SKU owned; it holds a fixed price list for this app's one SKU, "premium".
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IabHelper {

    /** SKUs a test has set as purchased, with their purchases; nothing else fills it. */
    private static final Map<String, LicenseResponse> purchasedForTest = new HashMap<String, LicenseResponse>();

    /** The store's price list: this app sells one SKU. */
    private static final Map<String, String> prices = Collections.singletonMap("premium", "€1.99");

    private final Handler handler;
    private boolean debugLogging;

    /**
     * base64PublicKey is ignored here; the real helper keeps it to verify each purchase's
     * signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
        handler = new Handler(context.getMainLooper());
    }

    /** For tests only: makes sku owned, bought with developerPayload. */
    public static void setPurchasedForTest(String sku, String developerPayload) {
        purchasedForTest.put(sku, new LicenseResponse(sku, developerPayload));
    }

    /** For tests only: no SKU is owned any more. */
    public static void resetForTest() {
        purchasedForTest.clear();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /** Setup succeeds: the listener hears so on the main thread. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Setup always succeeds here; the real helper binds to the store's billing service and
        // reports a failure when it cannot.
        log("setup");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
            }
        });
    }

    /** The inventory holds the purchases a test has set and the details of the SKUs on the price list. */
    public void queryInventoryAsync(final LicenseCallback listener) {
        log("query inventory");
        final Inventory inventory = new Inventory(purchasedForTest, prices);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."),
                        inventory);
            }
        });
    }

    /** Fails, unless a test has set sku as purchased: then that purchase is handed back. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        log("purchase " + sku);
        // The answer is posted straight to the listener; in the real helper it comes through
        // handleActivityResult after the store's purchase screen.
        final LicenseResponse purchase = purchasedForTest.get(sku);
        final IabResult result = purchase != null ? new IabResult(IabResult.OK, "Success.")
                : new IabResult(IabResult.BILLING_UNAVAILABLE, "Billing unavailable: no store here.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /** No purchase flow starts an activity here, so no result is ours to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Drops the answers not yet delivered. */
    public void dispose() {
        log("dispose");
        handler.removeCallbacksAndMessages(null);
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d("IabHelper", message);
        }
    }
}
