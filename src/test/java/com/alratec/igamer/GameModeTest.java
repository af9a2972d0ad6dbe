/*
 * Tests the game settings screen, starting and stopping game mode, and the VPN and volume booster
 * services that game mode starts. setUp installs GAME with a launcher and two other packages,
 * fixes the screen brightness at a manual 120, and registers the instance on EventBus so each
 * AppEvent's action is recorded. Settings rows are seeded through the repository with store and
 * read back after ApplySettingsService or the settings screen has run. Started services are taken
 * from the application shadow and built by hand, because Robolectric records them but does not run
 * them. BlockingHistoryTest reuses this class as its fixture.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.IVpnManager;
import android.net.wifi.WifiManager;
import android.os.IInterface;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.game.settings.GameSettingsFragment;
import app.model.AppEvent;
import app.monitor.data.MonitorRepository;
import app.monitor.data.PermissionDialog;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.services.ApplySettingsService;
import com.alratec.igamer.services.VolumeBoosterService;
import com.alratec.igamer.vpn.BlackHoleService;
import com.android.internal.net.VpnConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game settings screen, game mode start and stop, and the VPN and volume booster it starts. */
@RunWith(RobolectricTestRunner.class)
public class GameModeTest {
    /**
     * GLOBAL is the settings key used when no game's own settings apply. Changes made on the
     * screen opened with a null package are read back under it.
     */
    static final String GAME = "com.game.racer", GLOBAL = "db_id_global_settings";
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The application shadow records every started activity and service and every stopped service.
     */
    final ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
    final AudioManager audio = app.getSystemService(AudioManager.class);
    /**
     * The repository seeds settings and apps before the code under test runs, and reads back what
     * that code stored.
     */
    final MonitorRepository repository = new MonitorRepository();
    final List<String> events = new ArrayList<>();

    /**
     * Records the action of each AppEvent in the order it is posted, so tests can compare the
     * exact list.
     */
    @Subscribe
    public void onEvent(AppEvent event) {
        events.add(event.action);
    }

    @Before
    public void setUp() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Installs GAME and two other packages. After game mode starts, com.chat is the background
        // package that gets killed, while com.whatsapp is skipped when marked ignored.
        for (String pkg : new String[]{GAME, "com.whatsapp", "com.chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            packages.installPackage(info);
        }
        // GAME gets a launcher activity so starting game mode can launch it.
        ComponentName launcher = new ComponentName(GAME, GAME + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, filter);
        // Brightness is fixed at a manual 120, the value that later checks expect back after a
        // preview or game mode ends.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120); // manual, 120
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Registering lets onEvent receive posts; tearDown unregisters so instances from earlier
        // tests stop collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the settings screen for pkg through MainActivity's own callback and drains the looper.
     * A null pkg opens the screen whose changes are stored under GLOBAL.
     */
    static GameSettingsFragment open(MainActivity main, String pkg) {
        main.onValueSelected(pkg);
        idle();
        return (GameSettingsFragment) AppStartTest.shown(main);
    }

    int brightness() {
        // Returns -1 when no brightness value is stored.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    int volume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Turns on media volume, brightness, boost and the audio booster at 50, and puts the row. The
     * entity is returned so callers can change more flags and put it again.
     */
    AppSettingsEntity store(String key, boolean enabled, int mediaVolume, int brightness) {
        AppSettingsEntity settings = new AppSettingsEntity();
        settings.pkgName = key;
        settings.isSettingsEnabled = enabled;
        settings.mediaVolumeEnabled = settings.isBrightnessEnabled = settings.isBoostEnabled = settings.isAudioBoosterEnabled = true;
        settings.mediaVolumeValue = mediaVolume;
        settings.brightnessDefaultValue = brightness;
        settings.audioBoosterValue = 50;
        repository.appSettings.put(settings);
        return settings;
    }

    /** Starts game mode for GAME with the intent the games screen starts it with. */
    ServiceController<ApplySettingsService> startGameMode() {
        // extra_pkg_name carries the package whose settings game mode applies.
        Intent intent = new Intent(app, ApplySettingsService.class).putExtra("extra_pkg_name", GAME);
        ServiceController<ApplySettingsService> service = Robolectric.buildService(ApplySettingsService.class, intent);
        // Creates the service and delivers one start command with flags 0 and start id 1. Draining
        // the looper then lets posted work and events finish before the checks.
        service.create().startCommand(0, 1);
        idle();
        return service;
    }

    /** A system service as VpnService.Builder reaches it. */
    static <T extends IInterface> void system(String name, Class<T> type, InvocationHandler handler) {
        // A dynamic proxy sends every method of the binder interface to handler, and is registered
        // under name so the framework's lookups of that system service reach it.
        ShadowServiceManager.addBinderService(name, type,
                type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler)));
    }

