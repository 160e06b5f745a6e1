/*
 * Runs Robolectric checks of the ShowTextActivity text screen for page 2, the about page (id -2),
 * and their actions. The @Before hook clears favourite flags so that each test starts with none.
 * Helpers open a page, bind a row to a fresh view, and fire a row's first clickable span. The
 * tests cover the heading, "(n)" reference and audio rows, paging with "pageNumber", finishing
 * without an id, contact links, the favourite star, and the font-size seek bar. They also cover
 * notes, in-page search highlighting, and the shared player's play, replace, pause and
 * missing-file paths.
 */
package ir.telbelio.motarjemezaer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.telbelio.motarjemezaer.adapter.SoundPlayer;
import ir.telbelio.motarjemezaer.adapter.SoundService;
import ir.telbelio.motarjemezaer.adapter.TreeNodeDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void noFavourites() {
        // Constructed first, because the next line goes through the static database field.
        new TreeNodeDatabase(RuntimeEnvironment.getApplication());
        // Flag 2 marks a favourite, so setting every such row to 0 removes all favourites.
        // FavoritesTest calls this directly to get the same starting state.
        TreeNodeDatabase.database.execSQL("UPDATE TreeNodeItem SET IsFolder=0 WHERE IsFolder=2");
    }

    static ShowTextActivity open(Intent intent) {
        return Robolectric.buildActivity(ShowTextActivity.class, intent).setup().get();
    }

    static ShowTextActivity about() {
        return open(new Intent().putExtra("id", -2).putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.about)));
    }

    static TextView row(ShowTextActivity page, int position) {
        ListView list = (ListView) page.findViewById(R.id.list_show_text);
        // Passing a null view makes getView build a new row each time, so the row reflects the
        // adapter's current state.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_text);
    }

    static Intent tapLink(ShowTextActivity page, int position) {
        TextView row = row(page, position);
        Spanned text = (Spanned) row.getText();
        // Only the first clickable span is fired; each row used here holds one link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(row);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void pageShowsItsLinesWithMarkersLaidOut() {
        ShowTextActivity page = open(new Intent().putExtra("id", 2));
        assertEquals("مقدمه کتاب یکم", page.pageTitle.getText().toString());
        // Page 2 has four rows: a centred heading with a size span, a line with a coloured "(1)"
        // reference, an audio line, and a text line.
        assertEquals(4, page.adapter.getCount());
        TextView heading = row(page, 0);
        assertEquals("به نام خداوند بخشنده مهربان", heading.getText().toString());
        assertEquals(Gravity.CENTER, heading.getGravity());
        assertEquals(1, ((Spanned) heading.getText()).getSpans(0, 1, RelativeSizeSpan.class).length);
        Spanned reference = (Spanned) row(page, 1).getText();
        ForegroundColorSpan[] colour = reference.getSpans(0, reference.length(), ForegroundColorSpan.class);
        assertEquals("(1)", reference.subSequence(reference.getSpanStart(colour[0]), reference.getSpanEnd(colour[0])).toString());

        // pageNumber 2 opens the second page of the same node, which has two rows.
        page = open(new Intent().putExtra("id", 2).putExtra("pageNumber", 2));
        assertEquals(2, page.adapter.getCount());
        assertEquals("در صفحه دوم از نور و امید سخن می‌گوییم.", row(page, 0).getText().toString());
        // Without an id extra, the screen finishes at once.
        assertTrue(open(new Intent()).isFinishing());
    }

    @Test
    public void aboutShowsItsLinesWithoutStar() {
        ShowTextActivity page = about();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about), page.pageTitle.getText().toString());
        assertEquals(5, page.adapter.getCount());
        // The star is invisible on the about page, yet a click still reaches its listener, as the
        // favourite test shows.
        assertEquals(View.INVISIBLE, page.favoriteBtn.getVisibility());
    }

    @Test
    public void contactLinesStartMailDialerAndSms() {
        ShowTextActivity page = about();
        // Rows 2, 3 and 4 of the about page hold the mail, phone and SMS links, and each starts a
        // different intent.
        Intent mail = tapLink(page, 2);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent dial = tapLink(page, 3);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02155500000", dial.getDataString());
        Intent sms = tapLink(page, 4);
        assertEquals("30005550000000", sms.getStringExtra("address"));
    }

    @Test
    public void starTogglesFavouriteAndOnlyToastsOnAbout() {
        ShowTextActivity page = open(new Intent().putExtra("id", 2));
        page.favoriteBtn.performClick();
        // The first tap stores flag 2 for node 2 and shows the favourited icon; the second tap
        // sets the flag back to 0.
        assertEquals(2, page.favoritedb.getFolderFlagById(2));
        assertEquals(page.getString(R.string.favorited), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_favorited, shadowOf(page.favoriteBtn.getDrawable()).getCreatedFromResId());
        page.favoriteBtn.performClick();
        assertEquals(0, page.favoritedb.getFolderFlagById(2));
        assertEquals(page.getString(R.string.un_favorited), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_un_favorited, shadowOf(page.favoriteBtn.getDrawable()).getCreatedFromResId());

        page = about();
        page.favoriteBtn.performClick();
        assertEquals(page.getString(R.string.un_active_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarStoresFontSizeAndRedrawsRows() {
        ShowTextActivity page = open(new Intent().putExtra("id", 2));
        SeekBar seekBar = (SeekBar) page.findViewById(R.id.change_size_seekbar);
        // The bar runs from 0 to 18 and starts at 6. Progress 10 stores "24", so the stored size
        // is the progress plus 14.
        assertEquals(18, seekBar.getMax());
        assertEquals(6, seekBar.getProgress());
        seekBar.setProgress(10);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("24", PreferenceManager.getDefaultSharedPreferences(page).getString("font_size", null));
        // Text size in pixels equals the sp value times scaledDensity, checked with a 0.01
        // tolerance.
        assertEquals(24 * page.getResources().getDisplayMetrics().scaledDensity, row(page, 1).getTextSize(), 0.01);
    }

    @Test
    public void referenceShowsItsNote() {
        ShowTextActivity page = open(new Intent().putExtra("id", 2));
        // Tapping the "(1)" link in row 1 shows note 1 as a toast.
        tapLink(page, 1);
        assertEquals("یادداشت یکم: زائر کسی است که به زیارت می‌رود.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchInPageHighlightsMatchesAndCloseClearsIt() {
        ShowTextActivity page = open(new Intent().putExtra("id", 2));
        page.findViewById(R.id.search_show_text_btn).performClick();
        assertEquals(View.VISIBLE, page.searchEdit.getVisibility());
        assertEquals(View.VISIBLE, page.closeSearchBtn.getVisibility());
        assertEquals(View.INVISIBLE, page.pageTitle.getVisibility());
        // Row 3 and row 1 each contain the query once, so each gets exactly one highlight.
        page.searchEdit.setText("نور");
        Spanned line = (Spanned) row(page, 3).getText();
        assertEquals(1, line.getSpans(0, line.length(), BackgroundColorSpan.class).length);
        line = (Spanned) row(page, 1).getText();
        assertEquals(1, line.getSpans(0, line.length(), BackgroundColorSpan.class).length);
        // A line in which the query starts one character in and is followed by " (" still gets
        // exactly one highlight.
        page.lines[3] = "ننور (";
        line = (Spanned) row(page, 3).getText();
        assertEquals(1, line.getSpans(0, line.length(), BackgroundColorSpan.class).length);

        // Closing search clears every highlight and restores the header views that opening search
        // hid.
        page.closeSearchBtn.performClick();
        line = (Spanned) row(page, 3).getText();
        assertEquals(0, line.getSpans(0, line.length(), BackgroundColorSpan.class).length);
        assertEquals(View.VISIBLE, page.pageTitle.getVisibility());
        assertEquals(View.VISIBLE, page.favoriteBtn.getVisibility());
        assertEquals(View.INVISIBLE, page.searchEdit.getVisibility());
    }

    @Test
    public void audioLinePlaysStopsReplaysAndPausesWithThePage() {
        // Every media source reports a 500 ms duration with no preparation delay, so playback can
        // start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Clears the shared static player that an earlier test may have left behind.
        SoundService.player = null;
        ActivityController<ShowTextActivity> controller = Robolectric.buildActivity(ShowTextActivity.class, new Intent().putExtra("id", 2)).setup();
        ShowTextActivity page = controller.get();
        ListView list = (ListView) page.findViewById(R.id.list_show_text);
        View audio = list.getAdapter().getView(2, null, list);
        // The audio row hides its text view; playback is started through its image.
        assertEquals(View.GONE, audio.findViewById(R.id.item_text).getVisibility());
        audio.findViewById(R.id.image_text).performClick();
        // 100 ms of looper time lets the sound service start and the player begin playing.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(SoundService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
        assertTrue(SoundService.player.isPlaybackActive());

        SoundPlayer first = SoundService.player;
        audio.findViewById(R.id.image_text).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A second tap replaces the shared player with a new one, which plays again.
        assertNotSame(first, SoundService.player);
        assertTrue(SoundService.player.isPlaybackActive());

        controller.pause();
        // Pausing the screen also stops the shared player's playback.
        assertFalse(SoundService.player.isPlaybackActive());

        // Pointing the line at a file that is not there makes the tap show a toast instead of
        // playing.
        page.lines[2] = "none.mp3";
        audio.findViewById(R.id.image_text).performClick();
        assertEquals(page.getString(R.string.not_exit_sound), ShadowToast.getTextOfLatestToast());
    }
}
