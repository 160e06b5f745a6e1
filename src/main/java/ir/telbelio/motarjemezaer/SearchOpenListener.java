/*
 * Switches the text screen into search mode on click. It shows the search field and its close
 * button, hides the title and favourite star, and sets the searchActive flag.
 */
package ir.telbelio.motarjemezaer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class SearchOpenListener implements View.OnClickListener {
    final ShowTextActivity activity;

    SearchOpenListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Enter search mode; SearchCloseListener undoes it.
        activity.searchEdit.setVisibility(EditText.VISIBLE);
        activity.closeSearchBtn.setVisibility(ImageView.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the title and star in the header, so the
        // layout does not shift when the field appears.
        activity.pageTitle.setVisibility(TextView.INVISIBLE);
        activity.favoriteBtn.setVisibility(ImageView.INVISIBLE);
        activity.searchActive = true;
    }
}
