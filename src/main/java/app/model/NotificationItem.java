package app.model;

/** A notification kept during a game session. */
public class NotificationItem {
    public String packageName;
    public long when;
    public String title;
    public String message;
}
