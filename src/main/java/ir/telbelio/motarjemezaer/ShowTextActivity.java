/*
 * Displays one of three kinds of content as a list of lines: a book page, a push message, or asset
 * text, chosen in onCreate by the "id" and "size" extras. A book node (id 0 or more) is read from
 * the tree database and split into '%'-separated pages, then into lines. A push message comes from
 * the shared notification list and is marked read on the server, while id -2 reads an asset.
 * Listener classes use its package-private fields to toggle favorites, search the page, resize the
 * font and play a sound per line through the shared static player, which this activity pauses on
 * back and on pause.
 */
package ir.telbelio.motarjemezaer;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.notification.NotificationDatabase;

import ir.telbelio.motarjemezaer.adapter.SoundPlayer;
import ir.telbelio.motarjemezaer.adapter.SoundService;
import ir.telbelio.motarjemezaer.adapter.TextListAdapter;
import ir.telbelio.motarjemezaer.adapter.TreeNodeDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import service.PushMessage;
import service.SendDataToServer;

/**
 * The Class ShowTextActivity.
 */
public class ShowTextActivity extends Activity {

    /**
     * The page title.
     */
    TextView pageTitle;

    /**
     * The text.
     */
    ListView text;

    /**
     * The favorite db.
     */
    TreeNodeDatabase favoritedb;
    /**
     * Built over lines in onCreate; the font-size and search-close listeners call its clear.
     */
    TextListAdapter adapter;

    /**
     * The favorite and close-search buttons.
     */
    ImageView favoriteBtn, closeSearchBtn;

    /**
     * The book id, start index, page number and page count.
     */
    int bookId, startIndex, pageNumber, pageCount;

    /**
     * The pages, the page contents and the lines of the shown page.
     */
    String pages[], pageContents[], lines[];

    /**
     * The lines read from an asset.
     */
    ArrayList assetLines;

    /**
     * Cursor on the node row for bookId, used for the pages and the title and closed in onDestroy;
     * it stays null for push and asset content.
     */
    Cursor currentNode;

    /**
     * Push message picked by the "size" extra; its id is what the like and read requests send.
     */
    PushMessage item;

    /**
     * Records a message whose like or read request did not get an HTTP 200 reply.
     */
    NotificationDatabase db;
    /**
     * The preferences.
     */
    SharedPreferences preferences;

    /**
     * Shared by onCreate and the font-size listener to commit preference changes.
     */
    SharedPreferences.Editor editor;

    Handler handler = new Handler();
    EditText searchEdit;
    /**
     * True while the in-page search field replaces the title; SearchCloseListener acts only when
     * it is set.
     */
    boolean searchActive = false;
    String searchText = "";
    String lastSearch = "";
    boolean isCustomFont = false;

    /**
     * Turns on marquee scrolling when the title's character count exceeds the view's current width
     * in pixels, comparing the two numbers directly.
     */
    public void enablingMarq() {
        int maxWidth = pageTitle.getWidth();
        if (pageTitle.getText().toString().length() > (maxWidth)) {
            pageTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        }
    }

    /**
     * Counts the unprepared-player checks made by SoundCheckRunnable; it is reset to 0 when
     * playback starts.
     */
    int soundRetryCount = 0;

    /**
     * Replaces the shared SoundService.player with a new player for sounds/ plus the given name,
     * then posts a check 10 ms later that starts the player once it is prepared. A missing asset
     * makes openFd throw IOException before the player is replaced.
     */
    public void playSound(String enFileName) throws IOException {

        AssetFileDescriptor playFd = getAssets().openFd("sounds/" + enFileName);

        SoundService.player = new SoundPlayer(playFd);
        final Handler handler = new Handler();
        handler.postDelayed(new SoundCheckRunnable(this, handler), 10);

    }

