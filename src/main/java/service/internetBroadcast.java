/*
 * A broadcast receiver that acts when a mobile or Wi-Fi network is connected or connecting. It
 * re-sends the read and like flags of every stored NotificationEntry to the notify endpoint, then
 * starts SendDataToServer to fetch new messages. markRead and markLiked run blocking HTTP GETs
 * inside onReceive and write to the database only when the request does not return 200, so
 * onReceive has to set database before they are called.
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.notification.NotificationDatabase;
import app.notification.NotificationEntry;
import ir.telbelio.motarjemezaer.G;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class internetBroadcast extends BroadcastReceiver {

    NotificationDatabase database;
    ArrayList messages = new ArrayList();

    /**
     * Returns 1 on HTTP 200; on any other status or an exception it saves (id, "1", "1") and
     * returns 0.
     */
    public int markLiked(String id) {
        String script = "?DeviceId=" + G.deviceId + "&PackId="
                + G.context.getPackageName() + "&MessageId=" + id + "&Like=1";
        String url = "http://notify.example/" + script;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try {
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200)
                return 1;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        database.saveNotification(id, "1", "1");

        return 0;
    }

    /**
     * Checks mobile first, then Wi-Fi; connecting counts as online, and a network type that is not
     * present is skipped.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) G.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Works like markLiked but sends Read=1, and on failure it saves "0" as the third argument.
     */
    public int markRead(String id) {
        String script = "?DeviceId=" + G.deviceId + "&PackId="
                + G.context.getPackageName() + "&MessageId=" + id + "&Read=1";
        String url = "http://notify.example/" + script;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try {
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200)
                return 1;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        database.saveNotification(id, "1", "0");
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        database = new NotificationDatabase(context);
        if (isOnline()) {
            // Each entry is checked for read and for like separately, so an entry flagged for both
            // sends two requests.
            messages = database.getAllNotifications();

            for (int i = 0; i < messages.size(); i++) {
                NotificationEntry msg = (NotificationEntry) messages.get(i);
                if (msg.read.equalsIgnoreCase("1"))
                    markRead(msg.id);
                if (msg.like.equalsIgnoreCase("1"))
                    markLiked(msg.id);
            }

            // The service starts even when no entries are stored, so every online broadcast leads
            // to a fresh fetch.
            context.startService(new Intent(context, SendDataToServer.class));
        }
    }
}
