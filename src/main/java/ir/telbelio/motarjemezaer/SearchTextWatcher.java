package ir.telbelio.motarjemezaer;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final FehrestActivity activity;

    SearchTextWatcher(FehrestActivity activity) {
        this.activity = activity;
    }

    /**
     * Unused callback.
     */
    @Override
    public void afterTextChanged(Editable s) {}

    /**
     * Unused callback.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Called when text is changed in the search bar.
     * Queries the database for matches and updates the list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searches only the Title column among nodes under bookId. The query is normalized, while
        // the raw text is kept for highlighting.
        if (s.length() > 0) {
            // Normalize the input to match Persian characters
            activity.pageCursor = activity.dbHelper.searchColumnWithinParent(
                PersianTextNormalizer.normalizeLetters(s.toString()),
                "Title",
                activity.bookId
            );
            activity.listAdapter.updateCursor(activity.pageCursor, s.toString());
        } else {
            // Reset list to full contents if search is cleared
            activity.pageCursor = activity.dbHelper.getChildNodes(activity.bookId);
            activity.listAdapter.setCursor(activity.pageCursor);
        }
    }
}
