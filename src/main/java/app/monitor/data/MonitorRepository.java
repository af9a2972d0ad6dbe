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
    public Box<StatisticsEntity>         statistics      = AppUtils.boxStore.a(StatisticsEntity.class);
    public Box<AppEntity>                apps            = AppUtils.boxStore.a(AppEntity.class);
    public Box<AppSettingsEntity>        appSettings     = AppUtils.boxStore.a(AppSettingsEntity.class);
    public Box<NotificationEntity>       notifications   = AppUtils.boxStore.a(NotificationEntity.class);
    public Box<LogAppsEntity>            logApps         = AppUtils.boxStore.a(LogAppsEntity.class);
    public Box<CallEntity>               calls           = AppUtils.boxStore.a(CallEntity.class);
    public Box<MonitorStyleEntity>       monitorStyles   = AppUtils.boxStore.a(MonitorStyleEntity.class);
    public Box<PrefsEntity>              prefs           = AppUtils.boxStore.a(PrefsEntity.class);

    public long getClearedMemoryTotal() {
        long totalClearedMemory = 0;
        List<StatisticsEntity> data;
        // read every statistics row through a reader cursor
        Cursor<StatisticsEntity> cursor = statistics.b();
        try {
            StatisticsEntity entity = cursor.a();
            if (entity == null) {
                data = Collections.emptyList();
            } else {
                data = new ArrayList<>();
                do {
                    data.add(entity);
                    entity = cursor.e();
                } while (entity != null);
            }
        } finally {
            statistics.a(cursor);
        }

        for (StatisticsEntity item : data) {
            totalClearedMemory += item.clearedMemory;
        }
        return totalClearedMemory;
    }

    public ArrayList<Object> getLogItems() {
        ArrayList<Object> logItems      = new ArrayList<>();
        QueryBuilder<LogAppsEntity> qb  = logApps.c();
        qb.a(LogAppsEntityInfo.whenProperty, 1);
        Query<LogAppsEntity> query      = qb.a();
        List<LogAppsEntity> logItemsDbo = query.c();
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
            if (logItems.size() % 4 == 0) {
                logItems.add(new Ad());
            }
        }
        return logItems;
    }

    public String getLastLogKey() {
        Query<LogAppsEntity> query = logApps.c().a();
        Property<LogAppsEntity> property = LogAppsEntityInfo.whenProperty;

        long whenOfLatest = new PropertyQuery(query, property).b();

        QueryBuilder<LogAppsEntity> qb  = logApps.c();
        qb.a(LogAppsEntityInfo.whenProperty, whenOfLatest);
        Query<LogAppsEntity> qk          = qb.a();
        Property<LogAppsEntity> pk       = LogAppsEntityInfo.keyProperty;

        return new PropertyQuery(qk, pk).a();
    }

    public String getLastLogPackage() {
        Query<LogAppsEntity> query = logApps.c().a();
        Property<LogAppsEntity> property = LogAppsEntityInfo.whenProperty;
        long whenOfLatest = new PropertyQuery(query, property).b();
        QueryBuilder<LogAppsEntity> qb = logApps.c();
        qb.a(LogAppsEntityInfo.whenProperty, whenOfLatest);
        Query<LogAppsEntity> qk          = qb.a();
        Property<LogAppsEntity> pk       = LogAppsEntityInfo.pkgNameProperty;
        return new PropertyQuery(qk, pk).a();
    }

    public String getLastStatisticsValue() {

        Query<StatisticsEntity> query = statistics.c().a();
        Property<StatisticsEntity> property = StatisticsEntityInfo.lastPlayedTimeProperty;
        long latestLastPlayTime = new PropertyQuery(query, property).b();

        QueryBuilder<StatisticsEntity> qb = statistics.c();
        qb.a(StatisticsEntityInfo.lastPlayedTimeProperty, latestLastPlayTime);
        Query<StatisticsEntity> query2 = qb.a();

        Property<StatisticsEntity> pkgNameProperty = StatisticsEntityInfo.pkgNameProperty;
        String pkgNameOfLatest = new PropertyQuery(query2, pkgNameProperty).a();

        return pkgNameOfLatest;
    }

    public ArrayList<Object> getNotificationsForPackage(String packageName) {
        ArrayList<Object> notificationItems         = new ArrayList<>();
        QueryBuilder<NotificationEntity> qb2        = notifications.c();
        qb2.a(NotificationEntityInfo.runningGameKeyProperty, packageName);
        qb2.a(NotificationEntityInfo.whenProperty, 1);
        Query<NotificationEntity> allNotifications  = qb2.a();
        List<NotificationEntity> notificationsDbo   = allNotifications.c();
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

    public int getDialogAdDisplayCount() {
        PrefsEntity prefsEntity = prefs.c().a().d();
        if (prefsEntity == null) {
            return 0;
        }
        return prefsEntity.dialogAdDisplayCount;
    }

    public AppSettingsEntity getAppSettings(String pkgName) {
        QueryBuilder<AppSettingsEntity> qb2 = appSettings.c();
        qb2.a(AppSettingsEntityInfo.pkgNameProperty, pkgName);
        return qb2.a().e();
    }

    public MonitorStyleEntity getMonitorStyle(int SID) {
        QueryBuilder<MonitorStyleEntity> qb = monitorStyles.c();
        qb.a(MonitorStyleEntityInfo.monitorIdProperty, (long) SID);
        return qb.a().d();
    }

    public void saveCall(String pkg, String cls) {
        CallEntity callEntity = new CallEntity();
        callEntity.runningGameKey = cls;
        callEntity.runningGamePkg = pkg;
        calls.a(callEntity);
    }

    public void saveNotification(String id, String pkg, long when, String title, String message, String game, String gamePkg) {
        NotificationEntity notificationEntity = new NotificationEntity();
        notificationEntity.key = id;
        notificationEntity.pkgName = pkg;
        notificationEntity.when = when;
        notificationEntity.title = title;
        notificationEntity.message = message;
        notificationEntity.runningGamePkg = game;
        notificationEntity.runningGameKey = gamePkg;
        notifications.a(notificationEntity);
    }

    public void logApp(String pkg, boolean calls, boolean nots) {
        Date now = new Date();
        LogAppsEntity newLogItem = new LogAppsEntity();
        newLogItem.pkgName = pkg;
        newLogItem.when = now.getTime();
        newLogItem.key = pkg + "|" + now.getTime();
        newLogItem.isCallsBlockEnabled = calls;
        newLogItem.isNotificationBlockEnabled = nots;
        logApps.a(newLogItem);
    }

    public boolean isCallsBlocked(String key){
        QueryBuilder<AppSettingsEntity> qb = appSettings.c();
        qb.a(AppSettingsEntityInfo.pkgNameProperty, key);
        return QueryHelper.findFirstEqual(qb, AppSettingsEntityInfo.isAutoRejectCallsEnabledProperty, true) != null;
    }

    public boolean isNotificationsBlocked(String key){
        QueryBuilder<AppSettingsEntity> qb = appSettings.c();
        qb.a(AppSettingsEntityInfo.pkgNameProperty, key);
        return QueryHelper.findFirstEqual(qb, AppSettingsEntityInfo.isBlockNotificationsEnabledProperty, true) != null;
    }

    public boolean isAppBlocked(String key){
        QueryBuilder<AppSettingsEntity> qb = appSettings.c();
        qb.a(AppSettingsEntityInfo.pkgNameProperty, key);
        return QueryHelper.findFirstEqual(qb, AppSettingsEntityInfo.isSettingsEnabledProperty, true) != null;
    }
}
