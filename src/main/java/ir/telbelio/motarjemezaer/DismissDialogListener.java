/*
 * Dismisses the dialog it was built with whenever the view it is attached to is clicked.
 */
package ir.telbelio.motarjemezaer;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final FehrestActivity activity;
    final Dialog dialog;

    DismissDialogListener(FehrestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
