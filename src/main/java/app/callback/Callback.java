/*
 * Listener contract with a single onEvent method receiving an OperationResult and a BillingResult.
 */
package app.callback;

import billing.OperationResult;

public interface Callback {
    public void onEvent(OperationResult result, BillingResult purchase);
}
