/*
 * Shows the dashboard as a portrait, title-less window that keeps the screen on, and attaches a
 * separate click listener to each of its five image buttons, each listener receiving this
 * activity.
 */
package ir.telbelio.motarjemezaer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class DashboardActivity extends Activity {
	public static int VALUE_ZERO=0;
	public static int VALUE_ONE=1;
	public static int VALUE_TWO=2;
	ImageView button1, button2, button3, button4, button5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the framework throws when
		// a window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dashboard);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		button1 = (ImageView) findViewById(R.id.button_1_btn);
		button2 = (ImageView) findViewById(R.id.button_2_btn);
		button3 = (ImageView) findViewById(R.id.button_3_btn);
		button4 = (ImageView) findViewById(R.id.button_4_btn);
		button5 = (ImageView) findViewById(R.id.button_5_btn);
		button1.setOnClickListener(new OpenFehrestListener(this));
		button2.setOnClickListener(new OpenSearchListener(this));
		button3.setOnClickListener(new OpenFavoritesListener(this));
		button4.setOnClickListener(new RateAppListener(this));
		button5.setOnClickListener(new OpenAboutListener(this));
	}
}
