/*
 * Click handler that asks the search activity to start a purchase of the "motarjem" product,
 * passing along the clicked view and the dialog.
 */
package ir.telbelio.motarjemezaer;

import android.app.Dialog;
import android.view.View;

final class DialogOpenClickListener implements View.OnClickListener {
	final SearchActivity activity;
	final Dialog dialog;
	DialogOpenClickListener(SearchActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		activity.startPurchase("motarjem",v,dialog);
	}

}
