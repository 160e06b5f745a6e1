/*
 * Searches page titles or content on a background thread and opens the page of a chosen match in
 * ShowTextActivity once a purchase or subscription is present. runSearch runs the database query,
 * and findMatches scans each page, recording every match in parallel lists. The run_thread
 * preference is the stop flag: startSearch commits "true" before starting SearchThread,
 * onBackPressed commits "false", and findMatches checks it between pages and between page parts.
 * The purchase path matches FehrestActivity: showPurchaseDialog, then startPurchase, BillingHelper
 * setup, and launchPurchaseFlow.
 */
package ir.telbelio.motarjemezaer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.BillingHelper;
import app.callback.BillingResult;
import app.callback.BillingSetupListener;
import app.callback.Callback;

import ir.telbelio.motarjemezaer.adapter.SearchHitAdapter;
import ir.telbelio.motarjemezaer.adapter.TreeNodeDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

public class SearchActivity extends Activity {
	static String productName = "motarjem";
	public static int NETWORK_WIFI = 1;
	public static int NETWORK_MOBILE = 2;
	public static int NETWORK_NONE = 0;
	TreeNodeDatabase dbHelper;

	EditText searchEdit;
	String searchText;
    String[] pageParts;
	/**
	 * Filled by findMatches. matchStarts, matchEnds, matchPageNumbers and matchPageIds hold one
	 * entry per match. pageIds and matchCounts hold one entry per page part with at least one
	 * match. resultPageIds holds one entry per page with any match.
	 */
	ArrayList matchStarts, matchEnds, matchPageNumbers, pageIds, matchPageIds, matchCounts, resultPageIds;
	SearchHitAdapter resultsAdapter;
	ProgressBar progressBar;
	Cursor pagesCursor;
	ImageView searchButton;
	ListView resultsList;
	TextView itemsNumberView;
	SharedPreferences.Editor editor;
	/**
	 * Position of the chosen match in the per-match lists, read by openSelectedMatch; this class
	 * never assigns it.
	 */
	int selectedIndex;
	SharedPreferences preferences;
	private String pendingText = "";
	final String premiumKey = "PERIMIUM";
	boolean premiumPurchased = false;
	boolean isSubscribed = false;
	BillingSetupListener setupListener=new SearchConsumeListener(this);
	BillingHelper billingHelper;
	Callback purchaseListener=new PurchaseFinishedListener(this);
	View waitView;
	public static int getNetworkType(Context context) {
		ConnectivityManager cm =

		(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (null != activeNetwork) {

			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)

				return NETWORK_WIFI;

			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)

				return NETWORK_MOBILE;

		}

