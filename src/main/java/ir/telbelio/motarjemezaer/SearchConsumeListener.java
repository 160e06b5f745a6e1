/*
 * Holds a SearchActivity reference as a BillingSetupListener and overrides no callback methods
 * itself.
 */
package ir.telbelio.motarjemezaer;

import app.callback.BillingSetupListener;

final class SearchConsumeListener implements BillingSetupListener {
	final SearchActivity activity;
	SearchConsumeListener(SearchActivity activity) {
		this.activity  = activity;
	}

}
