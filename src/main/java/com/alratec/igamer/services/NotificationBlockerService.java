/*
 * Hides notifications from other apps while a game session is active, saving a copy of each one
 * for later review. Each posted notification is queued and a broadcast is sent. The receiver
 * registered in onCreate takes one queued item per broadcast. It processes the item only if
 * ApplySettingsService is running, and otherwise drops it. processNotification handles only
 * clearable notifications and reads the blocking flag of the most recently played game, falling
 * back to the global entry. It skips apps marked as notification-ignored, saves new notifications
 * and cancels them.
 */
package com.alratec.igamer.services;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import app.query.QueryHelper;
import app.monitor.data.MonitorRepository;
import app.db.meta.AppEntityInfo;
import app.db.meta.NotificationEntityInfo;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.NotificationEntity;
import com.alratec.igamer.utils.GbUtils;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayDeque;

public class NotificationBlockerService extends NotificationListenerService {
    public NotificationReceiver receiver;
    // posted notifications waiting for their broadcast, one each
    public final ArrayDeque<StatusBarNotification> postedNotifications = new ArrayDeque<>();

    public MonitorRepository settings = new MonitorRepository();

    /**
     * Used both for the broadcasts sent below and for the receiver's IntentFilter, so the two must
     * stay equal.
     */
    public String notificationAction = "com.oxylab.gamerstoolkit.NOTIFICATION_LISTENER_SERVICE";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
        postedNotifications.add(sbn);
        // The notification is queued before the broadcast is sent, so by the time the receiver
        // runs there is an item to poll.
        sendBroadcast(new Intent(notificationAction));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification s) {
        super.onNotificationPosted(s);
        postedNotifications.add(s);
        sendBroadcast(new Intent(notificationAction));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(notificationAction);
        // Registered in onCreate and unregistered in onDestroy, tying the receiver's lifetime to
        // the listener service.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public final void processNotification(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        boolean clearable = sbn.isClearable();
        String pkg = sbn.getPackageName();
        long when = sbn.getPostTime();
        String title = extras.getString("android.title");
        // The dedupe key joins the system key with the title. For a key "k" and title "Hi" it is
        // "kHi", and a missing title appends "null". An updated notification with a new title is
        // therefore saved again.
        String key = sbn.getKey() + title;
        String msg = extras.getString("android.text");
        String info = extras.getString("android.showWhen");

        String gamePkg = settings.getLastLogPackage();
        String gameKey = settings.getLastLogKey();

        // Ongoing notifications that are not clearable are never cancelled or saved.
        if (clearable) {
            // The game is taken from the newest statistics entry, while the saved record uses the
            // last log entry's package and key. A null game leaves everything shown.
            String lastPlayedGame = settings.getLastStatisticsValue();
            Log.i("MY_LOG", "Last Played Game : " + lastPlayedGame);

            boolean shouldIgnore = false;

            if (lastPlayedGame != null) {

                // Mirrors the call logic: a game's own blocked entry decides first, and the global
                // entry applies only when the game has none.
                if (settings.isAppBlocked(lastPlayedGame)) {
                    shouldIgnore = settings.isNotificationsBlocked(lastPlayedGame);
                } else if (settings.isAppBlocked("db_id_global_settings")) {
                    shouldIgnore = settings.isNotificationsBlocked("db_id_global_settings");
                }
            }

            if (shouldIgnore) {

                QueryBuilder<AppEntity> appBuilder = settings.apps.query();
                appBuilder.equal(AppEntityInfo.pkgNameProperty, sbn.getPackageName());
                // Apps whose row has the notification-ignored flag set are exempt, and their
                // notifications stay visible even during a blocked session.
                boolean appIsIgnored = QueryHelper.findFirstEqual(appBuilder, AppEntityInfo.isNotifIgnoredProperty, true) != null;

                if (!appIsIgnored) {
                    QueryBuilder<NotificationEntity> builder = settings.notifications.query();
                    builder.equal(NotificationEntityInfo.keyProperty, key);

                    boolean keyExists = false;

                    if(builder.build().find().size() > 0){
                        keyExists = true;
                    }

                    // A key that is already stored is not saved twice, but the notification is
                    // still cancelled on the line below.
                    if (!keyExists) {
                        settings.saveNotification(key, pkg, when, title, msg, gamePkg, gameKey);
                    }
                    cancelNotification(sbn.getKey());

                    Log.i("MY_LOG", "pkg : " + pkg);
                    Log.i("MY_LOG", "when : " + when);
                    Log.i("MY_LOG", "running PKG: " + gamePkg);
                    Log.i("MY_LOG", "running KEY: " + gameKey);
                    Log.i("MY_LOG", "------------------------------");
                }
            }
        }
    }


    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Polls one queued notification per broadcast. When game mode is off the polled item
            // is discarded, not kept for later.
            StatusBarNotification sbn = postedNotifications.poll();
            if (sbn != null && GbUtils.isServiceRunning(ApplySettingsService.class, context)) {
                processNotification(sbn);
            }
        }
    }
}
