/*
 * Lists the rows returned by TreeNodeDatabase.getFolders, showing column 8 of each row as a
 * SpannableString. onCreate creates the favorites list and the adapter once and binds the first
 * query. onResume closes the previous cursor and queries again, so returning to this screen shows
 * the current rows. loadFavorites refills the same ArrayList in place, so the adapter is handed
 * the same list object every time.
 */
package ir.telbelio.motarjemezaer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ir.telbelio.motarjemezaer.adapter.FehrestListAdapter;
import ir.telbelio.motarjemezaer.adapter.TreeNodeDatabase;

import java.util.ArrayList;

public class FavoritesActivity extends Activity {
	ListView listView;
	TreeNodeDatabase dbHelper;
	Cursor cursor;
	ArrayList favorites;
	FehrestListAdapter adapter;

	/**
	 * Clears the shared favorites list and adds one entry per cursor row, in cursor order, so an
	 * empty cursor leaves it empty; favorites must already exist, which onCreate ensures.
	 */
	public ArrayList loadFavorites(Cursor folders) {

		favorites.clear();
		folders.moveToFirst();
		for (int n = 0; n < folders.getCount(); n++) {
			folders.moveToPosition(n);
			favorites.add(new SpannableString(folders.getString(8)));
		}
		return favorites;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.show_lists);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BYekan.ttf");
		TextView titleView = (TextView) findViewById(R.id.page_title_show_list);
		titleView.setTypeface(typeface);
		titleView.setText(getString(R.string.favorite_title));
		ImageView searchBtn = (ImageView) this.findViewById(R.id.search_show_list_btn);
		searchBtn.setVisibility(View.INVISIBLE);
		listView = (ListView) findViewById(R.id.list_show_list);

		dbHelper = new TreeNodeDatabase(getBaseContext());

		favorites = new ArrayList();
		adapter = new FehrestListAdapter(this, false);
		listView.setAdapter(adapter);
		cursor = dbHelper.getFolders();
		adapter.setItems(loadFavorites(cursor));
		// With no rows the adapter still gets an empty list; the toast is the only extra feedback.
		if (cursor.getCount() == 0) {
			Toast.makeText(this, getString(R.string.not_exit_favorites), Toast.LENGTH_SHORT).show();
		}
		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after the first onCreate, so this re-query replaces the cursor
		// opened there; the adapter check keeps it from running before onCreate has set up the
		// cursor and helper.
		if (adapter != null) {
			cursor.close();
			cursor = dbHelper.getFolders();
			adapter.setItems(loadFavorites(cursor));
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
