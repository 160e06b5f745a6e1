/*
 * List adapter that shows strings in rows inflated from item_fehrest, each in the BYekan asset
 * font at the size held in the font_size preference. Callers supply the data through setItems,
 * which also refreshes the list; until then the list reports zero rows. When the adapter is built
 * with highlighted set, every row also gets the list selector background and black text.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.motarjemezaer.R;

import java.util.ArrayList;

public class FehrestListAdapter extends BaseAdapter {
	
	boolean highlighted;

	Context context;
	ArrayList items;
	FehrestViewHolder viewHolder;
	Typeface typeface;
	SharedPreferences preferences;
	
	public FehrestListAdapter(Context context, boolean highlighted) {
		this.context = context;
		this.highlighted = highlighted;
		items = null;
		typeface = Typeface.createFromAsset(this.context.getAssets(), "font/BYekan.ttf");
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items==null? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
		viewHolder = new FehrestViewHolder(this, convertView);
		viewHolder.textView.setVisibility(View.VISIBLE);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		viewHolder.textView.setTypeface(typeface);
		float fontMin =  context.getResources().getDimension(R.dimen.font_size_min);
		float fontMax =   context.getResources().getDimension(R.dimen.font_size_max);
		// The fallback size lies one third of the way from the minimum to the maximum dimension.
		// For example, with min 12 and max 24 the step is 4 and the fallback is 16.
		float fontStep = (fontMax-fontMin)/3.0f;
        float fallback = fontMin + fontStep;
           
		// The preference is stored as a string and is parsed into a float each time a row is
		// bound.
		viewHolder.textView.setTextSize(Float.parseFloat(preferences.getString("font_size", String.valueOf(fallback))));
		if (highlighted) {
			viewHolder.textView.setBackgroundResource(R.drawable.list_selector);
			viewHolder.textView.setTextColor(Color.BLACK);
		}
		// Each item is cast to CharSequence, so the list given to setItems must hold text values.
		viewHolder.textView.setText((CharSequence)items.get(position));				

		return convertView;
	}

}
