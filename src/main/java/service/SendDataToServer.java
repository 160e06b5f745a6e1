/*
 * A service that, when created, starts a NotificationLoader against the notify endpoint using this
 * device's id and package name. The loader calls showNotification for each message and stops the
 * service when it is done. The static notifications list is shared with the loader. Each message's
 * index in that list ties together the posted notification, its PendingIntent and the
 * ShowTextActivity extras.
 */
package service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.widget.RemoteViews;

import ir.telbelio.motarjemezaer.G;
import ir.telbelio.motarjemezaer.R;
import ir.telbelio.motarjemezaer.ShowTextActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

@SuppressWarnings("unchecked")
public class SendDataToServer extends Service {


    /**
     * Holds every PushMessage loaded so far; showNotification reads its entries from here by
     * index.
     */
    public static ArrayList notifications = new ArrayList();

    public void showNotification(PushMessage push, int index) {

        RemoteViews content = null;

        // Positions 0 and 1 pick their own layouts; any other value falls back to
        // custom_notification2.
        if (push.position.equalsIgnoreCase("0"))
            content = new RemoteViews(getPackageName(), R.layout.custom_notification0);
        else if (push.position.equalsIgnoreCase("1"))
            content = new RemoteViews(getPackageName(), R.layout.custom_notification1);
        else
            content = new RemoteViews(getPackageName(), R.layout.custom_notification2);

        // DownloadRunnable saves the image under the last part of its URL.
        String image = G.storageDir + "/" + push.image.substring(push.image.lastIndexOf("/") + 1);
        // For example, an image URL ending in /a.png maps to G.storageDir + "/a.png"; the
        // canonical check turns away names whose resolved path leaves that directory.
        if (push.image.length() > 2 && isInStorageDir(image)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(image, options);
            content.setImageViewBitmap(R.id.n_R, bitmap);
            content.setImageViewBitmap(R.id.n_L, bitmap);
        } else {
            content.setImageViewResource(R.id.n_R, R.drawable.icon);
            content.setImageViewResource(R.id.n_L, R.drawable.icon);

        }

        content.setTextViewText(R.id.n_title, push.title);
        content.setTextViewText(R.id.n_text, push.text);

        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.icon, "testi", when);
        notification.contentView = content;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // A random id from 1 to 10000 serves as the notify id and is also recorded on the list
        // entry.
        int num = random.nextInt(10000) + 1;
        Intent resultIntent = new Intent(SendDataToServer.this, ShowTextActivity.class);
        ((PushMessage) notifications.get(index)).notificationId = num;
        resultIntent.putExtra("size", index);
        resultIntent.putExtra("title", push.title);
        // The list index is used as the request code, which gives each message its own
        // PendingIntent with its own extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(SendDataToServer.this, index, resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        notification.contentIntent = resultPendingIntent;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        mNotificationManager.notify(num, notification);
    }

    /**
     * Resolves both paths canonically and requires the storage directory plus a separator as the
     * prefix; any IOException counts as outside.
     */
    private static boolean isInStorageDir(String path) {
        try {
            String basePath = new File(G.storageDir).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String script = "?DeviceId=" + G.deviceId + "&PackId=" + getPackageName() + "&DeviceVer=1.0";
        // The query string already starts with ?, so it follows the endpoint's slash directly; the
        // loader then runs the fetch on a background thread.
        String url = "http://notify.example/" + script;
        new NotificationLoader(this).execute(url);
    }
}
