/*
 * Records the screen into an MP4 through a MediaRecorder fed by a MediaProjection virtual display,
 * and registers the file in the MediaStore. onStartCommand dispatches on the intent action: start
 * goes foreground and schedules startRecording after the timer delay, while stop, pause and resume
 * act on the running recorder. The main-looper handler is shared, so a stop during the countdown
 * can cancel the pending start. mediaRecorder stays null until startRecording creates it, and the
 * stop, pause and resume branches use that to tell whether recording has begun. The timing fields
 * let stopRecording store a duration that leaves the paused stretches out.
 */
package com.alratec.igamer.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.model.AppEvent;

import com.alratec.igamer.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Service that records the screen into the GamerCaptures folder. <p/>
 * Started by RecorderFragment with the start (after the timer delay), stop, pause and resume actions;
 * each one done is posted as an AppEvent. The finished video is added to the MediaStore.
 */
public class RecorderService extends Service {

    /**
     * Used both to create the notification channel and to build the notification, so the two
     * always match.
     */
    public String channelId = "ScreenRecorderChannel";
    /**
     * Main-looper handler that holds the delayed start and runs the projection callback; the stop
     * branch clears all its pending messages.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public MediaRecorder mediaRecorder;
    /**
     * MediaStore row made in startRecording; stopRecording updates it with size, duration and
     * resolution.
     */
    public Uri videoUri;
    /**
     * Open read-write descriptor on videoUri that the recorder writes into; stopRecording reads
     * its size before closing it.
     */
    public ParcelFileDescriptor videoDescriptor;
    public int videoWidth;
    public int videoHeight;
    /**
     * elapsedRealtime when the recorder started, the base of the stored duration.
     */
    public long startTime;
    /**
     * elapsedRealtime at the start of the current pause, 0 while not paused; pausedDuration sums
     * the finished pauses.
     */
    public long pauseTime;
    public long pausedDuration;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every branch returns START_NOT_STICKY, so a killed service is not restarted, and a null
        // intent is simply ignored.
        if (intent == null)
            return START_NOT_STICKY;

