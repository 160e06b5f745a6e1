/*
 * Plays the sound for a tapped line of text, using the trimmed line itself as a file name under
 * the assets' sounds folder. A missing file makes playSound throw IOException, which is shown as a
 * short toast.
 */
package ir.telbelio.motarjemezaer;

import android.content.Intent;
import android.widget.Toast;

import ir.telbelio.motarjemezaer.adapter.IndexResultListener;
import ir.telbelio.motarjemezaer.adapter.SoundService;

import java.io.IOException;

final class SoundLineClickListener implements IndexResultListener {

    final ShowTextActivity activity; // Reference to the activity

    SoundLineClickListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int selectedIndex) {
        try {
            // With no player yet, the sound service is started, and SoundCheckRunnable begins
            // playback once the player is prepared.
            if (SoundService.player == null) {
                // Start new playback
                activity.playSound(activity.lines[selectedIndex].trim());
                activity.startService(new Intent(activity, SoundService.class));

            } else if (!SoundService.player.isPlaybackActive()) {
                // Play the new sound if nothing is playing
                activity.playSound(activity.lines[selectedIndex].trim());
                SoundService.player.play();

            } else if (SoundService.player.isPlaybackActive()) {
                // Stop and replay new sound
                SoundService.player.stop();
                // The playing sound is stopped and released before playSound replaces the shared
                // player, so only one plays at a time.
                SoundService.player.release();

                activity.playSound(activity.lines[selectedIndex].trim());
                SoundService.player.play();
            }

        } catch (IOException ex) {
            Toast.makeText(activity, activity.getString(R.string.not_exit_sound), Toast.LENGTH_SHORT).show();
        }
    }
}
