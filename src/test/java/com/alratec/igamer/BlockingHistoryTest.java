/*
 * Runs notification blocking, call rejection and the history screen against a GameModeTest
 * fixture, reusing that fixture's repository, device shadow and event list. setUp adds a labelled
 * GAME package and a launcher activity for CHAT. startGameMode then stores GAME's settings with
 * blocking on or off, runs ApplySettingsService and lists it as a running service. The tests post
 * notifications or phone state broadcasts and then check which notifications remain active and
 * which rows were stored. The history test walks a stored session's row through its inline list,
 * its dialog and the go-to-app buttons.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import app.adapters.LogAdapter;
import app.game.settings.NotificationHistoryFragment;
import app.model.LogItem;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.CallEntity;
import com.alratec.igamer.entities.NotificationEntity;
import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.services.ApplySettingsService;
import com.alratec.igamer.services.NotificationBlockerService;
import com.alratec.igamer.utils.Ad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Notification blocking and call rejecting in game mode, and the history screen that shows what they kept. */
@RunWith(RobolectricTestRunner.class)
public class BlockingHistoryTest {
    /**
     * GAME is the same package GameModeTest installs, so the settings, log key and launcher built
     * by the fixture all apply to it.
     */
    static final String GAME = GameModeTest.GAME, CHAT = "com.chat";
    /**
     * The fixture is composed rather than inherited, so its setUp and tearDown must be called by
     * hand, and they register and unregister it on the default EventBus.
     */
    final GameModeTest gameMode = new GameModeTest();

