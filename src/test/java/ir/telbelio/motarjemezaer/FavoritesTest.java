/*
 * Checks the favourites screen. With no favourites it lists nothing and toasts the empty message.
 * After node 2 is flagged, a pause and resume refreshes the list to show the node by its path, and
 * tapping the row opens the page with id 2.
 */
package ir.telbelio.motarjemezaer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import ir.telbelio.motarjemezaer.adapter.TreeNodeDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void favouritesListByPathRefreshOnResumeAndOpen() {
        // Reuses ReadingTest's reset of every favourite flag, so flags left from earlier runs do
        // not change the count.
        new ReadingTest().noFavourites();
        ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
        FavoritesActivity favorites = controller.get();
        ListView list = (ListView) favorites.findViewById(R.id.list_show_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(favorites.getString(R.string.not_exit_favorites), ShadowToast.getTextOfLatestToast());

        // Flag value 2 marks a favourite. The list does not change on its own; pausing and
        // resuming is what makes it reload.
        new TreeNodeDatabase(favorites).setFolderFlag(2, 2);
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("کتاب/مقدمه کتاب یکم", list.getAdapter().getItem(0).toString());
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ShowTextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("id", -1));
    }
}
