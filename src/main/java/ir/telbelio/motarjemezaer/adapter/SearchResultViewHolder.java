package ir.telbelio.motarjemezaer.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.telbelio.motarjemezaer.R;

/**
 * Holds the text view of one search row, for SearchHitAdapter (item_search) and for
 * SearchResultAdapter (fehrest_list_text). It is built anew on every getView call.
 */
public class SearchResultViewHolder {
    TextView textView;
    final BaseAdapter adapter;

    public SearchResultViewHolder(SearchHitAdapter adapter, View view) {
        this.adapter = adapter;
        this.textView = (TextView) view.findViewById(R.id.item_search);
    }

	/**
	 * A new holder is built per getView call, using the same fehrest_list_text id as
	 * FehrestViewHolder.
	 */
	public SearchResultViewHolder(SearchResultAdapter adapter, View v) {
		this.adapter = adapter;
		textView = (TextView)v.findViewById(R.id.fehrest_list_text);
	}

}
