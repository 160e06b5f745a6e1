/*
 * Restores the search screen after the search thread runs out of memory. It shows the
 * stop-searching toast, publishes the matches gathered so far to the result adapter, re-enables
 * the search button and field, hides the progress bar, and blanks the item count. These are the
 * same steps taken after an ordinary exception.
 */
package ir.telbelio.motarjemezaer;

import android.view.View;
import android.widget.Toast;

final class SearchOutOfMemoryUiUpdate implements Runnable {
	public SearchOutOfMemoryUiUpdate(SearchThread searchThread) {
		this.searchTask = searchThread;
	}
	final SearchThread searchTask;
    @Override
    public void run() {
        Toast.makeText(searchTask.activity.getApplicationContext(), searchTask.activity.getString(R.string.stop_searching), Toast.LENGTH_LONG).show();
        searchTask.activity.resultsAdapter.setSearchResults(searchTask.activity.matchPageIds, searchTask.activity.matchPageNumbers,
                searchTask.activity.matchStarts, searchTask.activity.matchEnds);
        searchTask.activity.searchButton.setEnabled(true);
        searchTask.activity.searchEdit.setEnabled(true);
        searchTask.activity.progressBar.setVisibility(View.INVISIBLE);
        searchTask.activity.itemsNumberView.setVisibility(View.INVISIBLE);
        searchTask.activity.itemsNumberView.setText("");
    }

}
