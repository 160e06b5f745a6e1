/*
 * Lists the child nodes of one book node, chosen by the "id" intent extra, and opens a selected
 * node only after a purchase or subscription. onCreate reads the book title and its children from
 * TreeNodeDatabase, then wires the search box, the search toggle and item clicks to listener
 * classes that receive this activity. The purchase path goes showPurchaseDialog, then
 * startPurchase, which creates a BillingHelper and starts its setup. After that,
 * onSavedUpgradeAppButtonClicked launches the purchase flow, and onActivityResult passes results
 * back to the helper. openPremiumPage opens ShowTextActivity for selectedId only while
 * premiumPurchased or isSubscribed is true.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.BillingHelper;
import app.callback.BillingResult;
import app.callback.BillingSetupListener;
import app.callback.Callback;

import ir.telbelio.motarjemezaer.adapter.SearchResultAdapter;
import ir.telbelio.motarjemezaer.adapter.TreeNodeDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FehrestActivity extends Activity {
	/**
	 * Static, so the product stored by startPurchase is shared by all instances and read later
	 * when the purchase flow launches.
	 */
	static String productName = "motarjem";
	public static int NETWORK_WIFI = 1;
	public static int NETWORK_MOBILE = 2;
	public static int NETWORK_NONE = 0;
	TreeNodeDatabase dbHelper;
	Cursor pageCursor;
	int bookId;
	TextView titleView;
	EditText searchEdit;
	boolean searchActive = false;
	View waitView;
	SearchResultAdapter listAdapter;
    /**
     * Node id that openPremiumPage passes to ShowTextActivity; this class never assigns it, so it
     * stays 0 unless set from outside.
     */
    int selectedId;
    private String pendingText = "";
    final String premiumKey = "PERIMIUM";
    boolean premiumPurchased = false;
    boolean isSubscribed = false;
    boolean isEnabled=true;
    Cursor searchCursor;
	SharedPreferences preferences;
	
	BillingSetupListener setupListener=new FehrestConsumeListener(this);
	BillingHelper billingHelper;
	Callback purchaseListener=new FehrestPurchaseListener(this);
	/**
	 * Returns NETWORK_WIFI or NETWORK_MOBILE from the active network's type; no active network, or
	 * any other type such as Ethernet, gives NETWORK_NONE.
	 */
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

	final void showPurchaseDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_ok_no);
		
		Typeface type = Typeface.createFromAsset(getAssets(), "font/" + preferences.getString("font_style", "BNazanin.ttf"));
		TextView offerView = (TextView) dialog.findViewById(R.id.title_update_ok_no);
	
		offerView.setTypeface(type);
		// The default text size sits one third of the way from the min dimension to the max: with
		// min 12 and max 24, (24 - 12) / 3 = 4, plus 12 gives 16. A stored font_size preference
		// overrides it and must parse as a float.
		float fontSize = (getResources().getDimension(R.dimen.font_size_max) - getResources().getDimension(R.dimen.font_size_min)) / 3;
		fontSize += getResources().getDimension(R.dimen.font_size_min);
		offerView.setTextSize(Float.parseFloat(preferences.getString("font_size", String.valueOf(fontSize))));

		String offerText = readAssetText("font/tahoma.ttf");
		offerView.setText(offerText);
		ImageButton btnPrice1 = (ImageButton) dialog.findViewById(R.id.price_1_btn);
		ImageButton btnPrice2 = (ImageButton) dialog.findViewById(R.id.price_2_btn);
		btnPrice1.setOnClickListener(new MotarjemClickListener(this,dialog));
		btnPrice2.setOnClickListener(new DismissDialogListener(this,dialog));
		

		dialog.show();
		// Touches outside the dialog are ignored, so it closes through its buttons or the back
		// key.
		dialog.setCanceledOnTouchOutside(false);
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

	/**
	 * Does nothing unless premiumPurchased or isSubscribed is set; a purchase is also committed to
	 * the default preferences as premiumKey = true.
	 */
	public void openPremiumPage() {
		if (premiumPurchased || isSubscribed) {
			startActivity(new Intent(getApplicationContext(), ShowTextActivity.class).putExtra("id", selectedId));
			if (premiumPurchased) {
				SharedPreferences.Editor edit = preferences.edit();
				edit.putBoolean(premiumKey, true);
				edit.commit();
			}
		}
	}

	
	
	  void showError(String message) {
          Log.e("savedPremium",  "**** testbilling Error: " + message);
          showAlert(getString(R.string.error) + " " + message);
      }

	
    /**
     * With no connection it only shows the not_connection message. Otherwise it stores the product
     * and wait view, shows the wait screen and starts BillingHelper setup, whose result arrives in
     * FehrestSetupListener. d is dismissed in both cases.
     */
    public void startPurchase(String product,View w, Dialog d) {
    	if ((getNetworkType(this) == NETWORK_NONE)) {
			showDescriptionDialog(getString(R.string.not_connection));
		} else {
			FehrestActivity.productName = product;
			waitView=w;
			showWait(true); 
			billingHelper =new BillingHelper(this, "YOUR_BILLING_PUBLIC_KEY");
			Log.d("savedPremium",  "Starting setup.");
			billingHelper.startSetup(new FehrestSetupListener(this));
		}
    	d.dismiss();
    }
    
    void showWait(boolean b) {
        findViewById(R.id.screen_wait).setVisibility(b ? View.VISIBLE : View.GONE);
    }
	
	  boolean disposeHelper(BillingResult m){
		  m.getDeveloperPayload();
		return true;
	  }
	  
    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton(getString(R.string.ok), null);
        Log.d("savedPremium", "Showing alert dialog: " + message);
        bld.create().show();
    }
    
	/**
	 * Appends each line plus "\n", so an asset with lines "a" and "b" gives "a\nb\n"; on any
	 * exception it prints the trace and returns whatever was read so far.
	 */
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
	 * billingHelper gets the result first; only results it reports as not its own go on to the
	 * superclass.
	 */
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.show_lists);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BYekan.ttf");
		bookId = this.getIntent().getIntExtra("id", -1);
		dbHelper = new TreeNodeDatabase(this.getBaseContext());

		pageCursor = dbHelper.getChildNodes(bookId);
		Cursor bookNode = dbHelper.getNodeById(bookId);
		bookNode.moveToFirst();
		titleView = (TextView) findViewById(R.id.page_title_show_list);
		titleView.setTypeface(typeface);
		// Column 1 of the node row holds the title; it is trimmed, and the direction marks U+200F
		// and U+200E are replaced with spaces before display.
		titleView.setText(bookNode.getString(1).trim().replace('\u200f', ' ').replace('\u200e', ' '));
		bookNode.close();
		// showPurchaseDialog reads font_style and font_size from these preferences.
		preferences = PreferenceManager.getDefaultSharedPreferences(FehrestActivity.this);

		ListView listView = (ListView) findViewById(R.id.list_show_list);

		listAdapter = new SearchResultAdapter(this, pageCursor);
		listView.setAdapter(listAdapter);
		searchEdit = (EditText) findViewById(R.id.search_edt_list);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));


		ImageView searchBtn = (ImageView) findViewById(R.id.search_show_list_btn);
		searchBtn.setOnClickListener(new SearchToggleListener(this,searchBtn));

		listView.setOnItemClickListener(new FehrestItemClickListener(this));

	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        if(billingHelper != null) billingHelper.dispose();
        billingHelper =  null;
	}

    /**
     * Relies on startPurchase having created billingHelper. It launches the flow for the static
     * productName with request code 10001, which onActivityResult hands back to the helper, and
     * purchaseListener receives the outcome.
     */
    public void onSavedUpgradeAppButtonClicked(View view) {
        Log.d("savedPremium", "Upgrade button clicked; launching purchase flow for upgrade.");
        showWait(true); 
        billingHelper.launchPurchaseFlow(this, FehrestActivity.productName, 10001, purchaseListener, "gdhassdflsldaslfkahsjahsjakaasa");
    }


}
