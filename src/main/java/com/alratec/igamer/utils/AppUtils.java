/*
 * Static helpers used across the app, with applySettings as the main routine: it reads the
 * AppSettingsEntity stored under a key through MonitorRepository and carries it out with the wifi,
 * brightness, volume and do-not-disturb helpers here, the VPN service, the volume booster and a
 * background process cleanup. With a game it applies that game's settings; with game null it puts
 * the stored defaults back and stops the VPN and booster. boxStore is the shared ObjectBox store
 * that callers such as MainActivity query directly, so it has to be assigned before them. The
 * recorder setting helpers share the same preferences file that RecorderService reads when
 * recording starts.
 */
package com.alratec.igamer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import app.db.meta.AppEntityInfo;
import app.db.meta.StatisticsEntityInfo;
import app.model.AppEvent;
import app.monitor.data.MonitorRepository;
import app.overlay.MonitorManager;
import app.query.QueryHelper;

import c.d.b.b.d.m.b_2;
import c.d.b.b.l.g;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.services.VolumeBoosterService;
import com.alratec.igamer.vpn.BlackHoleService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/** The app's own static helpers: recorder settings, overlay, wifi, brightness, do-not-disturb and game mode. */
public class AppUtils {
    /**
     * Not assigned in this class; any query through it needs it set first.
     */
    public static BoxStore boxStore;

    // ===== screen recorder preferences

