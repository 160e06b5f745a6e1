/*
 * Opens the dashboard and finishes the splash screen. Because it is posted to a Handler, its run
 * executes on the main thread rather than a new thread.
 */
package ir.telbelio.motarjemezaer;

import android.content.Intent;

final class SplashThread extends Thread {
    final SplashScreenActivity activity;

    SplashThread(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, DashboardActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
