package ir.telbelio.motarjemezaer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class SearchToggleListener implements View.OnClickListener {
    final FehrestActivity activity;
    final ImageView imageView;

    SearchToggleListener(FehrestActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // searchActive is true while the search field is shown.
        if (!activity.searchActive) {
            // Hide title and show search field
            activity.titleView.setVisibility(TextView.INVISIBLE);
            activity.searchEdit.setVisibility(EditText.VISIBLE);
            activity.searchActive = true;
            imageView.setImageResource(R.drawable.btn_close);
        } else {
            // Reset to original list and hide search field
            activity.searchEdit.setText("");
            activity.searchEdit.setVisibility(EditText.INVISIBLE);
            activity.titleView.setVisibility(TextView.VISIBLE);
            activity.searchActive = false;
            imageView.setImageResource(R.drawable.btn_search_top);

            // Reload the list
            activity.pageCursor = activity.dbHelper.getChildNodes(activity.bookId);
            activity.listAdapter.setCursor(activity.pageCursor);
        }
    }
}