    /**
     * Returns the last started intent for the given service class, or null if there is none. It
     * reads the full list, so it does not consume the queue that getNextStartedService reads.
     */
    Intent started(Class<?> service) {
        Intent found = null;
        for (Intent intent : device.getAllStartedServices())
            if (service.getName().equals(intent.getComponent().getClassName())) found = intent;
        return found;
    }

    @Test
    public void settingsScreenKeepsChangesAndPreviewsThemLive() {
        // Notification policy access is granted, so turning on the DND switch can change the
        // interruption filter without a permission dialog.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        MainActivity main = AppStartTest.start();
        int volumeBefore = volume();
        GameSettingsFragment screen = open(main, GAME);
        screen.settingsSwitch.setChecked(true);
        screen.previewSwitch.setChecked(true);
        screen.mediaVolumeSwitch.setChecked(true);
        screen.mediaVolumeSeekBar.setProgress(3);
        screen.brightnessSwitch.setChecked(true);
        screen.brightnessSeekBar.setProgress(40);
        screen.wifiSpinner.setSelection(2);
        screen.dndSwitch.setChecked(true);
        screen.dndSpinner.setSelection(1);
        screen.boostVolumeSeekBar.setProgress(30);
        // The loudness effect built for the preview at 30 is kept, so the check below can show it
        // was released once the preview moved to 50.
        android.media.audiofx.AudioEffect earlier = VolumeBoosterService.loudnessEnhancer;
        screen.boostVolumeSeekBar.setProgress(50);
        idle();
        // The preview applies live: volume 3, brightness 40, Wi-Fi off at spinner position 2, the
        // priority interruption filter, and a target gain of 4000 at booster 50.
        assertEquals(3, volume());
        assertEquals(40, brightness());
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY,
                app.getSystemService(NotificationManager.class).getCurrentInterruptionFilter());
        assertEquals(4000f, VolumeBoosterService.loudnessEnhancer.getTargetGain(), 0f);
        assertThrows(IllegalStateException.class, earlier::getEnabled); // the earlier preview's effect is released

        View[] buttons = {screen.whitelistButton, screen.bgAppsWhitelistButton, screen.selectVoipAppsButton};
        String[] lists = {"bundle_notification_whitelist", "bundle_boost_whitelist", "bundle_apps_voip_whitelist"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button opens a list screen whose arguments carry that list's type and GAME's
            // package.
            buttons[i].performClick();
            idle();
            assertEquals(lists[i], AppStartTest.shown(main).getArguments().getString("bundle_list_type"));
            assertEquals(GAME, AppStartTest.shown(main).getArguments().getString("bundle_pkg_name"));
        }
        // leaving the screen put the device back
        assertEquals(volumeBefore, volume());
        assertEquals(120, brightness());

