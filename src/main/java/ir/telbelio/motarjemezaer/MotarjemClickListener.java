/*
 * Starts the purchase of the "motarjem" product from the dialog, handing the clicked view and the
 * dialog to the activity's startPurchase.
 */
package ir.telbelio.motarjemezaer;

import android.app.Dialog;
import android.view.View;

final class MotarjemClickListener implements View.OnClickListener {
    final FehrestActivity activity;
    final Dialog dialog;

    MotarjemClickListener(FehrestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startPurchase("motarjem", v, dialog);
    }
}
