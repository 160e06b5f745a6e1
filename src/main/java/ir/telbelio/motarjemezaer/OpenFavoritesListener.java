package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.view.View;

/**
 * Handler for the "Favorites" button click.
 * Opens the FavoritesActivity to show the list of saved/bookmarked items.
 */
final class OpenFavoritesListener implements View.OnClickListener {
    final DashboardActivity dashboard; // Reference to the dashboard activity

    OpenFavoritesListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Starts the FavoritesActivity when the favorite button is pressed.
     */
    @Override
    public void onClick(View view) {
        // Opens the favourites list with no extras; that screen picks the items itself.
        dashboard.startActivity(
                new Intent(dashboard, FavoritesActivity.class)
        );
    }
}
