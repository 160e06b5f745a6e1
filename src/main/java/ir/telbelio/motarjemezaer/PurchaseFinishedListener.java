package ir.telbelio.motarjemezaer;

import android.util.Log;

import app.callback.BillingResult;
import billing.OperationResult;
import app.callback.Callback;

/**
 * Callback listener for when the in-app purchase process finishes.
 * If successful, unlocks premium and continues display.
 */
final class PurchaseFinishedListener implements Callback {

    // Reference to the search activity where purchase occurred
    final SearchActivity searchActivity;

    PurchaseFinishedListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    /**
     * Called when the purchase is complete or any error occurs.
     * @param billingResult result of billing process
     * @param purchase purchase details
     */
    @Override
    public void onEvent(OperationResult billingResult, BillingResult purchase) {
        // Checks run in order: billing failure, then helper verification, then the product name.
        Log.d("savedPremium", "Purchase finished: " + billingResult + ", purchase: " + purchase);

        // If an error occurred during billing
        if (billingResult.isFailure()) {
            Log.d("savedPremium", "Error purchasing: " + billingResult);
            // On failure only the wait indicator is cleared; no message is shown.
            searchActivity.showWait(false);
            return;
        }

        // If helper fails to verify or handle purchase
        if (!searchActivity.disposeHelper(purchase)) {
            searchActivity.showError(searchActivity.getString(R.string.error_purchasing));
            searchActivity.showWait(false);
            return;
        }

        Log.d("savedPremium", "Purchase successful.");

        // If purchase is for the premium product
        if (purchase.getSku().equals(SearchActivity.productName)) {
            Log.d("savedPremium", "Purchase is premium upgrade. Congratulating user.");
            searchActivity.showAlert(searchActivity.getString(R.string.thank_you));
            // Set before openSelectedMatch, which runs next.
            searchActivity.premiumPurchased = true;
            searchActivity.openSelectedMatch();
            searchActivity.showWait(false);
        }
    }
}
