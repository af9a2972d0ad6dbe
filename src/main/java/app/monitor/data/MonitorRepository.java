/*
 * Reads and writes the monitor's stored data in ObjectBox boxes: statistics, apps, per-package
 * settings, notifications, app log entries, calls, monitor styles and prefs. Field initializers
 * take each box from the shared AppUtils.boxStore, so that store must be open before an instance
 * is created. Read methods build a fresh query on each call and map entities into view items or
 * single values, and getLogItems also mixes Ad placeholders into the list. Write methods create a
 * new entity and put it, and the is…Blocked checks filter AppSettingsEntity by package name and
 * then test one boolean property.
 */
package app.monitor.data;

import com.alratec.igamer.utils.AppUtils;
import app.model.LogItem;
import app.model.NotificationItem;
import app.query.QueryHelper;
import app.db.meta.AppSettingsEntityInfo;
import app.db.meta.LogAppsEntityInfo;
import app.db.meta.MonitorStyleEntityInfo;
import app.db.meta.NotificationEntityInfo;
import app.db.meta.StatisticsEntityInfo;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.CallEntity;
import com.alratec.igamer.entities.LogAppsEntity;
import com.alratec.igamer.entities.MonitorStyleEntity;
import com.alratec.igamer.entities.NotificationEntity;
import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.utils.Ad;

