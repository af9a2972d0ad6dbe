package app.models;

/** A recorded video as listed by the recorder screen. */
public class VideoItem {
    public String name;
    public String path;
    public String data;
    public String resolution;
    public String size;
    public String dateTaken;
    public String duration;
}
