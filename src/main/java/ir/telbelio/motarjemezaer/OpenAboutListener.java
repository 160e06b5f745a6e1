package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.view.View;

/**
 * Handler for the "About" button click.
 * Opens the ShowTextActivity with the about content from assets.
 */
final class OpenAboutListener implements View.OnClickListener {
    final DashboardActivity dashboard; // Reference to the dashboard activity

    OpenAboutListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Starts ShowTextActivity with ID -2 and title as "About" for About view.
     */
    @Override
    public void onClick(View view) {
        // Id -2 selects the asset-backed about page. The title must be passed because that page
        // has no database row to take it from.
        dashboard.startActivity(
                new Intent(dashboard, ShowTextActivity.class)
                        .putExtra("id", -2)
                        .putExtra("title", dashboard.getString(R.string.about))
        );
    }
}
