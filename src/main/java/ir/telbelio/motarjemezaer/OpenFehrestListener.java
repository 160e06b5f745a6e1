package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.view.View;

/**
 * Handler for the "Fehrest" button click.
 * Opens the FehrestActivity to show the list of book content.
 */
final class OpenFehrestListener implements View.OnClickListener {
    final DashboardActivity dashboard; // Reference to the dashboard activity

    OpenFehrestListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Starts the FehrestActivity and passes the ID for the book index.
     */
    @Override
    public void onClick(View view) {
        // The id is fixed at 1, so the index always opens at the same node whichever screen it is
        // launched from.
        dashboard.startActivity(
                new Intent(dashboard, FehrestActivity.class).putExtra("id", 1)
        );
    }
}
