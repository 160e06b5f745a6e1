/*
 * Stand-in for the in-app billing helper of the Cafe Bazaar store (a billing service, not rebuilt
 * here). It answers unpaid: setup finishes and every purchase fails, except the next purchase of
 * the one sku that a test's own call to succeedNextPurchase names.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import billing.OperationResult;
import billing.SetupFinishedListener;

public class BillingHelper {
    static String paidSku;

    public BillingHelper(Context context, String key) {
    }

    /** For tests only: the next purchase of sku succeeds. */
    public static void succeedNextPurchase(String sku) {
        paidSku = sku;
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new OperationResult(true, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, Callback callback, String payload) {
        if (sku.equals(paidSku)) {
            paidSku = null;
            callback.onEvent(new OperationResult(true, "Success."), new BillingResult(sku, payload));
        } else {
            callback.onEvent(new OperationResult(false, "Not paid."), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
