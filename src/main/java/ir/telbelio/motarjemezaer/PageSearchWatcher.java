/*
 * Keeps the page's search query in step with the search field. Each edit stores the field's full
 * text on the activity and then asks the adapter to re-highlight every row from that text.
 */
package ir.telbelio.motarjemezaer;

import android.text.Editable;
import android.text.TextWatcher;

final class PageSearchWatcher implements TextWatcher {
    final ShowTextActivity activity;

    PageSearchWatcher(ShowTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Highlights every match of the typed text in the page.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.searchText = s.toString();
        activity.adapter.setHighlightQuery(activity.searchText, 0);
    }
}
