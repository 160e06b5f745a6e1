/*
 * Handles the outcome of a purchase flow for FehrestActivity. A failed result, or a purchase that
 * disposeHelper rejects, hides the wait indicator and stops. A successful purchase whose SKU
 * equals the activity's productName marks premium as bought, thanks the user, opens the premium
 * page and hides the wait indicator.
 */
package ir.telbelio.motarjemezaer;

import android.util.Log;

import app.callback.BillingResult;
import app.callback.Callback;
import billing.OperationResult;

final class FehrestPurchaseListener implements Callback {
	final FehrestActivity activity;
	FehrestPurchaseListener(FehrestActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onEvent(OperationResult result, BillingResult purchase) {
        Log.d("savedPremium", "Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            Log.d("savedPremium", "Error purchasing: " + result);
            activity.showWait(false);
            return;
        }
        else if (!activity.disposeHelper(purchase)) {
        	activity.showError(activity.getString(R.string.error_purchasing));
            activity.showWait(false);
            return;
        }

        Log.d("savedPremium", "Purchase successful.");

        // A successful purchase of any other SKU only logs, and the wait indicator stays as it
        // was.
        if (purchase.getSku().equals(activity.productName)) {
            Log.d("savedPremium", "Purchase is premium upgrade. Congratulating user.");
            activity.showAlert(activity.getString(R.string.thank_you));
            activity.premiumPurchased = true;
            activity.openPremiumPage();
            activity.showWait(false);
        }
	}

}
