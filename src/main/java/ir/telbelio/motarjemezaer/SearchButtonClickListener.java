/*
 * Starts a search when the search field holds at least two characters. Otherwise it clears the
 * result list and shows a toast, either the two-character hint or a request to enter a word. The
 * soft keyboard is hidden afterwards in every case.
 */
package ir.telbelio.motarjemezaer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;
	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		  // For example, "ab" (length 2) searches, "a" gets the two-character hint, and an empty
		  // field gets the enter-a-word message.
		  if (activity.searchEdit.getText().toString().length() > 1) {
              activity.startSearch();
          } else {
              activity.resultsAdapter.clear();
              if(activity.searchEdit.getText().toString().length() ==1){
              	Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.enter_word_with_min_two_character), Toast.LENGTH_LONG).show();
              }else{
              	Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.enter_word_for_search), Toast.LENGTH_LONG).show();
              }
          }
	        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
	      	      Context.INPUT_METHOD_SERVICE);
	      	imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
	}

}
