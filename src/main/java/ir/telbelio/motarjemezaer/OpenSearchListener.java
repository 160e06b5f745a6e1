package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.view.View;

/**
 * Handler for the "Search" button click.
 * Opens the SearchActivity to allow the user to search the content.
 */
final class OpenSearchListener implements View.OnClickListener {
    final DashboardActivity dashboard; // Reference to the dashboard activity

    OpenSearchListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Starts the SearchActivity when the search button is pressed.
     */
    @Override
    public void onClick(View view) {
        // Opens search with no extras, starting from an empty query.
        dashboard.startActivity(
                new Intent(dashboard, SearchActivity.class)
        );
    }
}
