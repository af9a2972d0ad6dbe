package app.model;

/** An installed app as the lists show it. */
public class AppItem {
    public String packageName;
    public String name;
    public boolean checked;
    public boolean isSettingsEnabled;
}
