/*
 * A service with no binding whose one role is to hold the shared static player; it has no
 * lifecycle code that creates or releases that player.
 */
package ir.telbelio.motarjemezaer.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the player that every text screen shares.
 */
public class SoundService extends Service {
    public static SoundPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