import io.objectbox.Box;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.query.PropertyQuery;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MonitorRepository {
    public Box<StatisticsEntity>         statistics      = AppUtils.boxStore.boxFor(StatisticsEntity.class);
    public Box<AppEntity>                apps            = AppUtils.boxStore.boxFor(AppEntity.class);
    public Box<AppSettingsEntity>        appSettings     = AppUtils.boxStore.boxFor(AppSettingsEntity.class);
    public Box<NotificationEntity>       notifications   = AppUtils.boxStore.boxFor(NotificationEntity.class);
    public Box<LogAppsEntity>            logApps         = AppUtils.boxStore.boxFor(LogAppsEntity.class);
    public Box<CallEntity>               calls           = AppUtils.boxStore.boxFor(CallEntity.class);
    public Box<MonitorStyleEntity>       monitorStyles   = AppUtils.boxStore.boxFor(MonitorStyleEntity.class);
    public Box<PrefsEntity>              prefs           = AppUtils.boxStore.boxFor(PrefsEntity.class);

    /**
     * Sums clearedMemory over every statistics row, and with no rows the loop is skipped and 0 is
     * returned. Rows are first copied into a list so the reader cursor can be released in the
     * finally block before the sum is taken.
     */
    public long getClearedMemoryTotal() {
        long totalClearedMemory = 0;
        List<StatisticsEntity> data;
        // read every statistics row through a reader cursor
        Cursor<StatisticsEntity> cursor = statistics.getReader();
        try {
            // first() returns null on an empty box, which is why the do-while runs only when a
            // first row exists.
            StatisticsEntity entity = cursor.first();
            if (entity == null) {
                data = Collections.emptyList();
            } else {
                data = new ArrayList<>();
                do {
                    data.add(entity);
                    entity = cursor.next();
                } while (entity != null);
            }
        } finally {
            statistics.releaseReader(cursor);
        }

        for (StatisticsEntity item : data) {
            totalClearedMemory += item.clearedMemory;
        }
        return totalClearedMemory;
    }

    /**
     * Returns log rows newest first as LogItem objects, with Ad placeholders mixed in for list
     * display. An Ad leads the list only when at least one log row exists, so an empty table gives
     * an empty list.
     */
    public ArrayList<Object> getLogItems() {
        ArrayList<Object> logItems      = new ArrayList<>();
        QueryBuilder<LogAppsEntity> qb  = logApps.query();
        qb.order(LogAppsEntityInfo.whenProperty, QueryBuilder.DESCENDING);
        Query<LogAppsEntity> query      = qb.build();
        List<LogAppsEntity> logItemsDbo = query.find();
        if (logItemsDbo.size() > 0) {
            logItems.add(new Ad());
        }
        for (LogAppsEntity logAppsEntity : logItemsDbo) {
            LogItem item = new LogItem();
            item.id = logAppsEntity.key;
            item.packageName = logAppsEntity.pkgName;
            item.when = logAppsEntity.when;
            item.callsBlockEnabled = logAppsEntity.isCallsBlockEnabled;
            item.notificationBlockEnabled = logAppsEntity.isNotificationBlockEnabled;
            logItems.add(item);
            // The check runs after each add and uses the list's full size, earlier Ads included.
            // The leading Ad is at 1 and logs land at 2, 3 and 4, so an Ad goes to 5. The next
            // logs land at 6, 7 and 8, so the next Ad goes to 9. An Ad therefore follows every
            // third log item.
            if (logItems.size() % 4 == 0) {
                logItems.add(new Ad());
            }
        }
        return logItems;
    }

    /**
     * Uses two queries: the first finds the largest when value across all log rows, and the second
     * returns the key of a row with exactly that when. Because logApp builds keys from the
     * package, "|" and that same timestamp, the key repeats the latest package and time.
     */
    public String getLastLogKey() {
        Query<LogAppsEntity> query = logApps.query().build();
        Property<LogAppsEntity> property = LogAppsEntityInfo.whenProperty;

        long whenOfLatest = new PropertyQuery(query, property).max();

        QueryBuilder<LogAppsEntity> qb  = logApps.query();
        qb.equal(LogAppsEntityInfo.whenProperty, whenOfLatest);
        Query<LogAppsEntity> qk          = qb.build();
        Property<LogAppsEntity> pk       = LogAppsEntityInfo.keyProperty;

        return new PropertyQuery(qk, pk).findString();
    }

    public String getLastLogPackage() {
        Query<LogAppsEntity> query = logApps.query().build();
        Property<LogAppsEntity> property = LogAppsEntityInfo.whenProperty;
        long whenOfLatest = new PropertyQuery(query, property).max();
        QueryBuilder<LogAppsEntity> qb = logApps.query();
        qb.equal(LogAppsEntityInfo.whenProperty, whenOfLatest);
        Query<LogAppsEntity> qk          = qb.build();
        Property<LogAppsEntity> pk       = LogAppsEntityInfo.pkgNameProperty;
        return new PropertyQuery(qk, pk).findString();
    }

    /**
     * Returns the package name, not a statistic, of the row with the greatest lastPlayedTime. It
     * finds that row with the same max-then-equal pair of queries used for the log.
     */
    public String getLastStatisticsValue() {

        Query<StatisticsEntity> query = statistics.query().build();
        Property<StatisticsEntity> property = StatisticsEntityInfo.lastPlayedTimeProperty;
        long latestLastPlayTime = new PropertyQuery(query, property).max();

        QueryBuilder<StatisticsEntity> qb = statistics.query();
        qb.equal(StatisticsEntityInfo.lastPlayedTimeProperty, latestLastPlayTime);
        Query<StatisticsEntity> query2 = qb.build();

        Property<StatisticsEntity> pkgNameProperty = StatisticsEntityInfo.pkgNameProperty;
        String pkgNameOfLatest = new PropertyQuery(query2, pkgNameProperty).findString();

        return pkgNameOfLatest;
    }

    /**
     * Matches packageName against runningGameKey, which saveNotification fills from its gamePkg
     * argument, and lists the matches newest first. Only package, time, title and message are
     * copied into each NotificationItem.
     */
    public ArrayList<Object> getNotificationsForPackage(String packageName) {
        ArrayList<Object> notificationItems         = new ArrayList<>();
        QueryBuilder<NotificationEntity> qb2        = notifications.query();
        qb2.equal(NotificationEntityInfo.runningGameKeyProperty, packageName);
        qb2.order(NotificationEntityInfo.whenProperty, QueryBuilder.DESCENDING);
        Query<NotificationEntity> allNotifications  = qb2.build();
        List<NotificationEntity> notificationsDbo   = allNotifications.find();
        for (NotificationEntity notificationDbo : notificationsDbo) {
            NotificationItem item = new NotificationItem();
            String key = notificationDbo.key;
            item.packageName = notificationDbo.pkgName;
            item.when = notificationDbo.when;
            item.title = notificationDbo.title;
            item.message = notificationDbo.message;
            String runningGamePkg = notificationDbo.runningGamePkg;
            String runningGameKey = notificationDbo.runningGameKey;
            notificationItems.add(item);
        }
        return notificationItems;
    }

    /**
     * Reads the first prefs row, and reports 0 when none is stored yet.
     */
    public int getDialogAdDisplayCount() {
        PrefsEntity prefsEntity = prefs.query().build().findFirst();
        if (prefsEntity == null) {
            return 0;
        }
        return prefsEntity.dialogAdDisplayCount;
    }

    /**
     * findUnique gives null when no settings row has this package name.
     */
    public AppSettingsEntity getAppSettings(String pkgName) {
        QueryBuilder<AppSettingsEntity> qb2 = appSettings.query();
        qb2.equal(AppSettingsEntityInfo.pkgNameProperty, pkgName);
        return qb2.build().findUnique();
    }

    public MonitorStyleEntity getMonitorStyle(int SID) {
        QueryBuilder<MonitorStyleEntity> qb = monitorStyles.query();
        // Widens SID to long for the equality filter, then returns the first matching style or
        // null.
        qb.equal(MonitorStyleEntityInfo.monitorIdProperty, (long) SID);
        return qb.build().findFirst();
    }

    /**
     * Stores cls in runningGameKey and pkg in runningGamePkg.
     */
    public void saveCall(String pkg, String cls) {
        CallEntity callEntity = new CallEntity();
        callEntity.runningGameKey = cls;
        callEntity.runningGamePkg = pkg;
        calls.put(callEntity);
    }

    /**
     * The mapping is crossed: game is stored as runningGamePkg and gamePkg as runningGameKey,
     * which is the field getNotificationsForPackage filters on.
     */
    public void saveNotification(String id, String pkg, long when, String title, String message, String game, String gamePkg) {
        NotificationEntity notificationEntity = new NotificationEntity();
        notificationEntity.key = id;
        notificationEntity.pkgName = pkg;
        notificationEntity.when = when;
        notificationEntity.title = title;
        notificationEntity.message = message;
        notificationEntity.runningGamePkg = game;
        notificationEntity.runningGameKey = gamePkg;
        notifications.put(notificationEntity);
    }

    public void logApp(String pkg, boolean calls, boolean nots) {
        // One Date supplies both when and the key suffix, so the two always agree. For example,
        // package "p" at 12345 ms gives the key "p|12345". Two calls for the same package in the
        // same millisecond produce the same key.
        Date now = new Date();
        LogAppsEntity newLogItem = new LogAppsEntity();
        newLogItem.pkgName = pkg;
        newLogItem.when = now.getTime();
        newLogItem.key = pkg + "|" + now.getTime();
        newLogItem.isCallsBlockEnabled = calls;
        newLogItem.isNotificationBlockEnabled = nots;
        logApps.put(newLogItem);
    }

    /**
     * True only when QueryHelper.findFirstEqual returns a settings row for this package with
     * isAutoRejectCallsEnabled set to true.
     */
    public boolean isCallsBlocked(String key){
        QueryBuilder<AppSettingsEntity> qb = appSettings.query();
        qb.equal(AppSettingsEntityInfo.pkgNameProperty, key);
        return QueryHelper.findFirstEqual(qb, AppSettingsEntityInfo.isAutoRejectCallsEnabledProperty, true) != null;
    }

    /**
     * Same package filter as isCallsBlocked, but tests isBlockNotificationsEnabled.
     */
    public boolean isNotificationsBlocked(String key){
        QueryBuilder<AppSettingsEntity> qb = appSettings.query();
        qb.equal(AppSettingsEntityInfo.pkgNameProperty, key);
        return QueryHelper.findFirstEqual(qb, AppSettingsEntityInfo.isBlockNotificationsEnabledProperty, true) != null;
    }

    /**
     * Same package filter, but tests isSettingsEnabled.
     */
    public boolean isAppBlocked(String key){
        QueryBuilder<AppSettingsEntity> qb = appSettings.query();
        qb.equal(AppSettingsEntityInfo.pkgNameProperty, key);
        return QueryHelper.findFirstEqual(qb, AppSettingsEntityInfo.isSettingsEnabledProperty, true) != null;
    }
}
