package ir.telbelio.motarjemezaer.adapter;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.motarjemezaer.R;

/**
 * Holds the text view of a row shown by SearchResultAdapter.
 */
public class SearchResultViewHolder {
	TextView textView;  //text view to display item title 
	final SearchResultAdapter adapter;
	
	/**
	 * A new holder is built per getView call, using the same fehrest_list_text id as
	 * FehrestViewHolder.
	 */
	public SearchResultViewHolder(SearchResultAdapter adapter, View v) {
		this.adapter = adapter;
		textView = (TextView)v.findViewById(R.id.fehrest_list_text);
	}
}
