/*
 * Runs Robolectric checks of the FehrestActivity index screen. Helpers open an index by id, fetch
 * its list, and tap a row, returning the activity that the tap started. The tests cover node 1's
 * children opening either a nested index or a page, and the in-list filter, whose Arabic letter
 * forms still match titles and which colours the match. They also cover the premium row: it shows
 * a purchase dialog, reports no connection when offline, and stays closed after a failed purchase.
 * After a successful purchase it stores the PERIMIUM flag and opens the page directly from then
 * on.
 */
package ir.telbelio.motarjemezaer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    static FehrestActivity open(int id) {
        return Robolectric.buildActivity(FehrestActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    static ListView list(FehrestActivity index) {
        return (ListView) index.findViewById(R.id.list_show_list);
    }

    static Intent tap(FehrestActivity index, int position) {
        list(index).performItemClick(null, position, 0);
        // Returns null when the tap started nothing, for example when a dialog is shown instead.
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void indexListsChildrenAndOpensNestedIndexOrPage() {
        FehrestActivity index = open(1);
        assertEquals("فهرست کتاب", index.titleView.getText().toString());
        assertEquals(3, list(index).getAdapter().getCount());

        // Row 1 is a folder, so it opens another index rather than a page.
        Intent nested = tap(index, 1);
        assertEquals(FehrestActivity.class.getName(), nested.getComponent().getClassName());
        assertEquals(3, nested.getIntExtra("id", -1));

        Intent page = tap(index, 0);
        assertEquals(ShowTextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("id", -1));
    }

    @Test
    public void filterMatchesArabicLettersAndCloseRestoresTheList() {
        FehrestActivity index = open(1);
        ListView list = list(index);
        index.findViewById(R.id.search_show_list_btn).performClick();
        assertEquals(View.VISIBLE, index.searchEdit.getVisibility());
        assertEquals(View.INVISIBLE, index.titleView.getVisibility());

        index.searchEdit.setText("يكم");
        // The filtered adapter replaces the full one: two rows match the first query and one
        // matches the second.
        assertEquals(2, list.getAdapter().getCount());
        index.searchEdit.setText("كتاب");
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("مقدمه کتاب یکم", row.getText().toString());
        Spanned text = (Spanned) row.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The colour span starts at character 6, where the query's match begins in the row text.
        assertEquals(6, text.getSpanStart(spans[0]));

        // The same button closes the filter when it is open, which restores all three rows and the
        // title.
        index.findViewById(R.id.search_show_list_btn).performClick();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, index.searchEdit.getVisibility());
        assertEquals(View.VISIBLE, index.titleView.getVisibility());
    }

    @Test
    public void premiumPageAsksForPurchaseAndOpensOncePaid() {
        FehrestActivity index = open(1);
        tap(index, 1);
        // Null, because the premium row shows a dialog instead of starting a page.
        assertNull(tap(index, 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title must equal that asset's text as read by the activity's own reader.
        assertEquals(index.readAssetText("font/tahoma.ttf"), ((TextView) dialog.findViewById(R.id.title_update_ok_no)).getText().toString());
        // The second price button only dismisses the dialog, without buying.
        dialog.findViewById(R.id.price_2_btn).performClick();
        assertFalse(dialog.isShowing());

        ConnectivityManager cm = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the first price button shows the not-connection text instead of
        // starting a purchase.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(index, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.price_1_btn).performClick();
        assertEquals(index.getString(R.string.not_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_description)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(index, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.price_1_btn).performClick();
        // With a network but no purchase set to succeed, the wait screen is hidden again, no page
        // opens, and the flag stays false.
        assertEquals(View.GONE, index.findViewById(R.id.screen_wait).getVisibility());
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(index).getBoolean("PERIMIUM", false));

        // Arms the billing helper so that the next purchase with this key succeeds.
        BillingHelper.succeedNextPurchase("motarjem");
        tap(index, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.price_1_btn).performClick();
        assertEquals(index.getString(R.string.thank_you), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A successful purchase shows the thank-you alert and opens the page with id 5.
        assertEquals(5, shadowOf(index).getNextStartedActivity().getIntExtra("id", -1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(index).getBoolean("PERIMIUM", false));

        Dialog last = ShadowDialog.getLatestDialog();
        assertEquals(5, tap(index, 2).getIntExtra("id", -1));
        // The latest dialog is unchanged: once the flag is set, the tap opens id 5 without showing
        // a new dialog.
        assertTrue(last == ShadowDialog.getLatestDialog());
    }
}