    /**
     * With needsLineBreak, reads the whole asset, puts back the newline that readLine drops, and
     * splits the text on '%' into pageContents. Otherwise each line is stored in assetLines. Read
     * errors are printed and swallowed.
     */
    public void loadAsset(String file, boolean needsLineBreak) {
        try {
            InputStream is = getAssets().open(file);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            // Reset on every call, even in line-break mode, so the second call in onCreate leaves
            // it empty.
            assetLines = new ArrayList();
            if (needsLineBreak) {
                String text = "";
                while ((line = reader.readLine()) != null) {
                    text += line + "\n";
                }
                // For example, an asset read as the lines a and b%c gives the text "a\nb%c\n", so
                // pageContents becomes "a\nb" and "c\n".
                pageContents = text.split("%");
            } else
                while ((line = reader.readLine()) != null) {
                    // Add to text
                    assetLines.add(line);
                }
            is.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET carrying this device, the package and the message id plus Like=1, and returns 1
     * on HTTP 200. Otherwise it saves the message to db and returns 0, so a non-200 reply and a
     * network error end the same way.
     */
    public int sendLike(String msgId) {

        String url = "http://push.example/?DeviceId="
                + G.deviceId + "&PackId=" + getPackageName() + "&MessageId="
                + msgId + "&Like=1";

        HttpClient httpclient = new DefaultHttpClient();

        HttpGet httpget = new HttpGet(url);

        try {
            HttpResponse response = httpclient.execute(httpget);

            if (response.getStatusLine().getStatusCode() == 200) {
                return 1;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.saveNotification(msgId, "1", "1");
        return 0;
    }

    /**
     * Same as sendLike, but sends Read=1 and saves "0" as the last value when the request does not
     * return 200.
     */
    public int sendRead(String msgId) {
        String url = "http://push.example/?DeviceId="
                + G.deviceId + "&PackId=" + getPackageName() + "&MessageId="
                + msgId + "&Read=1";

        HttpClient httpclient = new DefaultHttpClient();

        HttpGet httpget = new HttpGet(url);

        try {
            HttpResponse response = httpclient.execute(httpget);

            if (response.getStatusLine().getStatusCode() == 200) {
                return 1;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.saveNotification(msgId, "1", "0");
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The player is static and outlives this activity, so leaving the screen pauses it.
        if (SoundService.player != null)
            SoundService.player.pause();
        super.onBackPressed();

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.show_text);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Typeface titleTypeface = Typeface.createFromAsset(getAssets(),
                "font/BYekan.ttf");
        // extract values
        bookId = getIntent().getIntExtra("id", -1);

        startIndex = getIntent().getIntExtra("startIndex", -1);
        pageNumber = getIntent().getIntExtra("pageNumber", 1);
        db = new NotificationDatabase(G.context);

        // The "size" extra is used as an index into SendDataToServer.notifications; -1 means no
        // push message.
        final int pushId = getIntent().getIntExtra("size", -1);
        // Initialize shared prefs
        editor = preferences.edit();
        // Stored on every open, including -1 and -2 for content that is not a book node.
        editor.putInt("record_id", bookId);
        editor.commit();
        // wire GUI

        pageTitle = (TextView) findViewById(R.id.page_title_show_text);
        pageTitle.setTypeface(titleTypeface);
        enablingMarq();
        ImageView likeBtn = (ImageView) findViewById(R.id.like_message);

        text = (ListView) findViewById(R.id.list_show_text);

        favoriteBtn = (ImageView) findViewById(R.id.favorite_show_text_btn);
        if (bookId > -1) {
            favoritedb = new TreeNodeDatabase(getBaseContext());

            // Folder flag 2 marks a favorite, matching FavoriteToggleListener.
            if (favoritedb.getFolderFlagById(bookId) == 2)
                favoriteBtn.setImageResource(R.drawable.btn_favorited);

            else
                favoriteBtn.setImageResource(R.drawable.btn_un_favorited);

            currentNode = favoritedb.getNodeById(bookId);
            currentNode.moveToFirst();
            // Column 3 holds the pages joined by '%', and pageNumber is 1-based. So with "p1%p2"
            // and pageNumber 2, the lines come from "p2".
            pages = currentNode.getString(3).split("%");
            pageCount = pages.length;
            lines = pages[pageNumber - 1].split("\\r?\\n");



        }
        // Show push message
        else {
            favoriteBtn.setVisibility(ImageView.INVISIBLE);
            if (pushId >= 0) {
                item = (PushMessage) SendDataToServer.notifications.get(pushId);
                NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Removes the notification that led here, using the id stored in the message.
                nMgr.cancel(item.notificationId);

                (new Handler()).post(new MarkReadRunnable(this));

                likeBtn.setVisibility(ImageView.VISIBLE);

                lines = item.text.split("\\r?\\n");

            } else if (bookId == -2) {
                // Id -2 is the about screen, and each line of the asset becomes one list line.
                loadAsset("font/Zar.ttf", false);
                lines = new String[assetLines.size()];
                for (int i = 0; i < assetLines.size(); i++) {
                    lines[i] = (String) assetLines.get(i);
                }
                pageCount = 1;
            } else {
                // Any other negative id with no push message has nothing to show, so the activity
                // closes and returns before any listeners are wired.
                finish();
                return;
            }

        }

        likeBtn.setOnClickListener(new LikeClickListener(this));

        // set title and startIndex
        if (getIntent().getStringExtra("title") == null) {

            // Without a title extra, the node's column 1 is shown, with right-to-left and
            // left-to-right marks turned into spaces. A push message's own title then replaces
            // either choice.
            pageTitle.setText(currentNode.getString(1).replace('\u200f', ' ')
                    .replace('\u200e', ' '));

        } else {
            pageTitle.setText(getIntent().getStringExtra("title"));
        }
        if (pushId >= 0)
            pageTitle.setText(item.title);

        text.setDividerHeight(0);
        adapter = new TextListAdapter(this, lines, false, false, bookId);
        text.setAdapter(adapter);
        adapter.setItemListener(new SoundLineClickListener(this));
        adapter.setLinkListener(new NoteLinkListener(this));
        if (startIndex >= 0 && searchText.equals("")) {

            int count = 0;

            for (int i = 0; i < lines.length; i++) {
                count += lines[i].length();
                if (count >= startIndex) {
                    adapter.setHighlightQuery(
                            getIntent().getStringExtra("searchedWord"), i);
                    text.setSelection(i);
                    break;
                } else
                    startIndex -= 2;

            }

        }
        // Fills pageContents from this asset as '%'-separated blocks.
        loadAsset("font/homa.ttf", true);

        searchEdit = (EditText) findViewById(R.id.search_edt);
        searchEdit.addTextChangedListener(new PageSearchWatcher(this));
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        closeSearchBtn = (ImageView) findViewById(R.id.close_show_text_btn);
        closeSearchBtn.setOnClickListener(new SearchCloseListener(this, imm));
        findViewById(R.id.search_show_text_btn).setOnClickListener(new SearchOpenListener(this));

        favoriteBtn.setOnClickListener(new FavoriteToggleListener(this));

        SeekBar seekbar = (SeekBar) findViewById(R.id.change_size_seekbar);
        // The bar spans the pixel range between the minimum and maximum font dimensions, and its
        // position is the stored size minus the minimum. With min 12 and max 30 the range is 18.
        // With nothing stored, the default of 12 + 18/3 = 18 gives position 6.
        seekbar.setMax((int) (getResources().getDimension(
                R.dimen.font_size_max) - getResources().getDimension(
                R.dimen.font_size_min)));
        seekbar.setProgress(Integer.parseInt(preferences.getString(
                "font_size", String
                        .valueOf((int) (getResources().getDimension(
                                R.dimen.font_size_min) + ((getResources()
                                .getDimension(R.dimen.font_size_max) - getResources()
                                .getDimension(R.dimen.font_size_min)) / 3))))) - (int) getResources().getDimension(R.dimen.font_size_min));

        seekbar.setOnTouchListener(new FontSizeTouchListener(this));

    }

    @Override
    protected void onDestroy() {
        // Only book content opens a cursor.
        if (currentNode != null)
            currentNode.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing here stops the static player when the screen is covered.
        if (SoundService.player != null)
            SoundService.player.pause();
        super.onPause();

    }

}
