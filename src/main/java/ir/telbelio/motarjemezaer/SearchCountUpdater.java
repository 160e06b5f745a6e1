/*
 * Runnable that writes the current number of match starts into the activity's item-count view.
 */
package ir.telbelio.motarjemezaer;

final class SearchCountUpdater implements Runnable {
	final SearchActivity activity;
	SearchCountUpdater(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		 activity.itemsNumberView.setText(String.valueOf(activity.matchStarts.size()));
		
	}

}