        // Reopening the screen shows the values saved earlier, read back from storage.
        screen = open(main, GAME);
        assertTrue(screen.settingsSwitch.isChecked() && screen.mediaVolumeSwitch.isChecked());
        assertEquals(3, screen.mediaVolumeSeekBar.getProgress());
        assertEquals(40, screen.brightnessSeekBar.getProgress());
        assertEquals(2, screen.wifiSpinner.getSelectedItemPosition());
        assertEquals(50, screen.boostVolumeSeekBar.getProgress());
    }

    @Test
    public void controlWithoutItsPermissionSwitchesBackAndShowsThePermissionDialog() {
        // Writing settings is refused and VPN preparation returns an intent, so the brightness and
        // VPN controls lack their permissions.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        GameSettingsFragment screen = open(AppStartTest.start(), null);
        android.widget.Switch[] controls = {screen.brightnessSwitch, screen.notificationBlockSwitch, screen.dndSwitch,
                screen.rejectCallsSwitch, screen.networkPrioritySwitch};
        int[] titles = {R.string.brightness_permission, R.string.notification_permission, R.string.dnd_permission,
                R.string.phone_state_permission, R.string.vpn_permission_net_priority};
        for (int i = 0; i < controls.length; i++) {
            controls[i].setChecked(true);
            PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(titles[i]), dialog.title);
            dialog.findViewById(R.id.permission_negative_btn).performClick(); // "not now"
            // Choosing not now in the dialog turns the switch back off.
            assertFalse(controls[i].isChecked());
        }
        AppSettingsEntity global = repository.getAppSettings(GLOBAL);
        // None of the refused controls was saved as enabled in the global row.
        assertFalse(global.isBrightnessEnabled || global.isDndEnabled || global.isNetworkPriorityEnabled);
    }

    @Test
    public void aSwitchTurnedOffAfterThePermissionScreenStaysOffOnResume() {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // MainActivity is built directly rather than through the splash, so its controller can
        // pause and resume it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GameSettingsFragment screen = open(main.get(), null);
        screen.brightnessSwitch.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_positive_btn).performClick(); // to the system screen
        // The permission is granted while the user is away on the system screen.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // On the first resume the switch must come on, because the permission is now granted. The
        // user then turns it off, and the second resume must leave it off.
        for (boolean granted : new boolean[]{true, false}) {
            main.pause().resume();
            assertEquals(granted, screen.brightnessSwitch.isChecked());
            screen.brightnessSwitch.setChecked(false); // the user turns it off
        }
        assertFalse(repository.getAppSettings(GLOBAL).isBrightnessEnabled);
    }

    @Test
    public void startingGameModeAppliesTheGameSettingsAndLaunchesTheGame() {
        // The constructor's flags mark com.whatsapp as ignored, so memory clearing skips it and
        // kills com.chat.
        repository.apps.put(new AppEntity(0, "com.whatsapp", false, false, false, true, false, false)); // IsIgnored
        store(GAME, true, 3, 40);
        ServiceController<ApplySettingsService> service = startGameMode();

        assertEquals(GAME, repository.getLastStatisticsValue());
        // Game mode runs in the foreground under notification id 1, the notification whose stop
        // button stopActionRestoresTheDefaults clicks.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(GAME, repository.getLastLogPackage()); // the session's LogAppsEntity
        // The session's log key starts with the game's package and a bar.
        assertTrue(repository.getLastLogKey().startsWith(GAME + "|"));
        assertEquals(3, volume());
        assertEquals(40, brightness());
        assertEquals("com.chat", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // a game without VPN rules keeps no earlier game's tunnel
        assertEquals(BlackHoleService.ServiceCommand.stop, started(BlackHoleService.class).getSerializableExtra("Command"));
        // Exactly two events are posted, statistics first and then cleared memory.
        assertEquals(Arrays.asList("event_statistics_updated", "event_cleared_memory_updated"), events);
        assertEquals(GAME, device.getNextStartedActivity().getComponent().getPackageName());
        assertEquals(app.getString(R.string.settings_applied),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_txt)).getText().toString());
    }

    @Test
    public void gameSettingsOffFallBackToTheGlobalSettings() {
        // GAME's own settings are disabled, so game mode applies the global row: volume 5 and
        // brightness 60.
        store(GAME, false, 3, 40);
        store(GLOBAL, true, 5, 60);
        startGameMode();
        assertEquals(GAME, repository.getLastLogPackage());
        assertEquals(5, volume());
        assertEquals(60, brightness());
    }

    @Test
    public void stopActionRestoresTheDefaults() {
        MainActivity main = AppStartTest.start();
        open(main, null); // stores the device's settings as the defaults
        // Returns to the games screen after the global settings screen has stored the device's
        // defaults.
        main.onBackToGames();
        idle();
        int volumeBefore = volume();
        store(GAME, true, 3, 40);
        startGameMode();
        // One notification is stored in this session, so stopping game mode raises the badge count
        // to 1.
        repository.saveNotification("k1", "com.chat", 1, "t", "m", GAME, repository.getLastLogKey());
        // the volume boost is on: its service runs beside game mode
        Robolectric.buildService(VolumeBoosterService.class, started(VolumeBoosterService.class)).create().startCommand(0, 1);
        // The started services are cleared, so the next one started is the stop button's intent.
        device.clearStartedServices();

        NotificationManager shade = app.getSystemService(NotificationManager.class);
        // Inflates the foreground notification's RemoteViews and clicks its stop button, which
        // starts NotificationIntentService.
        shadowOf(shade).getNotification(1).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.action_stop_btn).performClick();
        Intent stop = device.getNextStartedService();
        // onHandleIntent is called directly, so the stop is handled at once on the test thread.
        Robolectric.buildService(ApplySettingsService.NotificationIntentService.class, stop).create().get().onHandleIntent(stop);
        idle();

        // The stop restores the volume and the brightness of 120, stops the VPN, and shows the
        // stopped notification under id 0.
        assertEquals(1, repository.prefs.query().build().findFirst().budgeCount);
        assertEquals("1", main.notificationsBadge.getText().toString());
        assertEquals(volumeBefore, volume());
        assertEquals(120, brightness());
        assertEquals(BlackHoleService.ServiceCommand.stop, started(BlackHoleService.class).getSerializableExtra("Command"));
        assertEquals(app.getString(R.string.game_mode_stopped),
                shadowOf(shade).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        List<String> stopped = new ArrayList<>();
        // Every stopped service is drained in order: the volume booster must be among them and
        // ApplySettingsService must be the last.
        for (Intent intent; (intent = device.getNextStoppedService()) != null; ) stopped.add(intent.getComponent().getClassName());
        assertTrue(stopped.contains(VolumeBoosterService.class.getName()));
        assertEquals(ApplySettingsService.class.getName(), stopped.get(stopped.size() - 1));
    }

    @Test
    public void vpnAndVolumeBoosterRunWithWhatGameModeStartsThemWith() throws Exception {
        List<VpnConfig> established = new ArrayList<>();
        File tun = File.createTempFile("tun", null);
        // The VPN manager proxy records each VpnConfig it is given and returns a file descriptor
        // on a temp file, so establishing the tunnel succeeds.
        system(Context.VPN_MANAGEMENT_SERVICE, IVpnManager.class, (proxy, method, args) -> {
            established.add((VpnConfig) args[0]);
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_ONLY);
        });
        // The package manager binder answers every call with null.
        system("package", IPackageManager.class, (proxy, method, args) -> null);
        // com.chat is marked as a VoIP app.
        repository.apps.put(new AppEntity(0, "com.chat", false, false, false, false, false, true)); // IsVoIP
        AppSettingsEntity settings = store(GAME, true, 3, 40);
        // With call rejection and VoIP blocking both on, the tunnel takes in com.chat and
        // com.whatsapp.
        settings.isAutoWtspRejectCallsEnabled = settings.isBlockVoIPEnabled = true;
        repository.appSettings.put(settings);
        startGameMode();

        ServiceController<BlackHoleService> vpn = Robolectric.buildService(BlackHoleService.class, started(BlackHoleService.class));
        vpn.create().startCommand(0, 1);
        assertEquals(Arrays.asList("com.chat", "com.whatsapp"), established.get(0).allowedApplications);
        // Reloading and running the next command builds a second tunnel.
        BlackHoleService.reloadVpn(null, app);
        vpn.withIntent(started(BlackHoleService.class)).startCommand(0, 2);
        assertEquals(2, established.size());
        // a next game's start rebuilds the tunnel for it; with nothing left to hold back there is none
        BlackHoleService.startVpn(app, new ArrayList<>(Arrays.asList("reason_prioritize_internet")), "com.chat");
        vpn.withIntent(started(BlackHoleService.class)).startCommand(0, 3);
        // The tunnel for prioritising the internet for com.chat takes in GAME and leaves com.chat
        // out.
        assertTrue(established.get(2).allowedApplications.contains(GAME) && !established.get(2).allowedApplications.contains("com.chat"));
        // Blocking VoIP apps for com.chat leaves nothing to take in, so no fourth tunnel is built
        // and the interface stays null.
        BlackHoleService.startVpn(app, new ArrayList<>(Arrays.asList("reason_block_voip_apps")), "com.chat");
        vpn.withIntent(started(BlackHoleService.class)).startCommand(0, 4);
        assertEquals(3, established.size());
        assertNull(vpn.get().vpnInterface);
        // Stopping the VPN leaves no interface, and the service stops itself.
        BlackHoleService.stopVpn(app);
        vpn.withIntent(started(BlackHoleService.class)).startCommand(0, 5);
        assertNull(vpn.get().vpnInterface);
        assertTrue(shadowOf(vpn.get()).isStoppedBySelf());

        // Runs the booster service with game mode's own intent; at booster 50 its target gain is
        // 4000.
        Robolectric.buildService(VolumeBoosterService.class, started(VolumeBoosterService.class)).create().startCommand(0, 1);
        assertEquals(4000f, VolumeBoosterService.loudnessEnhancer.getTargetGain(), 0f);
    }
}
