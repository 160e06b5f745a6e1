/*
 * Runs when billing setup finishes for SearchActivity. A failed setup is only logged, and in
 * either case the upgrade-button handler is then invoked with the activity's wait view.
 */
package ir.telbelio.motarjemezaer;

import android.util.Log;

import billing.OperationResult;
import billing.SetupFinishedListener;

final class SearchSetupListener implements SetupFinishedListener {
	final SearchActivity activity ;
	SearchSetupListener(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSetupFinished(OperationResult result) {
		  Log.d("savedPremium", "Setup finished.");

          if (!result.isSuccess()) {
              // Oh noes, there was a problem.
              Log.d("savedPremium", "Problem setting up In-app Billing: " + result);
          }
         activity.onSavedUpgradeAppButtonClicked(activity.waitView);
		
	}

}
