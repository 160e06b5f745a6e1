/*
 * List adapter that shows search hits from a cursor, one row per record, displaying column 1
 * trimmed in the BNazanin asset font. The first place where the query occurs, after the query's
 * letters pass through PersianTextNormalizer.normalizeLetters, gets a foreground color span; RLM
 * and LRM marks in the text are ignored for this lookup. updateCursor swaps in a new cursor and
 * query and refreshes the list, and setCursor does the same with an empty query.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.motarjemezaer.PersianTextNormalizer;
import ir.telbelio.motarjemezaer.R;

public class SearchResultAdapter extends BaseAdapter {
	
	Context context;
	Cursor cursor;
	Typeface typeface;
	String fontFileName;
	String query = "";
	
	public SearchResultAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
		fontFileName = "BNazanin.ttf";
		typeface = Typeface.createFromAsset(this.context.getAssets(), "font/" + fontFileName);
	}
	
	public void setCursor(Cursor cursor1) {
		updateCursor(cursor1, "");
	}
	
	public void updateCursor(Cursor cursor1, String query1) {
		// A null cursor keeps the previous one, but the query is still replaced and the list
		// refreshed.
		if (cursor1 != null)
			cursor = cursor1;
		
		query = query1;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Reads the stored cursor directly, so the cursor given at construction must be non-null.
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layInf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layInf.inflate(R.layout.item_fehrest, null);
		}
		// Moving to the row's position first makes the following getString calls read this row.
		cursor.moveToPosition(position);
		SearchResultViewHolder viewHolder = new SearchResultViewHolder(this, convertView);
		viewHolder.textView.setTypeface(typeface);
		Spannable spannedText = new SpannableString(cursor.getString(1).trim());
		// the RLM (U+200F) and LRM (U+200E) marks are replaced by spaces before looking up the query
		int start = cursor.getString(1).trim().replace((char)8207,' ').replace((char)8206,' ').indexOf(PersianTextNormalizer.normalizeLetters(query));
		// Replacing single chars keeps offsets aligned with spannedText. For example, start 5 and
		// query length 3 color chars 5 to 7.
		int end = start + query.length();
		// indexOf returns -1 when the normalized query is absent, and then the text is shown
		// without a span.
		if(start>-1)
			spannedText.setSpan(new ForegroundColorSpan(Color.parseColor("#CDAE72")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		viewHolder.textView.setText(spannedText);				
		viewHolder.textView.setSelected(true);
		return convertView;
	}

}
