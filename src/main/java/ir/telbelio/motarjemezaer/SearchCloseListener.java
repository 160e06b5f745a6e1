/*
 * Leaves in-page search mode on the text screen. When search is active, it empties the field and
 * swaps the field and close button back for the title and favorite button. It then clears the
 * adapter and hides the soft keyboard. Clicks while search is inactive do nothing.
 */
package ir.telbelio.motarjemezaer;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class SearchCloseListener implements View.OnClickListener {
    final InputMethodManager inputMethodManager;
    final ShowTextActivity activity;

    SearchCloseListener(ShowTextActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchActive) {
            // Clear and exit search mode
            activity.searchEdit.setText("");
            activity.favoriteBtn.setVisibility(ImageView.VISIBLE);
            activity.searchEdit.setVisibility(EditText.INVISIBLE);
            activity.pageTitle.setVisibility(TextView.VISIBLE);
            activity.closeSearchBtn.setVisibility(ImageView.INVISIBLE);
            // The flag is cleared only after setText(""), so text watchers fired by emptying the
            // field still see search as active.
            activity.searchActive = false;
            activity.adapter.clear();

            // The field's window token identifies the window whose keyboard is hidden.
            inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
    }
}
