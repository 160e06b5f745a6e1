/*
 * Drives SearchActivity under Robolectric through a real search for one word and checks the
 * results list, the highlighted rows, the toasts for short input, stopping on back, and which hits
 * open their page or go through the purchase dialog. Every test starts from the search helper,
 * which waits for the search to finish before asserting. The purchase test relies on the billing
 * stub failing unless succeedNextPurchase was called just before.
 */
package ir.telbelio.motarjemezaer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Returns the activity after at most 500 rounds of a 10 ms sleep plus a main-looper idle,
     * about 5 seconds, and stops early once the search button is enabled again; a timeout does not
     * fail here, so a slow search shows up as wrong counts in the caller.
     */
    static SearchActivity search(String word) throws InterruptedException {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchEdit.setText(word);
        search.searchButton.performClick();
        for (int i = 0; i < 500 && !search.searchButton.isEnabled(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return search;
    }

    static int spans(TextView view) {
        // The cast throws ClassCastException if the view holds plain unstyled text, and only
        // BackgroundColorSpan is counted, so other styling does not change the result.
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), BackgroundColorSpan.class).length;
    }

    @Test
    public void searchListsEveryMatchWithPathAndCount() throws Exception {
        SearchActivity search = search("نور");
        ListView list = search.resultsList;
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("5 مورد در 3 صفحه یافت شد", ShadowToast.getTextOfLatestToast());
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(1, spans(row));
        assertTrue(row.getText().toString().endsWith("\n\nکتاب/مقدمه کتاب یکم"));

        // The one-letter search is checked right after the click without waiting, so it must be
        // rejected synchronously and must also empty the earlier five results.
        search.searchEdit.setText("ن");
        search.searchButton.performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(search.getString(R.string.enter_word_with_min_two_character), ShadowToast.getTextOfLatestToast());
        search.searchEdit.setText("");
        search.searchButton.performClick();
        assertEquals(search.getString(R.string.enter_word_for_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsTheSearch() throws Exception {
        SearchActivity search = search("نور");
        search.onBackPressed();
        assertTrue(search.isFinishing());
        // Calling runSearch directly after back must leave matchStarts empty, so an activity that
        // is finishing collects no matches.
        search.runSearch();
        assertEquals(0, search.matchStarts.size());
    }

    @Test
    public void firstThreeHitsOpenTheirPageOthersAskForPremium() throws Exception {
        SearchActivity search = search("نور");
        search.resultsList.performItemClick(null, 2, 0);
        // getNextStartedActivity removes the intent it returns, so the null check after the
        // fourth-hit click sees only what that click started.
        Intent hit = shadowOf(search).getNextStartedActivity();
        assertEquals(2, hit.getIntExtra("id", -1));
        assertEquals(2, hit.getIntExtra("pageNumber", -1));
        assertEquals("نور", hit.getStringExtra("searchedWord"));
        ShowTextActivity page = ReadingTest.open(hit);
        assertEquals(1, spans(ReadingTest.row(page, 0)));

        // Position 3 opens no page but shows the purchase dialog, and price_2_btn only closes it.
        search.resultsList.performItemClick(null, 3, 0);
        assertNull(shadowOf(search).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(search.readAssetText("font/maryam.ttf"), ((TextView) dialog.findViewById(R.id.title_update_ok_no)).getText().toString());
        dialog.findViewById(R.id.price_2_btn).performClick();
        assertFalse(dialog.isShowing());

        search.resultsList.performItemClick(null, 3, 0);
        // No succeedNextPurchase call comes before this click, so the stub fails the purchase; the
        // wait screen must be hidden again and no page opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.price_1_btn).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.screen_wait).getVisibility());
        assertNull(shadowOf(search).getNextStartedActivity());

        // The stub forgets the sku after one successful purchase, so this call must come right
        // before the click it is meant for, and the sku must match the one the activity buys.
        BillingHelper.succeedNextPurchase("motarjem");
        search.resultsList.performItemClick(null, 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.price_1_btn).performClick();
        assertEquals(search.getString(R.string.thank_you), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(5, shadowOf(search).getNextStartedActivity().getIntExtra("id", -1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(search).getBoolean("PERIMIUM", false));
    }
}
