package ir.telbelio.motarjemezaer.adapter;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.motarjemezaer.R;

/**
 * Holds the text view of one search row. It is built anew on every getView call.
 */
public class SearchResultViewHolder {
    TextView textView;
    final SearchResultAdapter2 adapter;

    public SearchResultViewHolder(SearchResultAdapter2 adapter, View view) {
        this.adapter = adapter;
        this.textView = (TextView) view.findViewById(R.id.item_search);
    }

}
