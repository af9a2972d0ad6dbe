/*
 * Manages one window drawn over other apps, holding a vertical stack of an FPS line and a ping
 * line. Both lines stay hidden until showFps or show styles them from MonitorConfig and attaches
 * the window once; remove stops pinging and detaches. The FPS text comes from MonitorManager's
 * frame worker. A background PingWorker times TCP connects and posts the text to the main looper.
 */
package app.overlay;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.config.MonitorConfig;

import com.alratec.igamer.entities.MonitorStyleEntity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * the window drawn over other apps that shows the FPS and ping monitors
 */
public class MonitorOverlay {

    public boolean fpsActive;
    public boolean pingActive;
    public TextView fpsView;
    public TextView pingView;
    public PingWorker pingWorker;

    private MonitorConfig config;
    private final WindowManager windowManager;
    private final LinearLayout container;
    /**
     * Tracks whether the container is in the window manager, so addView and removeView each run
     * once per attachment; adding an already added view throws.
     */
    private boolean attached;

    public MonitorOverlay(Application application, MonitorConfig config) {
        this.config = config;
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        container = new LinearLayout(application);
        container.setOrientation(LinearLayout.VERTICAL);
        fpsView = new TextView(application);
        pingView = new TextView(application);
        fpsView.setVisibility(View.GONE);
        pingView.setVisibility(View.GONE);
        container.addView(fpsView);
        container.addView(pingView);
    }

    /**
     * shows the ping monitor, measured in the background once a second
     */
    public void show() {
        // Prefers the manager's newest config so both lines share one set of styles; otherwise it
        // keeps the config given to the constructor.
        if (MonitorManager.config != null) config = MonitorManager.config;
        applyStyle(pingView, config.pingStyle);
        pingView.setText("ping");
        pingView.setVisibility(View.VISIBLE);
        pingActive = true;
        // Only one ping thread runs per overlay; calling show() again restyles the view but keeps
        // the thread.
        if (pingWorker == null) {
            pingWorker = new PingWorker();
            pingWorker.start();
        }
        attach();
    }

    void showFps(MonitorConfig config) {
        this.config = config;
        applyStyle(fpsView, config.fpsStyle);
        fpsView.setText("FPS");
        fpsView.setVisibility(View.VISIBLE);
        fpsActive = true;
        attach();
    }

    void remove() {
        // Interrupting ends the one-second sleep at once, so the thread exits without waiting out
        // its pause.
        if (pingWorker != null) pingWorker.stop(true);
        pingWorker = null;
        fpsActive = false;
        pingActive = false;
        if (attached) windowManager.removeView(container);
        attached = false;
    }

    private void attach() {
        if (attached) return;
        // Not focusable and not touchable, so the overlay takes no input and touches reach the app
        // below; pinned to the top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(container, params);
        attached = true;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed color string; style.style is
     * a Typeface style, such as 0 for normal or 1 for bold.
     */
    private static void applyStyle(TextView view, MonitorStyleEntity style) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.size);
        view.setTypeface(Typeface.defaultFromStyle(style.style));
        view.setTextColor(Color.parseColor(style.color));
        view.setBackgroundColor(Color.parseColor(style.bgColor));
    }

    /**
     * measures the time of a TCP connect to the configured host and shows it in the ping view
     */
    public class PingWorker extends Thread {

        /**
         * Volatile because stop() writes it from another thread while run() reads it.
         */
        private volatile boolean running = true;
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            while (running) {
                InetSocketAddress address = new InetSocketAddress(MonitorConfig.pingHost, MonitorConfig.pingPort);
                String text;
                try (Socket socket = new Socket()) {
                    long start = System.nanoTime();
                    // A connect that fails or takes longer than 2000 ms shows "-- ms". Nanoseconds
                    // are truncated to whole milliseconds, so 23,900,000 ns show as 23 ms.
                    socket.connect(address, 2000);
                    text = "ping " + (System.nanoTime() - start) / 1000000L + " ms";
                } catch (IOException e) {
                    text = "ping -- ms";
                }
                final String result = text;
                handler.post(() -> {
                    // Checks the flag again on the main thread, so a result queued just before
                    // stop() is not written afterwards.
                    if (running) pingView.setText(result);
                });
                try {
                    // Each round takes the connect time plus one second.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        public void stop(boolean interrupt) {
            running = false;
            if (interrupt) interrupt();
        }
    }
}
