/*
 * Starts a game session: records the launch, shows a foreground notification with a stop button,
 * applies the stored settings and then launches the game. onStartCommand does the work on the main
 * thread. It upserts the package's play statistics and posts an event, then resolves the app
 * label. Next it builds the notification and applies either the per-app or the global settings
 * through the shared repository. The nested NotificationIntentService handles the stop button. It
 * adds the package's saved notification count to a stored badge counter and restores the default
 * settings. It then posts a "game mode stopped" notification and stops this service.
 */
package com.alratec.igamer.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alratec.igamer.utils.AppUtils;
import app.model.AppEvent;
import app.monitor.data.MonitorRepository;
import app.db.meta.StatisticsEntityInfo;

import com.alratec.igamer.MainActivity;
import com.alratec.igamer.R;
import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.utils.GbUtils;

import org.greenrobot.eventbus.EventBus;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Service that applies the saved settings for a launched game. <p/>
 * This service shows notification.
 */
public class ApplySettingsService extends IntentService {

    /**
     * The same id is used to create the channel on Android 8+ and to build the foreground
     * notification, so the two must match.
     */
    public String channelId = "ApplySettingsChannel";
    public MonitorRepository settings = new MonitorRepository();
    /**
     * Set from the intent extra on each start. A missing extra leaves it null until it is replaced
     * by an empty string further down.
     */
    public String targetPackage;

    public ApplySettingsService() {
        super("ApplySettingsService");
    }

    /**
     * onStartCommand is overridden without calling super, so IntentService never queues intents to
     * its worker and this method is not reached.
     */
    @Override
    public void onHandleIntent(Intent intent) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart after process death, which START_STICKY allows, delivers a null intent. It
        // returns here with no notification and no settings applied.
        if (intent == null)
            return START_NOT_STICKY;

        targetPackage = intent.getStringExtra("extra_pkg_name");

        // update the play statistics of the package
        QueryBuilder<StatisticsEntity> statisticsBuilder = settings.statistics.query();
        statisticsBuilder.equal(StatisticsEntityInfo.pkgNameProperty, targetPackage);
        // findUnique expects at most one statistics row per package name. When none exists a new
        // row is created, so the first launch ends with playedCount 1 after the increment.
        StatisticsEntity statisticsEntity = statisticsBuilder.build().findUnique();
        if (statisticsEntity == null) {
            statisticsEntity = new StatisticsEntity();
        }
        statisticsEntity.pkgName = targetPackage;
        // lastPlayedTime is stored in epoch milliseconds. NotificationBlockerService reads the
        // most recent statistics entry to find the game being played.
        statisticsEntity.lastPlayedTime = new Date().getTime();
        statisticsEntity.playedCount++;
        settings.statistics.put(statisticsEntity);
        // Posted after the put, so subscribers that reload statistics see the new count.
        EventBus.getDefault().post(new AppEvent("event_statistics_updated"));

        String appName;

        if (targetPackage == null) {
            targetPackage = "";
        }
        PackageManager packageManager = getPackageManager();
        try {
            // An unknown package, including the empty string used for a missing extra, throws
            // NameNotFoundException. The notification then shows an empty app name.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(targetPackage, 0);
            if (applicationInfo != null) {
                appName = packageManager.getApplicationLabel(applicationInfo).toString();
            } else {
                appName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = "";
        }
        //  Build The notification

        NotificationCompat.Builder notification;
        NotificationManager notificationManager = null;

        // Channels only exist from Android 8. Earlier versions ignore the channel id passed to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // THIS IS TO WORK ON BOTH android oreo ans earlyer devices
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Apply Game Mode", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // custom notification layout with a stop button
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_service_running);
        notificationLayout.setTextViewText(R.id.notif_app_name_txt, appName);
        Intent notificationIntentStopService = new Intent(this, NotificationIntentService.class);
        notificationIntentStopService.setAction("stop");
        // FLAG_CANCEL_CURRENT replaces the stop PendingIntent from any earlier session with
        // request code 0, so only the newest notification's button is live.
        PendingIntent pendingIntentStop = PendingIntent.getService(this, 0, notificationIntentStopService, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.action_stop_btn, pendingIntentStop);


        notification = new NotificationCompat.Builder(this, channelId);

        notification.setSmallIcon(R.drawable.notification_icon);
        notification.setContentTitle("Game Mode Enabled");
        notification.setContentText(targetPackage);


        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent actionOpenPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.setContentIntent(actionOpenPendingIntent);
        notification.setContent(notificationLayout);


        Notification notif = notification.build();
        // Foreground id 1 keeps the service running while the game plays. The stop path removes
        // this notification by stopping the service.
        startForeground(1, notif);

        // apply saved settings

