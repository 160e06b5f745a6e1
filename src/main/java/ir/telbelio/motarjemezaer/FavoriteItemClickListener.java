package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles clicks on favorite items in the list.
 * Opens ShowTextActivity with the selected favorite's content.
 */
final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    // Reference to the parent activity
    final FavoritesActivity favoritesActivity;

    FavoriteItemClickListener(FavoritesActivity favoritesActivity) {
        this.favoritesActivity = favoritesActivity;
    }

    /**
     * Called when an item in the favorites list is clicked.
     * @param parent the AdapterView where click happened
     * @param view the view that was clicked
     * @param position position of the clicked item
     * @param id row id of the clicked item
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Create intent to open ShowTextActivity
        Intent startIntent = new Intent(favoritesActivity.getApplicationContext(), ShowTextActivity.class);

        // Move cursor to the clicked position
        favoritesActivity.cursor.moveToPosition(position);

        // Send the ID of the selected favorite to ShowTextActivity
        startIntent.putExtra("id", Integer.parseInt(favoritesActivity.cursor.getString(0)));
        favoritesActivity.startActivity(startIntent);
    }
}
