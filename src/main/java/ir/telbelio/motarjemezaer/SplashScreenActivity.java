/*
 * Shows the full-screen portrait splash layout, then posts a SplashThread on the main looper to
 * open the dashboard after splashDelay.
 */
package ir.telbelio.motarjemezaer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends Activity {
    /**
     * Milliseconds before the dashboard opens.
     */
    private int splashDelay = 1500;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Handler().postDelayed(new SplashThread(this), splashDelay);
    }
}
