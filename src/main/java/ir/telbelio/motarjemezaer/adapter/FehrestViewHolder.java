package ir.telbelio.motarjemezaer.adapter;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.motarjemezaer.R;

/**
 * Holds the text view of a row shown by FehrestListAdapter.
 */
public class FehrestViewHolder {
	TextView textView;  //text view to display item title 
	final FehrestListAdapter adapter;
	/**
	 * A new holder is built on every getView call; it looks up fehrest_list_text in the row.
	 */
	public FehrestViewHolder(FehrestListAdapter adapter, View v) {
		this.adapter = adapter;
		textView = (TextView)v.findViewById(R.id.fehrest_list_text);
	}
}
