/*
 * Prepared callback registered by the SoundPlayer constructor; it marks that player as prepared
 * when the media player reports readiness.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.media.MediaPlayer;

final class SoundPreparedOnCreateListener implements MediaPlayer.OnPreparedListener {
	final SoundPlayer player;
	SoundPreparedOnCreateListener(SoundPlayer player) {
		this.player = player;
	}
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
	      player.prepared = true;
	}

}
