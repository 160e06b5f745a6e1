/*
 * Polls the shared player after playSound and starts it once it reports prepared. Each unprepared
 * check increments soundRetryCount and reposts itself 500 ms later, and polling stops at 4.
 * Starting at 10 ms, prepared is checked at 10, 510, 1010 and 1510 ms.
 */
package ir.telbelio.motarjemezaer;

import android.os.Handler;

import ir.telbelio.motarjemezaer.adapter.SoundService;

final class SoundCheckRunnable implements Runnable {
    final Handler handler;
    final ShowTextActivity activity;

    SoundCheckRunnable(ShowTextActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (activity.soundRetryCount < 4) {
            if (SoundService.player != null && !SoundService.player.isPlaybackActive()) {
                if (SoundService.player.prepared) {
                    activity.soundRetryCount = 0;
                    SoundService.player.play();
                } else {
                    activity.soundRetryCount++;
                    handler.postDelayed(this, 500);
                }
            }
        }
    }
}
