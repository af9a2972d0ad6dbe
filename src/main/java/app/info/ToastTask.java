/*
 * Shows a toast with the given context, message and duration when run, so the work can be handed
 * to a thread or a Handler.
 */
package app.info;

import android.content.Context;
import android.widget.Toast;

public final class ToastTask implements Runnable {
    public final Context context;
    public final String message;
    public final int duration;

    public ToastTask(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Showing a Toast needs a thread with a Looper, usually the main thread.
        Toast.makeText(context, message, duration).show();
    }
}
