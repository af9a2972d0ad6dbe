/*
 * Starts the FPS monitor: builds a fresh config, reuses or creates the static overlay, and drives
 * an FpsWorker through Choreographer frame callbacks. stopAll tears down all static state.
 * MonitorOverlay reads the shared config in show().
 */
package app.overlay;

import android.app.Application;
import android.content.Context;
import android.view.Choreographer;

import app.overlay.config.MonitorConfig;

/**
 * runs the FPS monitor and keeps the overlay window that shows the monitors
 */
public class MonitorManager {

    public static MonitorOverlay overlay;
    public static FpsWorker worker;
    public static MonitorConfig config;

    /**
     * starts the FPS monitor: counts the frames the Choreographer draws each second
     */
    public void start(Context context) {
        config = new MonitorConfig();
        if (overlay == null)
            overlay = new MonitorOverlay((Application) context.getApplicationContext(), config);
        overlay.showFps(config);
        // A posted callback cannot be withdrawn, so the old worker's flag makes it drop out at its
        // next frame instead of counting alongside the new one.
        if (worker != null) worker.running = false;
        worker = new FpsWorker();
        Choreographer.getInstance().postFrameCallback(worker);
    }

    /**
     * stops both monitors and removes the overlay window
     */
    public static void stopAll() {
        if (worker != null) worker.running = false;
        worker = null;
        if (overlay != null) overlay.remove();
        overlay = null;
        config = null;
    }

    public static class FpsWorker implements Choreographer.FrameCallback {

        public boolean running = true;
        private long start;
        private int frames;

        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) return;
            // The first frame only sets the start time. For example, 61 frames over 1,016,000,000
            // ns give round(60.04) = 60.
            if (start == 0) {
                start = frameTimeNanos;
            } else {
                frames++;
                long elapsed = frameTimeNanos - start;
                if (elapsed >= 1000000000L) {
                    overlay.fpsView.setText("FPS " + Math.round(frames * 1000000000.0 / elapsed));
                    start = frameTimeNanos;
                    frames = 0;
                }
            }
            // Frame callbacks fire once, so the worker re-posts itself on every frame until
            // stopped.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
