/*
 * Keeps notification read and like flags in a local SQLite file, stamping each row with the date
 * and time it was saved. saveNotification replaces any row with the same id. getAllNotifications
 * reads every row into NotificationEntry objects and deletes each one as it goes, so the table
 * acts as a queue emptied on each read. Each database method opens its own writable handle and
 * closes it before returning.
 */
package app.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationDatabase extends SQLiteOpenHelper {

    /**
     * The view table has the same id, date and time layout as the notification table, without the
     * read and like columns.
     */
    String tableName = "notification",viewTableName="view";
    public String dateColumn = "date", timeColumn = "time", readColumn = "read", likeColumn = "like", idColumn = "m_id";

    public NotificationDatabase(Context context) {
        super(context, "notification.db", null, 1);
        // Tables are created here with IF NOT EXISTS on every construction rather than in
        // onCreate, so constructing the helper repeatedly is harmless.
        SQLiteDatabase sq = getWritableDatabase();
        sq.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ( " + idColumn + " INTEGER PRIMARY KEY , " + dateColumn + " Text , " + timeColumn + " Text , " + readColumn + " Text , " + likeColumn + " Text )");

        sq.execSQL("CREATE TABLE IF NOT EXISTS " + viewTableName + " ( " + idColumn + " INTEGER PRIMARY KEY , " + dateColumn + " Text , " + timeColumn + " Text )");
        sq.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /** Returns all stored notifications; each one returned is removed from the table. */
    public ArrayList getAllNotifications() {
        SQLiteDatabase sq = getWritableDatabase();
        Cursor c = sq.rawQuery("SELECT * from " + tableName, null);
        ArrayList arr = new ArrayList();
        // An empty table skips the loop and returns an empty list.
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    NotificationEntry n = new NotificationEntry();
                    n.id = c.getString(c.getColumnIndex(idColumn));
                    n.date = c.getString(c .getColumnIndex(dateColumn));
                    n.time = c .getString(c .getColumnIndex(timeColumn));
                    n.like = c.getString(c .getColumnIndex(likeColumn));
                    n.read = c .getString(c.getColumnIndex(readColumn));
                    arr.add(n);

                    deleteNotification(n.id);
                } while (c.moveToNext());
            }
        }
         sq.close();
        c.close();
        return arr;
    }

    public void deleteNotification(String id) {
        SQLiteDatabase sq = getWritableDatabase();
        // The id is bound as an argument, and deleting an id that is not present changes nothing.
        sq.execSQL("DELETE FROM " + tableName + " WHERE " + idColumn + "=?;", new Object[]{id});
        sq.close();
    }

    public void saveNotification(String id, String read, String like) {
        // For an existing id, the row is deleted and the method calls itself once. After the
        // deletion hasNotification returns false, so that second call inserts a fresh row with the
        // current date and time.
        if (!hasNotification(id)) {
            SQLiteDatabase sq = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(likeColumn, like);
            cv.put(this.readColumn, read);
            cv.put(idColumn, id);
            cv.put(dateColumn, getCurrentDate());
            cv.put(timeColumn, getCurrentTime());
            sq.insert(tableName, null, cv);
            sq.close();
        } else {
            deleteNotification(id);
            saveNotification(id, read,like);
        }
    }

    public String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        int min = c.get(Calendar.MINUTE);       // gets minutes
        int second = c.get(Calendar.SECOND);     // gets seconds
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Fields are not zero-padded, so 9 hours, 5 minutes and 7 seconds yields "9:5:7".
        return hour + ":" + min + ":" + second;
    }

    public boolean hasNotification(String id) {
        String sql = "select * FROM " + tableName + " WHERE " + idColumn + "=?;";
        SQLiteDatabase sq = getWritableDatabase();
        // The id is passed as a bound parameter, and a null id becomes the string "null" through
        // String.valueOf.
        Cursor c = sq.rawQuery(sql, new String[]{String.valueOf(id)});
        if (c.getCount() == 0) {
            c.close();
            sq.close();
            return false;
        } else {
            c.close();
            sq.close();
            return true;
        }
    }

    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0 and no field is padded, so day 5 of the third month gives
        // year-2-5.
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        return year + "-" + month + "-" + day;
    }

}