    @Before
    public void setUp() {
        gameMode.setUp();
        // GAME is installed again here with an ApplicationInfo label, so the history row can show
        // Racer as the game's title.
        ShadowPackageManager packages = shadowOf(gameMode.app.getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        game.applicationInfo.nonLocalizedLabel = "Racer";
        packages.installPackage(game); // with its label
        // CHAT gets a launcher activity so the history's go-to-app buttons have an activity in
        // that package to start.
        ComponentName launcher = new ComponentName(CHAT, CHAT + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    @After
    public void tearDown() {
        gameMode.tearDown();
    }

    /** Game mode for GAME, its settings blocking notifications and calls or not, ApplySettingsService running. */
    void startGameMode(boolean block) {
        // Stores GAME with settings enabled, volume 3 and brightness 40, then sets both blocking
        // flags and puts the same entity again so the stored row carries them.
        AppSettingsEntity settings = gameMode.store(GAME, true, 3, 40);
        settings.isBlockNotificationsEnabled = settings.isAutoRejectCallsEnabled = block;
        gameMode.repository.appSettings.put(settings);
        gameMode.startGameMode();
        // Any check for running services through ActivityManager now finds ApplySettingsService,
        // just as it would while game mode runs on a device.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(gameMode.app, ApplySettingsService.class);
        shadowOf(gameMode.app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    /**
     * Adds the notification under the given package with id 7, finds its StatusBarNotification by
     * the key the shadow returned, and hands it to onNotificationPosted. It then drains the main
     * looper so any posted work or broadcast triggered by the post runs before the test checks
     * anything.
     */
    static void post(NotificationBlockerService service, String pkg) {
        Notification notification = new Notification.Builder(service, "c").setContentTitle("Hi").setContentText("hello").build();
        // The same package and id give the same key, so posting CHAT twice delivers the same
        // notification again rather than a second one.
        String key = shadowOf(service).addActiveNotification(pkg, 7, notification);
        for (StatusBarNotification sbn : service.getActiveNotifications())
            if (sbn.getKey().equals(key)) service.onNotificationPosted(sbn);
        GameModeTest.idle();
    }

    /**
     * Lists the packages of the notifications still active, separated by spaces. The result is
     * empty when every notification was cancelled.
     */
    static String active(NotificationBlockerService service) {
        StringBuilder packages = new StringBuilder();
        for (StatusBarNotification sbn : service.getActiveNotifications()) packages.append(sbn.getPackageName()).append(' ');
        return packages.toString().trim();
    }

    /**
     * Reads every stored NotificationEntity, no matter which session it belongs to.
     */
    List<NotificationEntity> kept() {
        return gameMode.repository.notifications.query().build().find();
    }

    @Test
    public void blockedNotificationIsCancelledAndKeptOnceButWhitelistedAppsPass() {
        AppEntity whitelisted = new AppEntity();
        whitelisted.pkgName = "com.whatsapp";
        whitelisted.IsNotifIgnored = true;
        gameMode.repository.apps.put(whitelisted);
        startGameMode(true);
        NotificationBlockerService service = Robolectric.buildService(NotificationBlockerService.class).create().get();
        post(service, CHAT);
        // Posting the same key again must not add a second stored row: kept() stays at 1.
        post(service, CHAT); // the same notification again
        post(service, "com.whatsapp");

        // Only the whitelisted package is left active: CHAT's notification was cancelled both
        // times.
        assertEquals("com.whatsapp", active(service));
        assertEquals(1, kept().size());
        NotificationEntity entity = kept().get(0);
        assertEquals(CHAT + "|hello", entity.pkgName + "|" + entity.message);
        assertEquals(GAME, entity.runningGamePkg);
        // The stored notification is tied to the session that startGameMode logged, through the
        // last log key.
        assertEquals(gameMode.repository.getLastLogKey(), entity.runningGameKey);
    }

    @Test
    public void notificationsPostedTogetherAreEachBlocked() {
        startGameMode(true);
        NotificationBlockerService service = Robolectric.buildService(NotificationBlockerService.class).create().get();
        Notification notification = new Notification.Builder(service, "c").setContentTitle("Hi").setContentText("hello").build();
        shadowOf(service).addActiveNotification(CHAT, 7, notification);
        shadowOf(service).addActiveNotification("com.mail", 7, notification);
        // Both notifications reach onNotificationPosted before the looper is drained.
        for (StatusBarNotification sbn : service.getActiveNotifications()) service.onNotificationPosted(sbn);
        GameModeTest.idle(); // the broadcasts arrive after both were posted
        // Both were cancelled and both stored, so each post is handled on its own even though the
        // follow-up work runs after both.
        assertEquals("", active(service));
        assertEquals(2, kept().size());
    }

    @Test
    public void settingsOffLeaveNotificationsAlone() {
        // Game mode runs with both blocking flags false.
        startGameMode(false);
        NotificationBlockerService service = Robolectric.buildService(NotificationBlockerService.class).create().get();
        post(service, CHAT);
        assertEquals(CHAT, active(service));
        assertTrue(kept().isEmpty());
    }

    @Test
    public void ringingCallIsEndedAndRecordedOtherPhoneStatesAreNot() {
        // Both phone permissions are granted so that the call path only has the call state to
        // decide on.
        gameMode.device.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        startGameMode(true);
        TelephonyManager telephony = gameMode.app.getSystemService(TelephonyManager.class);
        // An off-hook state broadcast is sent first and must store no call, so only a ringing
        // state counts as a call to reject.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        gameMode.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        GameModeTest.idle();
        assertTrue(gameMode.repository.calls.query().build().find().isEmpty());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        gameMode.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        GameModeTest.idle();
        List<CallEntity> calls = gameMode.repository.calls.query().build().find();
        assertEquals(1, calls.size());
        assertEquals(GAME, calls.get(0).runningGamePkg);
        assertEquals(gameMode.repository.getLastLogKey(), calls.get(0).runningGameKey);
        // The MY_LOG entry shows the rejection went through to TelecomManager.endCall.
        assertTrue(ShadowLog.getLogsForTag("MY_LOG").stream().anyMatch(log -> log.msg.equals("Invoked 'endCall' on TelecomManager.")));
    }

    /** Idles the main looper until the history's background loads have shown their result. */
    static void await(BooleanSupplier shown) {
        // Advances the paused main looper in 50 ms steps for at most 100 rounds, which is 5
        // seconds of looper time. The loop stops as soon as the condition holds.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(shown.getAsBoolean());
    }

    /**
     * Reads the text of the TextView with the given id inside one list row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyShowsEachSessionWithWhatWasBlocked() {
        // Background work of paused-mode AsyncTasks now runs at once on the calling thread, so the
        // history's loads finish as soon as they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        startGameMode(true);
        String session = gameMode.repository.getLastLogKey();
        // Stores one CHAT notification and one call under the current session, so the session's
        // row shows 1 message and 1 call.
        gameMode.repository.saveNotification("k1", CHAT, System.currentTimeMillis(), "Hi", "hello", GAME, session);
        gameMode.repository.saveCall(GAME, session);
        // A badge count of 1 stands for one unread session; opening the history must reset it to
        // 0.
        PrefsEntity prefs = new PrefsEntity();
        prefs.budgeCount = 1;
        gameMode.repository.prefs.put(prefs);
        MainActivity main = AppStartTest.start();
        // Events and started activities from the launch are cleared, so the checks below see only
        // what the history screen causes.
        gameMode.events.clear();
        gameMode.device.clearNextStartedActivities();

        main.navigation.setSelectedItemId(R.id.nav_history);
        GameModeTest.idle();
        NotificationHistoryFragment history = (NotificationHistoryFragment) AppStartTest.shown(main);
        // Opening the history resets budgeCount to 0, posts event_notifications_count_updated and
        // hides the badge.
        assertEquals(0, gameMode.repository.prefs.query().build().findFirst().budgeCount);
        assertEquals(Collections.singletonList("event_notifications_count_updated"), gameMode.events);
        assertEquals(View.GONE, main.notificationsBadge.getVisibility());

        // Position 0 holds an Ad item, so the session's row is at position 1 and the adapter holds
        // 2 items.
        await(() -> history.notificationsList.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, history.adapter.getItemCount());
        assertTrue(history.adapter.items.get(0) instanceof Ad);
        LogAdapter.LogViewHolder row = (LogAdapter.LogViewHolder) history.notificationsList.findViewHolderForAdapterPosition(1);
        assertEquals("Racer", row.titleText.getText().toString());
        // The session was stored moments earlier, so the row's time reads as just now.
        assertEquals(gameMode.app.getString(R.string.just_now), row.timeText.getText().toString());
        assertEquals("1", row.msgsCountText.getText().toString());
        assertEquals("1", row.callsCountText.getText().toString());
        assertEquals("hello", row.previewText.getText().toString());
        LogItem quiet = new LogItem(); // a session where nothing was blocked, bound to the same row
        quiet.id = quiet.packageName = GAME;
        history.adapter.items.add(quiet);
        history.adapter.onBindViewHolder(row, 2);
        // View.GONE is 8, so the expected string is "||88": empty preview, empty calls text, and a
        // hidden icon and calls button.
        assertEquals("||" + View.GONE + View.GONE, row.previewText.getText() + "|" + row.callsText.getText() + "|"
                + row.smallIcon.getVisibility() + row.goToCallsButton.getVisibility());
        // The extra item is removed and position 1 is bound again, so the row shows the real
        // session for the clicks that follow.
        history.adapter.items.remove(quiet);
        history.adapter.onBindViewHolder(row, 1);

        row.moreButton.performClick(); // the first notifications inline
        // Expanding the row loads that session's notifications into msgsList; the one stored
        // notification becomes one child.
        await(() -> row.msgsList.getChildCount() == 1);
        assertEquals(View.VISIBLE, row.msgsContainer.getVisibility());
        assertEquals("hello", text(row.msgsList.getChildAt(0), R.id.notification_msg_text));
        row.msgsList.getChildAt(0).findViewById(R.id.go_to_app_btn).performClick();
        // The row's go-to-app button starts an activity in CHAT's package, the launcher added in
        // setUp.
        assertEquals(CHAT, gameMode.device.getNextStartedActivity().getComponent().getPackageName());
        // A second click on the more button collapses the inline list again.
        row.moreButton.performClick();
        await(() -> row.msgsContainer.getVisibility() == View.GONE);

        row.showAllButton.performClick();
        // The show-all button opens the dialog for the whole session, listing its one
        // notification.
        await(() -> history.dialogList.getChildCount() == 1);
        assertEquals(View.VISIBLE, history.dialogContainer.getVisibility());
        assertEquals("Racer", history.dialogTitle.getText().toString());
        // The dialog counts the session's notifications as the number, a space, and the
        // notifications string.
        assertEquals("1 " + gameMode.app.getString(R.string.notifications), history.dialogCount.getText().toString());
        View item = history.dialogList.getChildAt(0);
        assertEquals("Hi|hello", text(item, R.id.notification_msg_title) + "|" + text(item, R.id.notification_msg_text));
        item.findViewById(R.id.go_to_app_btn).performClick();
        assertEquals(CHAT, gameMode.device.getNextStartedActivity().getComponent().getPackageName());
    }
}
