/*
 * Captures the application context, a main-thread Handler, the device's Android ID and the
 * internal files directory once at startup, so that other classes can read them as static fields.
 */
package ir.telbelio.motarjemezaer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

/**
 * Application class; holds the values that the screens and services read statically.
 */
public class G extends Application {
    public static Context context;
    public static Handler handler;
    public static String deviceId;
    public static String storageDir;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The push tests look for downloaded notification images under this path.
        storageDir = getFilesDir().getPath();
    }
}