    public static int getRecorderSetting(Context context, String key, int defValue) {
        // Same file and keys that RecorderService reads in startRecording, so values written here
        // take effect on the next recording.
        return context.getSharedPreferences("pref_screen_recorder_settings", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static String getRecorderSetting(Context context, String key, String defValue) {
        return context.getSharedPreferences("pref_screen_recorder_settings", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putRecorderSetting(Context context, String key, int value) {
        // apply writes to disk in the background, but the new value is readable at once.
        context.getSharedPreferences("pref_screen_recorder_settings", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    // ===== overlay monitors

    /** Whether the app may draw over other apps. */
    public static boolean canDrawOverlays(Context context) {
        // Before Android 6 the permission comes with installation, so this is true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the overlay permission screen (result with request code 1). */
    public static void requestOverlayPermission(Activity activity) {
        // MainActivity.onActivityResult forwards request code 1 to the shown screen.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 1);
    }

    /** Whether the FPS monitor is on. */
    public static boolean isFpsMonitorOn() {
        // A null overlay means the monitors overlay is not running, which counts as off.
        return MonitorManager.overlay != null && MonitorManager.overlay.fpsActive;
    }

    /** Whether the ping monitor is on. */
    public static boolean isPingMonitorOn() {
        return MonitorManager.overlay != null && MonitorManager.overlay.pingActive;
    }

    // ===== wifi

    /** Wifi state as the wifi spinner index: 1 on, 2 off. */
    public static int getWifiState(Context context) {
        // The values match the wifiStatus codes that applySettings reads, 0 meaning leave wifi as
        // it is.
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() ? 1 : 2;
    }

    /** Turns wifi on. */
    public static void enableWifi(Context context) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    /** Turns wifi off. */
    public static void disableWifi(Context context) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    /** Whether wifi is the active network. */
    public static boolean isWifiActive(Context context) {
        // With no active network this is null, which counts as not wifi.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ===== brightness

    /** Current brightness on the 0..255 scale. */
    public static int getBrightness(Context context) {
        // Values the device stores above 255 are clamped: a stored 1023 gives 255.
        return Math.min(255, getAdvancedBrightness(context));
    }

    /** Current brightness as the device stores it (may pass 255). */
    public static int getAdvancedBrightness(Context context) {
        // 0 is the fallback when the setting can't be read.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** Sets a manual brightness. */
    public static void setBrightness(ContentResolver resolver, int brightness) {
        // Manual mode goes first so the written level is the one the screen keeps.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /** Sets the advanced brightness (the device's own scale). */
    public static void setAdvancedBrightness(Context context, int brightness) {
        setBrightness(context.getContentResolver(), brightness);
    }

    /** Turns automatic brightness on. */
    public static void setAutomaticBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    // ===== do not disturb

    /** Current interruption filter. */
    public static int getInterruptionFilter(Activity activity) {
        return ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getCurrentInterruptionFilter();
    }

    /** Sets the interruption filter when the app has DND access. */
    public static void setInterruptionFilter(int filter, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without do-not-disturb access setInterruptionFilter throws a SecurityException, so the
        // call is skipped then.
        if (notificationManager.isNotificationPolicyAccessGranted())
            notificationManager.setInterruptionFilter(filter);
    }

    // ===== misc

    /** Device info text for the feedback, lines broken with <br> when html. */
    public static String getDeviceInfo(Context context, boolean html) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version empty instead of failing.
            version = "";
        }
        String br = html ? "<br>" : "\n";
        return "App version: " + version + br
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")" + br
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + br
                + "Memory: " + GbUtils.formatFileSize(GbUtils.getTotalMemory(context));
    }

    /** Logs every extra of the intent. */
    public static void logExtras(String tag, Intent intent) {
        // getExtras is null for an intent without extras; nothing is logged then.
        Bundle extras = intent.getExtras();
        if (extras != null)
            for (String key : extras.keySet())
                Log.d(tag, key + "=" + extras.get(key));
    }

    // ===== sign-in

    /** A finished sign-in task holding the account. */
    public static g<GoogleSignInAccount> signInTask(GoogleSignInAccount account) {
        g<GoogleSignInAccount> task = new g<>();
        task.b(account);
        return task;
    }

    /** A finished sign-in task that failed with the ApiException. */
    public static g<GoogleSignInAccount> signInTask(b_2 apiException) {
        g<GoogleSignInAccount> task = new g<>();
        task.a(apiException);
        return task;
    }

    // ===== game mode

    /**
     * Applies the AppSettingsEntity stored under settingsKey for the game; with game null the stored
     * "db.id.def_settings" are put back (there brightness enabled means automatic brightness, and dndStatus
     * is the interruption filter, 4 for all) and the VPN and volume booster stopped.
     */
    public static void applySettings(String settingsKey, Context context, String game) {
        MonitorRepository repository = new MonitorRepository();
        AppSettingsEntity settings = repository.getAppSettings(settingsKey);
        // With no entry for the key nothing on the device changes.
        if (settings == null)
            return;

        // wifi spinner: 0 unchanged, 1 on, 2 off
        if (settings.wifiStatus == 1) enableWifi(context);
        else if (settings.wifiStatus == 2) disableWifi(context);

        // Brightness is written only with write-settings access, always there before Android 6.
        // For a game isBrightnessEnabled gates the change; when restoring defaults it means
        // automatic, otherwise a positive brightnessDefaultValue is applied. A positive
        // brightnessAdvancedValue wins over the default value: a game with brightness enabled,
        // advanced 0 and default 120 gets manual 120.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            if (game == null && settings.isBrightnessEnabled) {
                setAutomaticBrightness(context);
            } else if (game == null ? settings.brightnessDefaultValue > 0 : settings.isBrightnessEnabled) {
                if (settings.brightnessAdvancedValue > 0) setAdvancedBrightness(context, settings.brightnessAdvancedValue);
                else setBrightness(context.getContentResolver(), settings.brightnessDefaultValue);
            }
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each stream changes only when its switch is on; an exception on one stream skips the
        // streams after it and is only logged.
        try {
            if (settings.mediaVolumeEnabled)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, settings.mediaVolumeValue, 0);
            if (settings.ringtoneVolumeEnabled)
                audioManager.setStreamVolume(AudioManager.STREAM_RING, settings.ringtoneVolumeValue, 0);
            if (settings.alarmVolumeEnabled)
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, settings.alarmVolumeValue, 0);
            if (settings.notificationVolumeEnabled)
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, settings.notificationVolumeValue, 0);
        } catch (Exception e) {
            Log.e("MY_LOG", e.toString());
        }

        if (settings.isDndEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // For a game dndStatus is an index into NONE, PRIORITY and ALARMS, so 1 gives
            // PRIORITY; for defaults it is the stored filter itself, with 4 standing for ALL. The
            // range check passes only filters from ALL to ALARMS to the manager.
            int filter = game == null ? (settings.dndStatus == 4 ? NotificationManager.INTERRUPTION_FILTER_ALL : settings.dndStatus)
                    : new int[]{NotificationManager.INTERRUPTION_FILTER_NONE, NotificationManager.INTERRUPTION_FILTER_PRIORITY,
                    NotificationManager.INTERRUPTION_FILTER_ALARMS}[settings.dndStatus];
            if (filter >= NotificationManager.INTERRUPTION_FILTER_ALL && filter <= NotificationManager.INTERRUPTION_FILTER_ALARMS)
                setInterruptionFilter(filter, context);
        }

        // Restoring defaults ends here, with loudness reset to 0 before the booster service stops.
        if (game == null) {
            BlackHoleService.stopVpn(context);
            VolumeBoosterService.setLoudness(0);
            context.stopService(new Intent(context, VolumeBoosterService.class));
            return;
        }

        // Each enabled switch adds one rule for the VPN; with none the VPN is stopped rather than
        // left running from an earlier game.
        ArrayList<String> rules = new ArrayList<>();
        if (settings.isNetworkPriorityEnabled) rules.add("reason_prioritize_internet");
        if (settings.isAutoWtspRejectCallsEnabled) rules.add("reason_wtsp_block");
        if (settings.isBlockVoIPEnabled) rules.add("reason_block_voip_apps");
        if (!rules.isEmpty())
            BlackHoleService.startVpn(context, rules, game);
        else
            BlackHoleService.stopVpn(context);

        // Kills background processes of every installed non-system app except the game and this
        // app, unless its AppEntity row is marked ignored; an app without a row counts as not
        // ignored.
        if (settings.isBoostEnabled) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            long availableBefore = GbUtils.getAvailableMemory(context);
            for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(game) || info.packageName.equals(context.getPackageName()))
                    continue;
                // A new builder for each package; findFirstEqual adds the isIgnored condition to
                // the package condition and runs it.
                QueryBuilder<AppEntity> appBuilder = repository.apps.query();
                appBuilder.equal(AppEntityInfo.pkgNameProperty, info.packageName);
                if (QueryHelper.findFirstEqual(appBuilder, AppEntityInfo.isIgnoredProperty, true) == null)
                    activityManager.killBackgroundProcesses(info.packageName);
            }
            QueryBuilder<StatisticsEntity> statisticsBuilder = repository.statistics.query();
            statisticsBuilder.equal(StatisticsEntityInfo.pkgNameProperty, game);
            // findUnique expects at most one statistics row per game; with none the freed memory
            // is not recorded.
            StatisticsEntity statisticsEntity = statisticsBuilder.build().findUnique();
            if (statisticsEntity != null) {
                // Only a rise in available memory counts: 800 before and 950 after adds 150, while
                // a drop adds 0.
                statisticsEntity.clearedMemory += Math.max(0, GbUtils.getAvailableMemory(context) - availableBefore);
                repository.statistics.put(statisticsEntity);
                EventBus.getDefault().post(new AppEvent("event_cleared_memory_updated"));
            }
        }

        if (settings.isAudioBoosterEnabled) {
            // The level is written under boost in VATSpkPro before the booster service starts.
            context.getSharedPreferences("VATSpkPro", Context.MODE_PRIVATE).edit().putInt("boost", settings.audioBoosterValue).apply();
            context.startService(new Intent(context, VolumeBoosterService.class));
        }
    }
}
