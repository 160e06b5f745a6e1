/*
 * Holds a FehrestActivity reference as a BillingSetupListener and overrides no callback methods
 * itself.
 */
package ir.telbelio.motarjemezaer;

import app.callback.BillingSetupListener;

final class FehrestConsumeListener implements BillingSetupListener {
	final FehrestActivity activity;
	FehrestConsumeListener(FehrestActivity activity) {
		this.activity  = activity;
	}

}
