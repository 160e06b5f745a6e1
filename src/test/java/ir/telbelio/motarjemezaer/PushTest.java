/*
 * Drives the push-message flow against a local NotificationServer that serves two JSON messages
 * and a 5x7 PNG from a temp folder. The first test saves read and like marks and fires a
 * connectivity broadcast. It checks that the marks are sent, deleted locally, and that the fetch
 * service starts. It then runs the service, checks both custom notifications, and, once the image
 * has downloaded into G.storageDir, checks that the next fetch shows it. The second test opens a
 * notification's intent in the text screen and checks the title, rows, cancellation, read report,
 * and the like button, which is kept locally when the server is down.
 */
package ir.telbelio.motarjemezaer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.notification.NotificationDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.NotificationServer;
import service.PushMessage;
import service.SendDataToServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Each message's Position picks the notification layout, so "0" and "2" lead to
     * custom_notification0 and custom_notification2. The first Text holds "\r\n", which later
     * gives two rows on the text screen.
     */
    static final String MESSAGES = "[{\"Title\":\"پیام یکم\",\"Text\":\"سطر یکم\\r\\nسطر دوم\",\"Image\":\"http://notify.example/wide.png\","
            + "\"Id\":\"41\",\"Position\":\"0\",\"Color\":\"#FFFFFF\"},"
            + "{\"Title\":\"پیام دوم\",\"Text\":\"متن دوم\",\"Image\":\"\",\"Id\":\"42\",\"Position\":\"2\",\"Color\":\"#FFFFFF\"}]";
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationServer server;
    File images;
    /**
     * Notifications already returned by fetch, so that later calls return only the new ones.
     */
    List<Notification> posted = new ArrayList<Notification>();

    @Before
    public void startServer() throws Exception {
        images = Files.createTempDirectory("images").toFile();
        FileOutputStream out = new FileOutputStream(new File(images, "wide.png"));
        // The width of 5 is checked later to prove that the shown image came from this file.
        Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        server = new NotificationServer(MESSAGES, images).start();
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** Runs the service as the host does and returns the two notifications that it posts. */
    List<Notification> fetch() throws Exception {
        int before = posted.size();
        // Creating the service starts the fetch. The loop polls up to 500 times at 10 ms each,
        // about 5 seconds, idling the main looper until two new notifications exist.
        Robolectric.buildService(SendDataToServer.class).create();
        for (int i = 0; i < 500 && shadowOf(manager).size() < before + 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<Notification> all = new ArrayList<Notification>(shadowOf(manager).getAllNotifications());
        all.removeAll(posted);
        // Sorted by layout id so that the message with position 0 comes first regardless of the
        // order of posting.
        all.sort((a, b) -> a.contentView.getLayoutId() - b.contentView.getLayoutId());
        assertEquals(2, all.size());
        posted.addAll(all);
        return all;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void connectivityChangeResendsMarksAndPostsMessages() throws Exception {
        NotificationDatabase db = new NotificationDatabase(app);
        db.saveNotification("7", "1", "0");
        // Both entries are sent as reads, but only the one whose last argument is "1" is sent as a
        // like.
        db.saveNotification("8", "1", "1");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("7", "8"), server.reads);
        assertEquals(Arrays.asList("8"), server.likes);
        // Marks that were sent are deleted from the local database.
        assertEquals(0, db.getAllNotifications().size());
        assertEquals(SendDataToServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        List<Notification> messages = fetch();
        assertEquals(R.layout.custom_notification0, messages.get(0).contentView.getLayoutId());
        View first = messages.get(0).contentView.apply(app, null);
        assertEquals("پیام یکم", text(first, R.id.n_title));
        assertEquals("سطر یکم\r\nسطر دوم", text(first, R.id.n_text));
        assertEquals(R.layout.custom_notification2, messages.get(1).contentView.getLayoutId());
        assertEquals("پیام دوم", text(messages.get(1).contentView.apply(app, null), R.id.n_title));

        File image = new File(G.storageDir, "wide.png");
        // Waits, up to about 5 seconds, until the downloaded copy reaches the size of the source
        // file.
        for (int i = 0; i < 500 && image.length() < new File(images, "wide.png").length(); i++)
            Thread.sleep(10);
        // Fetching again posts fresh notifications, which now load the saved image.
        first = fetch().get(0).contentView.apply(app, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.n_R)).getDrawable()).getBitmap();
        assertEquals(5, shown.getWidth());
    }

    @Test
    public void notificationOpensMessageMarksItReadAndLikes() throws Exception {
        Notification notification = fetch().get(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // The "size" extra indexes SendDataToServer.notifications, which gives the id used to
        // check that the notification was cancelled.
        int id = ((PushMessage) SendDataToServer.notifications.get(intent.getIntExtra("size", -1))).notificationId;
        ShowTextActivity page = Robolectric.buildActivity(ShowTextActivity.class, intent).setup().get();
        assertEquals("پیام یکم", page.pageTitle.getText().toString());
        // Two rows, because the message text's "\r\n" splits it into lines.
        assertEquals(2, page.adapter.getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.like_message).getVisibility());
        assertNull(shadowOf(manager).getNotification(id));
        ShadowLooper.idleMainLooper();
        // Opening the message reports its id, 41, to the server as read.
        assertEquals(Arrays.asList("41"), server.reads);

        page.findViewById(R.id.like_message).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("41"), server.likes);

        // With the server stopped, the like cannot be sent, so it is kept in the local database
        // for a later resend.
        server.stop();
        server = null;
        page.findViewById(R.id.like_message).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new NotificationDatabase(app).hasNotification("41"));
    }
}
