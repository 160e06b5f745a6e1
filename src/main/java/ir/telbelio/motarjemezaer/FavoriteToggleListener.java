/*
 * Toggles the shown book node between favorited and not when the favorite button is clicked,
 * keeping the button image, the stored folder flag and a toast in step. A flag of 2 means
 * favorited, and clicking sets it to 0. Any other value counts as not favorited, and clicking sets
 * it to 2.
 */
package ir.telbelio.motarjemezaer;

import android.view.View;
import android.widget.Toast;

final class FavoriteToggleListener implements View.OnClickListener {
    final ShowTextActivity activity;

    FavoriteToggleListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids below 0, used for push messages and the about page, have no node to flag, so only a
        // long toast is shown.
        if (activity.bookId > -1) {
            // Check if item is currently favorited
            if (activity.favoritedb.getFolderFlagById(activity.bookId) == 2) {
                // Unfavorite
                activity.favoriteBtn.setImageResource(R.drawable.btn_un_favorited);
                activity.favoritedb.setFolderFlag(activity.bookId, 0);
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.un_favorited), Toast.LENGTH_SHORT).show();
            } else {
                // Favorite
                activity.favoriteBtn.setImageResource(R.drawable.btn_favorited);
                activity.favoritedb.setFolderFlag(activity.bookId, 2);
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.favorited), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.un_active_favorite), Toast.LENGTH_LONG).show();
        }
    }
}
