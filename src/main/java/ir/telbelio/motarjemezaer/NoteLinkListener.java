/*
 * Turns a tapped reference number into a long toast showing the matching entry of the activity's
 * pageContents, with surrounding whitespace trimmed.
 */
package ir.telbelio.motarjemezaer;

import android.widget.Toast;

import ir.telbelio.motarjemezaer.adapter.StringResultListener;

/**
 * Shows note n of font/homa.ttf, counted from 1, for a tapped "(n)" reference.
 */
final class NoteLinkListener implements StringResultListener {

    final ShowTextActivity activity; // Reference to the activity

    NoteLinkListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStringSelected(String value) {
        // The value must be a decimal from 1 to pageContents.length. For example, "(1)" reads
        // pageContents[0].
        Toast.makeText(activity, activity.pageContents[Integer.parseInt(value) - 1].trim(), Toast.LENGTH_LONG).show();
    }
}