        if (settings.isAppBlocked(targetPackage)) {

            settings.logApp(targetPackage, settings.isCallsBlocked(targetPackage), settings.isNotificationsBlocked(targetPackage));
            

            AppUtils.applySettings(targetPackage, this, targetPackage);
        } else if (settings.isAppBlocked("db_id_global_settings")) {
            settings.logApp(targetPackage, settings.isCallsBlocked("db_id_global_settings"), settings.isNotificationsBlocked("db_id_global_settings"));

            AppUtils.applySettings("db_id_global_settings", this, targetPackage);
        }

        /**
         * LAUNCHED APP
         */
        GbUtils.launchApp(this, targetPackage);
        /**
         *Show Toast
         */
        GbUtils.showCustomToast(this, R.string.settings_applied);
        // START_STICKY asks the system to recreate the service if it is killed, and that restart
        // goes through the null-intent branch above.
        return START_STICKY;
    }


    /**
     * Handles taps on the notification's stop button, which sends the action "stop".
     * onHandleIntent runs on IntentService's worker thread, but the work is posted to the main
     * looper so the toasts and settings changes run on the UI thread.
     */
    public static class NotificationIntentService extends IntentService {

        public NotificationManager notificationManager;

        public NotificationIntentService() {
            super("notificationIntentService");

        }

        /**
         * Lazily fetches and caches the system NotificationManager, so both the channel creation
         * and the notify call reuse one instance.
         */
        public NotificationManager getNotificationManager() {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            return notificationManager;
        }

        @Override
        public void onHandleIntent(Intent intent) {
            MonitorRepository settings = new MonitorRepository();

            if (intent != null) {
                if (intent.getAction() != null && intent.getAction().equals("stop")) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(() -> {
                        // The last log key identifies the session whose notifications were saved.
                        // For example, a stored badge of 3 plus 2 notifications saved for that key
                        // gives 5.
                        String pkg = settings.getLastLogKey();

                        int notifCount = settings.getNotificationsForPackage(pkg).size();

                        // Only the first PrefsEntity is used as the single preferences row. A new
                        // row starts at zero when none exists.
                        PrefsEntity entity = settings.prefs.query().build().findFirst();

                        if (entity == null) {
                            entity = new PrefsEntity();
                            entity.budgeCount = 0;
                        }

                        entity.budgeCount += notifCount;

                        settings.prefs.put(entity);

                        int count = 0;
                        // The row is read back after the put so the event carries the stored
                        // count, or 0 if no row can be found.
                        PrefsEntity entity1 = settings.prefs.query().build().findFirst();

                        if (entity1 != null)
                            count = entity1.budgeCount;
                        EventBus.getDefault().post(new AppEvent("event_notifications_count_updated", count));

                        GbUtils.showCustomToast(getApplicationContext(), R.string.back_to_def);
                        //back to default settings
                        AppUtils.applySettings("db.id.def_settings", getApplicationContext(), null);


                        NotificationManager notificationManager1 = getNotificationManager();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            List<NotificationChannel> notificationChannels = new ArrayList<>();

                            String notChannelId = "gaming_mode_Stopped_notification";
                            String notChannelName = "Show missed calls and messages";

                            NotificationChannel gmNotificationChannel = new NotificationChannel(notChannelId, notChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                            gmNotificationChannel.enableLights(true);
                            gmNotificationChannel.setLightColor(Color.RED);
                            gmNotificationChannel.setShowBadge(false);
                            gmNotificationChannel.enableVibration(false);
                            gmNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                            notificationChannels.add(gmNotificationChannel);
                            // Creating an existing channel again keeps it, so this runs safely on
                            // every stop.
                            notificationManager1.createNotificationChannels(notificationChannels);
                        }

                        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                        notificationIntent.putExtra("menuFragment", "favoritesMenuItem");
                        // CLEAR_TOP together with the menuFragment extra brings an existing
                        // MainActivity forward on the favorites menu instead of stacking a new
                        // copy.
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "gaming_mode_Stopped_notification");
                        builder.setContentTitle(getString(R.string.app_name));
                        builder.setContentText(getString(R.string.game_mode_stopped));
                        builder.setSmallIcon(R.drawable.notification_icon);
                        builder.setAutoCancel(true);
                        builder.setContentIntent(pendingIntent);

                        Notification notification = builder.build();

                        // Id 0 differs from the foreground id 1, so this notice stays after the
                        // foreground notification is removed. setAutoCancel dismisses it when
                        // tapped.
                        getNotificationManager().notify(0, notification);

                        // Stopping ApplySettingsService last ends its foreground state and removes
                        // the running notification, after the counts and defaults are in place.
                        stopService(new Intent(getApplicationContext(), ApplySettingsService.class));
                    });
                }
            }
        }

    }

}
