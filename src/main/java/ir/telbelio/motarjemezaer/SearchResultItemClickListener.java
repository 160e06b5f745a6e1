/*
 * Handles taps on search results. The first three rows (indexes 0 to 2) always open. Any other row
 * opens only when the PERIMIUM preference is true; otherwise the purchase dialog is shown.
 */
package ir.telbelio.motarjemezaer;

import android.view.View;
import android.widget.AdapterView;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	SearchResultItemClickListener(SearchActivity activity) {
		this.activity=activity;
		
	}
	@Override
	public void onItemClick(AdapterView av, View view, int index, long id) {
		 activity.selectedIndex = index;
		 if(activity.selectedIndex>=0 && activity.selectedIndex<=2)	{
			 activity.isSubscribed=true;
		 }
		  	activity.premiumPurchased = activity.preferences.getBoolean("PERIMIUM", false);
	        if (!activity.premiumPurchased&& !activity.isSubscribed) {
	            activity.showPurchaseDialog();
	        } else {
	        	activity.openSelectedMatch();
	        	// Reset after opening, so the free flag set for rows 0 to 2 does not carry over to
	        	// the next tap.
	        	activity.isSubscribed=false;
	        }
		
	}

}
