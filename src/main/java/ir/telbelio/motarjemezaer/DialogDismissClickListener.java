/*
 * Click handler that dismisses the dialog passed to its constructor, without touching the activity
 * or starting any purchase.
 */
package ir.telbelio.motarjemezaer;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
	final SearchActivity activity;
	final Dialog dialog;
	DialogDismissClickListener(SearchActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog =dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
