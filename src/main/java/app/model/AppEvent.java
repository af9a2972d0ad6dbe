package app.model;

/** An event posted on the EventBus: what happened and what it carries. */
public class AppEvent {
    public String action;
    public Object data;

    public AppEvent(String action) {
        this.action = action;
    }

    public AppEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
