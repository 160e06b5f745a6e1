/*
 * Runs on the UI thread once the search thread ends, whether or not it failed. It acts only while
 * the "run_thread" preference is "true", which is also the default when the preference is unset.
 * On failure, SearchThread commits "false" before posting this update, so after an error this
 * runnable does nothing and the failure update restores the screen.
 */
package ir.telbelio.motarjemezaer;

import android.view.View;
import android.widget.Toast;

final class SearchFinishedUiUpdate implements Runnable {
	public SearchFinishedUiUpdate(SearchThread searchThread) {
		this.searchTask = searchThread;
	}
	final SearchThread searchTask;
    @Override
    public void run() {
    	
    	  if( searchTask.activity.preferences.getString("run_thread","true").equals("true")){
        
	        searchTask.activity.resultsAdapter.setSearchResults(searchTask.activity.matchPageIds, searchTask.activity.matchPageNumbers,
	                searchTask.activity.matchStarts, searchTask.activity.matchEnds);
	        searchTask.activity.searchButton.setEnabled(true);
	        searchTask.activity.searchEdit.setEnabled(true);
	        searchTask.activity.progressBar.setVisibility(View.INVISIBLE);
	        searchTask.activity.itemsNumberView.setVisibility(View.INVISIBLE);
	        searchTask.activity.itemsNumberView.setText("");
	        // A non-empty pageIds list gives a toast built from the sizes of matchStarts and
	        // resultPageIds; otherwise the not-found toast is shown.
	        if(searchTask.activity.pageIds.size()>0)
	        	Toast.makeText(searchTask.activity.getApplicationContext(), searchTask.activity.matchStarts.size() + " " + searchTask.activity.getString(R.string.search_finded_count_all) + " " + searchTask.activity.resultPageIds.size() + " " + searchTask.activity.getString(R.string.search_finded_count_files), Toast.LENGTH_LONG).show();
	        else
	        	Toast.makeText(searchTask.activity.getApplicationContext(), searchTask.activity.getString(R.string.search_not_find) , Toast.LENGTH_LONG).show();
    	  }
    }

}
