/*
 * A plain mutable holder; every field is public and starts as null or 0.
 */
package service;

/**
 * One message from the notification server; notificationId is the id it is shown under.
 */
public class PushMessage {
    public String title, text, image, id, position, color;
    public int notificationId;
}