		return NETWORK_NONE;

	}

	/**
	 * Both queries use the text after PersianTextNormalizer.normalizeLetters, and findMatches then
	 * walks the cursor. onCreate commits search_content as "true", so the title branch runs only
	 * if that preference is changed later.
	 */
	final void runSearch() {
		this.searchText = searchEdit.getText().toString();
		if (preferences.getString("search_content", "true").equals("true")) {
			pagesCursor = dbHelper.searchContent(PersianTextNormalizer.normalizeLetters(searchText));
	
		} else {
			pagesCursor = dbHelper.searchTitles(PersianTextNormalizer.normalizeLetters(searchText));
		}
		findMatches();
		
	}

	private void showDescriptionDialog(String text) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_description);

		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		TextView t = (TextView) dialog.findViewById(R.id.update_description);
		t.setTypeface(typeface);
		t.setText(text);

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	final void showPurchaseDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_ok_no);
		Typeface type = Typeface.createFromAsset(getAssets(), "font/" + preferences.getString("font_style", "BNazanin.ttf"));
		TextView offerView = (TextView) dialog.findViewById(R.id.title_update_ok_no);
		offerView.setTypeface(type);
		float fontSize = (getResources().getDimension(R.dimen.font_size_max) - getResources().getDimension(R.dimen.font_size_min)) / 3;
		fontSize += getResources().getDimension(R.dimen.font_size_min);
		offerView.setTextSize(Float.parseFloat(preferences.getString("font_size", String.valueOf(fontSize))));
		String offerText = readAssetText("font/maryam.ttf");
		offerView.setText(offerText);
		ImageButton btnPrice1 = (ImageButton) dialog.findViewById(R.id.price_1_btn);
		ImageButton btnPrice2 = (ImageButton) dialog.findViewById(R.id.price_2_btn);
		btnPrice1.setOnClickListener(new DialogOpenClickListener(this,dialog));
		btnPrice2.setOnClickListener(new DialogDismissClickListener(this,dialog));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * run_thread is committed as "true" before the thread starts, so a "false" left by an earlier
	 * back press does not stop the new search at once.
	 */
	public void startSearch() {
		searchButton.setEnabled(false);
		searchEdit.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		itemsNumberView.setVisibility(View.VISIBLE);
		editor = preferences.edit();
		editor.putString("run_thread", "true");
		editor.commit();
		new Thread(new SearchThread(this)).start();
	}

	void showError(String message) {
		Log.e("savedPremium",  "**** testbilling Error: " + message);
		showAlert(getString(R.string.error) + " " + message);
	
	}

    /**
     * Without a connection it only shows a message; otherwise it stores the product and wait view
     * and starts BillingHelper setup with a SearchSetupListener. d is dismissed in both cases.
     */
    public void startPurchase(String product,View w,Dialog d) {
    	if ((getNetworkType(this) == NETWORK_NONE)) {
			showDescriptionDialog(getString(R.string.not_connection));
		} else {
			SearchActivity.productName = product;
			waitView=w;
			showWait(true);
			billingHelper =new BillingHelper(this, "YOUR_BILLING_PUBLIC_KEY");
			Log.d("savedPremium",  "Starting setup.");
			billingHelper.startSetup(new SearchSetupListener(this));
		}
		d.dismiss();
    }
	
	  boolean disposeHelper(BillingResult m){
		  m.getDeveloperPayload();
		return true;
	  }
	  
	  void showWait(boolean b) {
	        findViewById(R.id.screen_wait).setVisibility(b ? View.VISIBLE : View.GONE);
	    }
	  
	// Collects every match of the search text, page by page, until the search thread is stopped
	public void findMatches() {
		// Every list is replaced rather than cleared, so each search starts empty; the method runs
		// off the UI thread.
		matchStarts = new ArrayList();
		matchEnds = new ArrayList();
		matchCounts = new ArrayList();
		matchPageNumbers = new ArrayList();
		pageIds = new ArrayList();
		matchPageIds = new ArrayList();
		resultPageIds = new ArrayList();
		// The ids are copied out first because the loop below closes pagesCursor and reuses the
		// field for each page's node row; column 0 holds the id as text.
		int[] ids = new int[pagesCursor.getCount()];
		for (int n = 0; n < pagesCursor.getCount(); n++) {
			pagesCursor.moveToPosition(n);
			ids[n] = Integer.parseInt(pagesCursor.getString(0));
		}
		for (int a = 0; a < ids.length; a++) {
			if (preferences.getString("run_thread", "true").equals("false")) {
				break;
			}
			// Closing before each reassignment keeps one page cursor open at a time.
			pagesCursor.close();
			pagesCursor = dbHelper.getNodeById(ids[a]);
			pagesCursor.moveToFirst();
			if (preferences.getString("search_content", "true").equals("true")) {
				// Column 3 is the content and column 1 the title. The chosen column is split on
				// '%', and the part index p is what each match stores as its page number.
				pageParts = pagesCursor.getString(3).split("%");
			} else {
				pageParts = pagesCursor.getString(1).split("%");
			}
			boolean matchFound = false;
			for (int p = 0; p < pageParts.length; p++) {
				if (preferences.getString("run_thread", "true").equals("false")) {
					break;
				}
				// Text from the first line that starts with '[' onward is dropped before #bc and
				// #cc are removed, so "ab\r\n[x]" keeps only "ab".
				int bracketLineStart = pageParts[p].indexOf("\r\n[");
				String processedPage;
				if (bracketLineStart > -1) {
					processedPage = pageParts[p].substring(0, bracketLineStart);
				} else {
					processedPage = pageParts[p];
				}
				processedPage = processedPage.replace("#bc", "");
				processedPage = processedPage.replace("#cc", "");

				// drop the lines that reference audio files
				String[] pageLines = processedPage.split("\r\n");
				processedPage = "";
				for (int j = 0; j < pageLines.length; j++) {
					if (pageLines[j].indexOf(".mp3") == -1) {
						processedPage += pageLines[j];
						// Kept lines are rejoined with \r\n, but none follows the last source
						// line, so if that line holds ".mp3" the text ends in \r\n: "a" and
						// "b.mp3" give "a\r\n".
						if (j < pageLines.length - 1) {
							processedPage += "\r\n";
						}
					}
				}
				int startSearchFrom = 0;
				int matchCount = 0;
				// Finds successive matches, restarting each search at the previous end; only the
				// search text is normalized here, and the loop stops once a returned end is not
				// greater than its start.
				while (true) {
					Pair matchRange = StringUtils.findMatchRange(processedPage, PersianTextNormalizer.normalizeLetters(searchText),
							startSearchFrom);
					if ((Integer) matchRange.second <= (Integer) matchRange.first) {
						break;
					}
					startSearchFrom = (Integer) matchRange.second;
					matchStarts.add(matchRange.first);
					matchEnds.add(matchRange.second);
					// Views may only be touched on the UI thread, so SearchCountUpdater is posted
					// there after each match.
					runOnUiThread(new SearchCountUpdater(this));
					matchPageNumbers.add(p);
					matchPageIds.add(Integer.parseInt(pagesCursor.getString(0)));
					matchCount++;
				}
				
				// Counts are kept per page part: 2 matches in part 0 and 1 in part 2 of one page
				// add two pageIds entries, with counts 2 and 1, but one resultPageIds entry.
				if (matchCount > 0) {
					pageIds.add(Integer.parseInt(pagesCursor.getString(0)));
					matchCounts.add(matchCount);
					matchFound = true;
				}
			}
			if (matchFound) {
				resultPageIds.add(Integer.parseInt(pagesCursor.getString(0)));

			}
		}
	}

	  void showAlert(String message) {
	        AlertDialog.Builder bld = new AlertDialog.Builder(this);
	        bld.setMessage(message);
	        bld.setNeutralButton(getString(R.string.ok), null);
	        Log.d("savedPremium", "Showing alert dialog: " + message);
	        bld.create().show();
	    }

	public String readAssetText(String fileAddress) {
		BufferedReader reader = null;
		String out = "";
		try {
			reader = new BufferedReader(new InputStreamReader(getAssets().open(fileAddress)));
			String mLine;

			while ((mLine = reader.readLine()) != null) {
				out += mLine + "\n";
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Finds the page-part entry for selectedIndex from running totals of matchCounts: with counts
	 * [2, 3] and selectedIndex 3, the totals are 2 and then 5, and 5 > 3 stops at entry 1.
	 * pageNumber is sent one-based, and startIndex is the match start within the processed part
	 * text.
	 */
	public void openSelectedMatch() {
	
		if (premiumPurchased || isSubscribed) {
			// find the page holding the selected match
			int selectedId = 0;
			int n = 0;
			for (; selectedId < pageIds.size(); selectedId++) {
				n += ((Integer) matchCounts.get(selectedId)).intValue();
				if (n > selectedIndex) {
					break;
				}
			}
			startActivity(new Intent(getApplicationContext(), ShowTextActivity.class).putExtra("id", (Serializable) pageIds.get(selectedId))
					.putExtra("pageNumber", ((Integer) matchPageNumbers.get(selectedIndex)).intValue() + 1)
					.putExtra("startIndex", (Serializable) matchStarts.get(selectedIndex)).putExtra("searchedWord", searchText));

			if (premiumPurchased) {
				SharedPreferences.Editor edit = preferences.edit();
					edit.putBoolean(premiumKey, true);
				edit.commit();
			}
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("savedPremium", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
           if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d("savedPremium", "onActivityResult handled by IABUtil.");
            }
    }
    

	@Override
	public void onBackPressed() {

		// A running findMatches stops at its next page or page-part check; the thread is not
		// interrupted, so it may still be running after finish.
		editor = preferences.edit();
		editor.putString("run_thread", "false");
		editor.commit();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.search);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		preferences = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
		editor = preferences.edit();
		// Each time this screen opens, the search mode is reset to content search.
		editor.putString("search_content", "true");
		editor.putString("search_title", "false");
		editor.commit();
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BNazanin.ttf");
		searchEdit = (EditText) findViewById(R.id.search_all_edt);
		searchButton = (ImageView) findViewById(R.id.search_all_btn);
		progressBar = (ProgressBar) findViewById(R.id.search_progressbar);
		resultsList = (ListView) findViewById(R.id.result_searches_list);
		itemsNumberView = (TextView) findViewById(R.id.items_numbers);
		itemsNumberView.setTypeface(typeface);
		dbHelper = new TreeNodeDatabase(this.getBaseContext());

		resultsAdapter = new SearchHitAdapter(this);
		resultsList.setAdapter(resultsAdapter);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		resultsList.setOnItemClickListener(new SearchResultItemClickListener(this));

	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        if(billingHelper != null) billingHelper.dispose();
        billingHelper =  null;
	}

    public void onSavedUpgradeAppButtonClicked(View view) {
        Log.d("savedPremium", "Upgrade button clicked; launching purchase flow for upgrade.");
        showWait(true); 
        billingHelper.launchPurchaseFlow(this, SearchActivity.productName, 10001, purchaseListener, "gdhassdflsldaslfkahsjahsjakaasa");
    }

}
