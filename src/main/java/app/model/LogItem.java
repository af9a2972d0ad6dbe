package app.model;

/** One game session of the history. */
public class LogItem {
    public String id;
    public String packageName;
    public long when;
    public boolean callsBlockEnabled;
    public boolean notificationBlockEnabled;
}
