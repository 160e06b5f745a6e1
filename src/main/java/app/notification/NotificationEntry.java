package app.notification;

/**
 * Plain holder for one notification row, with every column kept as a String.
 */
public class NotificationEntry {

    public String date;
    public String time;
    public String read;
    public String like;
    public String id;

}
