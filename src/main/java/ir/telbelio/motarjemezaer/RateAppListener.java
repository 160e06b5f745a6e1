package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Handler for the "Rate App" button click.
 * Opens the Cafe Bazaar page so users can write a comment or rate the app.
 */
final class RateAppListener implements View.OnClickListener {
    final DashboardActivity dashboard; // Reference to the dashboard activity

    RateAppListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Opens the Cafe Bazaar app page using an intent.
     */
    @Override
    public void onClick(View view) {
        // Uses the edit action on the app's Cafe Bazaar page. startActivity throws
        // ActivityNotFoundException if nothing handles it.
        Intent commentIntent = new Intent(
                "android.intent.action.EDIT",
                Uri.parse("http://cafebazaar.ir/app/ir.telbelio.motarjemezaer/?l=fa")
        );
        dashboard.startActivity(commentIntent);
    }
}
