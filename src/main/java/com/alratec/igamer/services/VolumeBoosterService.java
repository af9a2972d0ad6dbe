/*
 * Runs a foreground service that keeps one LoudnessEnhancer audio effect and sets its gain from a
 * percentage. onCreate posts a notification on its own channel, enters the foreground, then calls
 * initialize, which stores the context, AudioManager and preferences in static fields and replaces
 * the effect. onStartCommand reads the stored "boost" percentage and applies it through
 * setLoudness, and onDestroy passes 0 to disable and release the effect. boostVolume can be called
 * from outside the service; it reinitializes the static fields, applies the boost and scales the
 * music stream volume.
 */
package com.alratec.igamer.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alratec.igamer.MainActivity;
import com.alratec.igamer.R;

import java.util.Calendar;

public class VolumeBoosterService extends Service {

    /**
     * The same id creates the channel and builds the notification, so on Android 8.0 and later the
     * notification is posted only while the two match.
     */
    public String channelId="ApplyVolumeBooster";

    /**
     * These static fields are shared by the service instance and all static callers. initialize
     * overwrites them, and setLoudness replaces loudnessEnhancer, so every caller acts on the same
     * single effect.
     */
    public static Context context;
    public static LoudnessEnhancer loudnessEnhancer;
    public static SharedPreferences prefs;
    public static AudioManager audioManager;


    @Override
    public void onCreate() {
        Log.d("MY_LOG","Enter On CREATE on VolumeBoosterService");
        Log.d("MY_LOG","Start Volume Booster Notification");

        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Apply Volume Booster",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle("Foreground Service")
                .setContentText("This is an input")
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();

        // The service stays in the foreground under notification id 3 until it is stopped.
        startForeground(3, notification);


        // This fills prefs, which onStartCommand reads without a null check, so it must run here
        // before any start command is handled.
        initialize(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("NewApi")
    public static void setLoudness(int volume) {
        if (volume > 0) {
            Log.d("MY_LOG","Boost Loudness");
            // The percentage maps linearly onto millibels of target gain: 50 gives 4000 mB and 100
            // gives 8000 mB. Nothing clamps the input, so 150 gives 12000 mB.
            float loudness = (volume / 100.0f) * 8000.0f; // 0 a 8000
            // The effect is created lazily, so the first positive boost works even after an
            // earlier zero call released it.
            if (loudnessEnhancer == null)
                loudnessEnhancer = createLoudnessEnhancer();
            if (loudnessEnhancer != null) {
                try {
                    Log.d("MY_LOG","Loudness level : "+loudness);
                    loudnessEnhancer.setTargetGain((int) loudness);
                    loudnessEnhancer.setEnabled(true);
                } catch (Exception e) {
                    Log.e("MY_LOG"," "+e.getMessage());
                }
            }
        } else if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(false);
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    @SuppressLint("NewApi")
    public static LoudnessEnhancer createLoudnessEnhancer(){
        LoudnessEnhancer loudnessEnhancer = null;
        try {
            // Audio session 0 attaches the effect to the global output mix rather than to one
            // player.
            loudnessEnhancer = new LoudnessEnhancer(0);
        } catch (Exception e) {
            Log.e("MY_LOG"," getLoudnessEnhancer : "+e.getMessage());
            e.printStackTrace();
            // Returns null on failure, so every caller checks for null before using the result.
            loudnessEnhancer = null;
        }
        return loudnessEnhancer;
    }


    public static void boostVolume(int volume, int boost, Context context) {
        // The volume is a percentage of the stream maximum: 50 with a maximum of 15 gives 7.5, and
        // the cast truncates that to 7.
        float percentMaxVolume  = volume/100.0f;
        // initialize releases any current effect and creates a fresh one, so the boost below is
        // applied to the new instance.
        initialize(context);
        setLoudness(boost);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (percentMaxVolume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        Log.d("MY_LOG","Boosting");
    }

    public static void initialize(Context c) {
        context = c;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        // Mode 0 is Context.MODE_PRIVATE; the same file holds the "boost" value read in
        // onStartCommand.
        prefs = context.getSharedPreferences("VATSpkPro", 0);

        Calendar calendar = Calendar.getInstance();

        setLoudness(0); // turns off and releases the previous effect
        // The new effect stays disabled until setLoudness is called with a positive value.
        loudnessEnhancer = createLoudnessEnhancer();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MY_LOG","Enter On Start Command  on VolumeBoosterService");
        setLoudness(prefs.getInt("boost", 0));

        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // runs again only when it is explicitly started.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("MY_LOG","Destroyed");
        // This releases the effect so it does not outlive the service.
        setLoudness(0);
    }


}
