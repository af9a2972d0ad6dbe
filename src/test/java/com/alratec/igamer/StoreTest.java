/*
 * Saves notifications, statistics, a monitor style and app settings through a MonitorRepository
 * and checks them with the shared check queries. It then runs the application's onCreate again to
 * replace the static AppUtils.boxStore, and repeats the same checks through a new repository. So
 * every value must survive into the second store, not just sit in the first repository.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.model.NotificationItem;
import app.monitor.data.MonitorRepository;
import com.alratec.igamer.utils.AppUtils;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.MonitorStyleEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import io.objectbox.BoxStore;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void keepsRowsAndFindsThemAgainInANewStore() {
        MonitorRepository repository = new MonitorRepository();
        repository.saveNotification("k1", "com.chat", 100, "t1", "m1", "com.game", "com.game");
        repository.saveNotification("k2", "com.chat", 300, "t2", "m2", "com.game", "com.game");
        repository.saveNotification("k3", "com.chat", 200, "t3", "m3", "com.other", "com.other");
        // The put returns the id it assigns and writes it back into the entity, so the ids 1 and 2
        // expected here assume an empty statistics box.
        StatisticsEntity played = statistics("com.game", 10, 5);
        assertEquals(1, repository.statistics.put(played));
        assertEquals(1, played.id);
        assertEquals(2, repository.statistics.put(statistics("com.racer", 20, 7)));
        MonitorStyleEntity style = new MonitorStyleEntity();
        style.monitor_id = 2;
        style.color = "#ffffff";
        repository.monitorStyles.put(style);
        AppSettingsEntity settings = new AppSettingsEntity();
        settings.pkgName = "com.game";
        settings.isAutoRejectCallsEnabled = true;
        repository.appSettings.put(settings);
        check(repository);

        BoxStore first = AppUtils.boxStore;
        // Running onCreate again must install a different BoxStore; assertNotSame proves the later
        // check reads through that new store.
        RuntimeEnvironment.getApplication().onCreate();
        assertNotSame(first, AppUtils.boxStore);
        check(new MonitorRepository());
    }

    /**
     * Leaves the id unset, so each put inserts a new row.
     */
    private static StatisticsEntity statistics(String pkgName, long lastPlayedTime, long clearedMemory) {
        StatisticsEntity entity = new StatisticsEntity();
        entity.pkgName = pkgName;
        entity.lastPlayedTime = lastPlayedTime;
        entity.clearedMemory = clearedMemory;
        return entity;
    }

    private static void check(MonitorRepository repository) {
        // The query is in upper case, so matching must ignore case. Rows k1 and k2 name com.game
        // and k3 names com.other, so two come back: the newest (when 300) first, then m1.
        List<Object> notifications = repository.getNotificationsForPackage("COM.GAME");
        assertEquals(2, notifications.size());
        assertEquals(300, ((NotificationItem) notifications.get(0)).when);
        assertEquals("m1", ((NotificationItem) notifications.get(1)).message);
        // com.racer has both the later lastPlayedTime (20 against 10) and the higher id, so either
        // ordering picks it.
        assertEquals("com.racer", repository.getLastStatisticsValue());
        // Sums clearedMemory over both rows: 5 + 7 = 12.
        assertEquals(12, repository.getClearedMemoryTotal());
        assertEquals("#ffffff", repository.getMonitorStyle(2).color);
        assertTrue(repository.isCallsBlocked("com.game"));
        // Only the auto-reject flag was set, so the notification block stays at its default of
        // false.
        assertFalse(repository.isNotificationsBlocked("com.game"));
    }
}
