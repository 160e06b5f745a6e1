/*
 * Handles a tap on a row of the index list. It reads the row's id from column 0 of the page cursor
 * and asks the database for that node's children. A node with children opens a nested index; a
 * leaf either opens its page or shows the purchase dialog. The activity's selectedId,
 * isSubscribed, premiumPurchased and isEnabled fields carry this decision into openPremiumPage and
 * showPurchaseDialog.
 */
package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FehrestItemClickListener implements AdapterView.OnItemClickListener {
    final FehrestActivity activity;

    FehrestItemClickListener(FehrestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.pageCursor.moveToPosition(position);
        activity.selectedId = Integer.parseInt(activity.pageCursor.getString(0));
        activity.searchCursor = activity.dbHelper.getChildNodes(activity.selectedId);

        // If the selected ID is less than 5, mark as subscribed
        if (activity.selectedId < 5) {
            // Nodes with ids below 5 are free, so a leaf among them opens without a purchase.
            activity.isSubscribed = true;
        }

        // The flag is re-read on each tap, so a purchase made since the last tap takes effect.
        activity.premiumPurchased = activity.preferences.getBoolean("PERIMIUM", false);

        // If it has children, open a nested FehrestActivity
        if (activity.searchCursor.getCount() > 0) {
            activity.startActivity(
                new Intent(activity.getApplicationContext(), FehrestActivity.class)
                    .putExtra("id", Integer.parseInt(activity.pageCursor.getString(0)))
            );
            // Reset after navigating so that a free id does not unlock the next tap.
            activity.isSubscribed = false;
        } else {
            // If no premium or subscription, show purchase dialog
            if (!activity.premiumPurchased && !activity.isSubscribed) {
                activity.showPurchaseDialog();
            } else {
                // Open the page directly
                activity.isEnabled = true;
                activity.openPremiumPage();
                activity.isSubscribed = false;
            }
        }
        // Closed on every path, since only its row count was needed.
        activity.searchCursor.close();
    }
}