        String action = intent.getAction();
        switch (action) {
            case "com.alratec.igamer.services.action.startrecording":
                // The service goes foreground at once, before the delay, so it runs in the
                // foreground during the countdown too.
                showNotification();
                // The MediaProjection permission result passed on by RecorderFragment, held until
                // the delayed start uses it.
                int resultCode = intent.getIntExtra("recorder_intent_result", 0);
                Intent resultData = intent.getParcelableExtra("recorder_intent_data");
                SharedPreferences prefs = getSharedPreferences("pref_screen_recorder_settings", Context.MODE_PRIVATE);
                // recording starts once the timer delay is over
                handler.postDelayed(() -> startRecording(resultCode, resultData, prefs),
                        prefs.getInt("timer_value", 3) * 1000L);
                // No event here: startRecording posts the start event once recording really
                // begins, so listeners don't see it during the countdown.
                return START_NOT_STICKY;
            case "com.alratec.igamer.services.action.stoprecording":
                if (mediaRecorder == null) {
                    // stopped during the timer: the pending start is dropped, nothing was recorded
                    handler.removeCallbacksAndMessages(null);
                    // stopForeground(true) also removes the notification shown by the start
                    // branch.
                    stopForeground(true);
                    stopSelf();
                    // break rather than return, so the stop event is still posted.
                    break;
                }
                stopRecording();
                break;
            case "com.alratec.igamer.services.action.pauserecording":
                if (mediaRecorder == null)
                    return START_NOT_STICKY;
                mediaRecorder.pause();
                // Marks the start of this pause for the resume and stop branches.
                pauseTime = SystemClock.elapsedRealtime();
                break;
            case "com.alratec.igamer.services.action.resumerecording":
                if (mediaRecorder == null)
                    return START_NOT_STICKY;
                mediaRecorder.resume();
                // Paused at 10000 ms and resumed at 14000 ms adds 4000 ms; pauseTime goes back to
                // 0 so stopRecording does not count this pause again.
                pausedDuration += SystemClock.elapsedRealtime() - pauseTime;
                pauseTime = 0L;
                break;
            default:
                return START_NOT_STICKY;
        }
        // Only handled actions reach this point; each posts its own action string so the recorder
        // screen can follow the state.
        EventBus.getDefault().post(new AppEvent(action));
        return START_NOT_STICKY;
    }

    public void showNotification() {
        // Notification channels exist from Android 8 on; before that the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Screen Recorder",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.is_recording))
                .setSmallIcon(R.drawable.notification_icon);

        // Notification id 2 belongs to this service; foreground status keeps the system from
        // stopping it while recording.
        startForeground(2, notificationBuilder.build());
    }

    public void startRecording(int resultCode, Intent resultData, SharedPreferences prefs) {
        // getRealMetrics includes the system bars, so the size is the whole physical screen.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);

        // the resolution is the width of the portrait picture, the height keeps the screen's ratio
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        videoWidth = prefs.getInt("resolution_value", shortSide);
        // Integer math, then /2*2 rounds down to an even height. Example: on a 1080x2400 screen
        // with resolution_value 700, 700*2400/1080 = 1555, rounded to 1554.
        videoHeight = videoWidth * longSide / shortSide / 2 * 2;
        String orientation = prefs.getString("orientation_value", "auto");
        // With orientation_value landscape, or auto while the device is in landscape, the sides
        // swap so the video is wide: 700x1554 becomes 1554x700.
        if (orientation.equals("landscape") || (orientation.equals("auto")
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            int width = videoWidth;
            videoWidth = videoHeight;
            videoHeight = width;
        }

        // the video goes to Movies/GamerCaptures in the MediaStore, pending until it is finished
        String videoName = "GamerCapture_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // From Android 10 a relative path is enough and IS_PENDING hides the entry from other apps
        // until stopRecording clears it; earlier versions need the folder made and the absolute
        // path put in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/GamerCaptures");
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
        } else {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "GamerCaptures");
            folder.mkdirs();
            values.put(MediaStore.Video.Media.DATA, new File(folder, videoName).getAbsolutePath());
        }
        videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // audio_record_value 1, the default, records the microphone; any other value records video
        // only.
        boolean recordAudio = prefs.getInt("audio_record_value", 1) == 1;
        mediaRecorder = new MediaRecorder();
        if (recordAudio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // MediaRecorder needs sources before setOutputFormat and encoders, size and rates after
        // it, which is why the audio source and audio encoder sit in separate blocks.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Defaults when unset: 7130317 bit/s video at 30 fps; audio at 192000 bit/s, 32000 Hz, 1
        // channel.
        mediaRecorder.setVideoEncodingBitRate(prefs.getInt("vid_bitrate_value", 7130317));
        mediaRecorder.setVideoFrameRate(prefs.getInt("fps_value", 30));
        if (recordAudio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(prefs.getInt("audio_bitrate_value", 192000));
            mediaRecorder.setAudioSamplingRate(prefs.getInt("audio_simple_rate_value", 32000));
            mediaRecorder.setAudioChannels(prefs.getInt("audio_channel_value", 1));
        }
        try {
            // The recorder writes through this descriptor into the MediaStore entry on every
            // Android version.
            videoDescriptor = getContentResolver().openFileDescriptor(videoUri, "rw");
            mediaRecorder.setOutputFile(videoDescriptor.getFileDescriptor());
            mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e("MY_LOG", "Recorder prepare failed: " + e.getMessage());
            // On a failed prepare the recorder, the descriptor and the empty MediaStore row are
            // all let go and the service stops; no start event is posted.
            mediaRecorder.release();
            try {
                if (videoDescriptor != null) videoDescriptor.close();
            } catch (IOException ignored) {
            }
            getContentResolver().delete(videoUri, null, null);
            stopSelf();
            return;
        }

        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Needs the permission result held from the start intent; the virtual display mirrors the
        // screen straight into the recorder's input surface at the video size and the screen
        // density.
        mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
        // Android 14 asks for a callback before the capture starts
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        virtualDisplay = mediaProjection.createVirtualDisplay("GamerCaptures", videoWidth, videoHeight, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        // Taken right after start, so the countdown delay is not part of the duration.
        startTime = SystemClock.elapsedRealtime();
        EventBus.getDefault().post(new AppEvent("com.alratec.igamer.services.action.startrecording"));
    }

    public void stopRecording() {
        // The recorder stops first so the file is finished, then the display and the projection
        // are let go.
        mediaRecorder.stop();
        mediaRecorder.release();
        virtualDisplay.release();
        mediaProjection.stop();
        // Stopped while paused: the running pause is added here, as no resume will do it. Started
        // at 0, paused at 20000 ms and stopped at 25000 ms stores a duration of 25000 - 0 - 5000 =
        // 20000 ms.
        if (pauseTime != 0L) {
            pausedDuration += SystemClock.elapsedRealtime() - pauseTime;
        }

        // publish the finished video in the MediaStore so the recorder list finds it
        ContentValues values = new ContentValues();
        // The size has to be read while the descriptor is still open.
        values.put(MediaStore.Video.Media.SIZE, videoDescriptor.getStatSize());
        values.put(MediaStore.Video.Media.DURATION, SystemClock.elapsedRealtime() - startTime - pausedDuration);
        values.put(MediaStore.Video.Media.RESOLUTION, videoWidth + "x" + videoHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Clearing IS_PENDING makes the finished video visible to other apps and to the
            // recorder list.
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
        }
        try {
            videoDescriptor.close();
        } catch (IOException e) {
            Log.e("MY_LOG", "Closing the video failed: " + e.getMessage());
        }
        getContentResolver().update(videoUri, values, null, null);

        // onStartCommand posts the stop event after this returns.
        stopForeground(true);
        stopSelf();
    }
}
