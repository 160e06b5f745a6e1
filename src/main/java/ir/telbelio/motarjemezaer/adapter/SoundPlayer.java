/*
 * Wraps a MediaPlayer that plays one sound from an asset file descriptor and prepares it at
 * construction. The prepared flag records whether the player can start without preparing again.
 * The two prepared listeners set the flag true, while completion and stop clear it under the
 * object's lock. When the flag is clear, play prepares synchronously again before starting.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer  implements MediaPlayer.OnCompletionListener{
 
	MediaPlayer player; 
	public boolean prepared = false;

	public SoundPlayer(AssetFileDescriptor descriptor) {
		player = new MediaPlayer();
	  try {
	    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
	    player.prepare();
	    player.setOnPreparedListener(new SoundPreparedOnCreateListener(this));
	    player.setOnCompletionListener(this);
	  } catch (Exception e) {
		player.release();
		// A setup failure releases the player and is raised as an unchecked exception, so no
		// half-built instance is returned.
		throw new RuntimeException("Couldn't load music, uh oh!");
	  }
	}
  
	public void play() {
	    // A call while sound is already playing is ignored, so the sound does not restart.
	    if (player.isPlaying())
	      return;

	    try {
	      synchronized (this) {
	        if (!this.prepared) {
	          player.prepare();
	          player.setOnPreparedListener(new SoundPreparedOnPlayListener(this));
	        }
	        player.start();
	      }
	    } catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
  }

  public void stop() {
    player.seekTo(0);
    player.pause();
    player.stop();
    // Clearing the flag makes the next play call prepare again, since a stopped MediaPlayer must
    // be prepared before it can start.
    synchronized (this) {
      prepared = false;
    }
  }

  public void pause() {
    player.pause();
  }


  public boolean isPlaybackActive() {
	if (player == null)
	  return false;
	  
	  // Reports playing only while the player is marked prepared, and false when no player exists.
	  return this.prepared ? player.isPlaying() : false;
  }

  public void release() {
    if (player.isPlaying())
      stop();
    player.release();
  }

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	    synchronized (this)
	    {
	      prepared = false;
	    }
	}
}
