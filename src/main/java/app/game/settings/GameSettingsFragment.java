/*
 * Shows and edits one AppSettingsEntity, either for the package named by the "bundle_pkg_name"
 * argument or for a shared global record, and saves each change to an ObjectBox box at once.
 * onCreateView loads or creates that record and a default record, and refreshes the default from
 * the device's current Wi-Fi, brightness, volume and DND state. It then copies the stored values
 * into the controls and attaches listeners last. Features that need a system grant turn their
 * switch back off and open a PermissionDialog; onResume, onActivityResult or
 * onRequestPermissionsResult turn it on once the grant exists. With previewSwitch on, edits also
 * apply to the device immediately.
 */
package app.game.settings;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alratec.igamer.utils.AppUtils;
import app.monitor.data.PermissionDialog;

import com.alratec.igamer.R;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.services.NotificationBlockerService;
import com.alratec.igamer.services.VolumeBoosterService;
import com.alratec.igamer.utils.GbUtils;

import io.objectbox.Box;
import app.db.meta.AppSettingsEntityInfo;

import io.objectbox.query.QueryBuilder;

/**
 * Needs a host that implements both OnBackToGamesListener and OnPairSelectedListener (see
 * onAttach), and an arguments bundle, which onCreateView reads without a null check. Every view
 * field stays null until onCreateView has run, so the permission dialogs and onResume depend on
 * the view existing.
 */
public class GameSettingsFragment extends BaseFragment
{

/**
 * Each switch mirrors one boolean flag of appSettings. Its listener writes that flag and saves,
 * and several listeners also show or hide a dependent control.
 */
public Switch networkPrioritySwitch;
public Switch settingsSwitch;
public Switch previewSwitch;
public Switch brightnessSwitch;
public Switch mediaVolumeSwitch;
public Switch ringtoneVolumeSwitch;
public Switch alarmVolumeSwitch;
public Switch notificationVolumeSwitch;
public Switch killBgAppsSwitch;
public Switch notificationBlockSwitch;
public Switch volumeBoostSwitch;

/**
 * These switches are permission-gated. Their listeners may reset them to unchecked, and that
 * change fires the same listener again with false.
 */
public Switch dndSwitch;
public Switch rejectCallsSwitch;
public Switch rejectWtspCallsSwitch;
public Switch rejectVoipCallsSwitch;


/**
 * The wifiSpinner position is stored as wifiStatus and the dndSpinner position as dndStatus, so
 * each adapter's item order defines the stored numbers.
 */
public Spinner wifiSpinner;
public Spinner dndSpinner;



/**
 * brightnessSeekBar runs 0–255 and brightnessMaxSeekBar 0–5000. Each of the four volume bars takes
 * its stream's maximum index from AudioManager, so its progress equals the stream volume index.
 */
public SeekBar brightnessSeekBar;
public SeekBar brightnessMaxSeekBar;
public SeekBar mediaVolumeSeekBar;
public SeekBar ringtoneVolumeSeekBar;
public SeekBar alarmVolumeSeekBar;
public SeekBar notificationVolumeSeekBar;

/**
 * Range 0–100. In preview its value is passed to VolumeBoosterService.boostVolume as the
 * amplification.
 */
public SeekBar boostVolumeSeekBar;

/**
 * These containers are hidden in onCreateView and shown only when their feature is enabled.
 * moreContainer opens at start when alarm or notification volume is enabled, and moreButton
 * toggles it.
 */
public LinearLayout brightnessConfigContainer;
public LinearLayout moreContainer;
public RelativeLayout individualAppInfoContainer;
public RelativeLayout dndContainer;



/**
 * whitelistButton and bgAppsWhitelistButton hand a bundle key plus packageName to the host;
 * selectVoipAppsButton uses WhitelistClickListener. All three start hidden and show only while
 * their feature switch is on.
 */
public TextView moreButton;
public TextView whitelistButton;
public TextView bgAppsWhitelistButton;
public TextView titleAppText;
public TextView selectVoipAppsButton;

/**
 * Filled with the package's icon, or with the launcher icon if the package is unknown. With no
 * package, the whole individualAppInfoContainer is hidden instead.
 */
public ImageView appIconImage;

// Permission screen opened last (1 brightness, 2 DND, 3 notifications); checked once in the next onResume
public int pendingAction;

/**
 * Read from the "bundle_pkg_name" argument. Null selects the shared "db_id_global_settings"
 * record; otherwise the value is both the record key and the package whose label and icon are
 * shown.
 */
public String packageName;

// AUDIO MANAGER
public AudioManager audioManager;

// DATABASE
public Box<AppSettingsEntity> settingsBox;

// APP_SETTINGS;
// Used to hold an object, which is settings of the app that we want to managed
public AppSettingsEntity appSettings;
// Default settings reference.
// Used to restore to default settings.
public AppSettingsEntity defaultSettings;

// CONTEXT
public Context context;

// INTERFACE
public OnBackToGamesListener hostListener;
/**
 * Both listeners are cast from the host in onAttach. whitelistListener receives packageName and a
 * bundle key that says which whitelist to open.
 */
public OnPairSelectedListener whitelistListener;


/**
 * ObjectBox put inserts an entity that has no id yet and assigns it one, so after the first save
 * later calls update the same row. Listeners call this straight after changing a field, so edits
 * persist at once.
 */
public final void saveAppSettings(){
	settingsBox.put(appSettings);
}


/**
 * Below API 23 there is no runtime write-settings grant to query, so the result is always true.
 * From API 23 on, Settings.System.canWrite decides.
 */
public final boolean canWriteSystemSettings(Context context){
    if(Build.VERSION.SDK_INT<23) return true;
    return Settings.System.canWrite(context);
}
/**
 * Reads the secure setting that lists enabled notification listeners as flattened component names,
 * and checks whether NotificationBlockerService's flattened name appears in it. A missing setting
 * counts as not enabled; the check is a substring match on the whole string.
 */
public final boolean isNotificationBlockerEnabled() {

    ComponentName cn = new ComponentName(context, NotificationBlockerService.class);
    String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
    return flat != null && flat.contains(cn.flattenToString());
}
/**
 * Policy access exists only from API 23 (M), so older devices and a null NotificationManager both
 * give false. getActivity() must be non-null, so call this only while the fragment is attached.
 */
public final boolean isDndAccessGranted(){
    if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.M)
    {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null)
            return notificationManager.isNotificationPolicyAccessGranted();
    }
    return false;
}
/**
 * VpnService.prepare returns null when the app already holds VPN consent, and otherwise an Intent
 * for the consent screen. Only the null case returns true; nothing is launched here.
 */
public final boolean isVpnAccessGranted(){
    Intent intent = VpnService.prepare(context);
    if (intent == null) {
        Log.e("MY_LOG", "Has Already Vpn Access");
        return true;
    }else{
        return false;
    }
}
/**
 * Request code 5 is shared by the network priority, wtsp and VoIP consent flows. A result code of
 * 0 (Activity.RESULT_CANCELED) unchecks all three switches, whichever one asked, and each
 * unchecking fires its listener, which stores false. Any other result leaves the switches as they
 * are. Listeners also call this directly with RESULT_OK when consent already exists.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(requestCode == 5){
        if(resultCode == 0){
            rejectWtspCallsSwitch.setChecked(false);
            networkPrioritySwitch.setChecked(false);
            rejectVoipCallsSwitch.setChecked(false);
        }
    } else {
        super.onActivityResult(requestCode, resultCode, data);
    }
}


/**
 * Both interfaces are cast from the host context. If either cast fails, the error is rethrown as a
 * ClassCastException with a fixed message, so attaching to a host that lacks them fails at once.
 */
@Override
public void onAttach(Context context) {
    super.onAttach(context);
    try {
        hostListener = (OnBackToGamesListener) context;
        whitelistListener = (OnPairSelectedListener)context;
    } catch (Exception e1) {
        throw new ClassCastException(context.toString() + " must implement OnArticleSelectedListener");
    }
}
/**
 * Keeps the application context, which outlives the activity. Starting an activity from this
 * context needs FLAG_ACTIVITY_NEW_TASK, which is why the settings-page dialogs add that flag.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivity().getApplicationContext();

}
@Override
public void onDetach() {
    super.onDetach();
}
/**
 * Builds the screen in a fixed order: find views, hide dependent controls, set seekbar ranges,
 * load or create the default and current records, copy stored state into the controls, then attach
 * listeners. Listeners come last so that the setChecked and setProgress calls made while loading
 * neither write back to the store nor touch the device.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {


    View rootView = inflater.inflate(R.layout.fragment_game_settings, container, false);



    // Audio manager
    audioManager = (AudioManager) getActivity().getSystemService (Context.AUDIO_SERVICE);

    // Initialize
    settingsSwitch = (Switch)rootView.findViewById(R.id.settings_switch);
    previewSwitch = (Switch)rootView.findViewById(R.id.preview_switch);
    wifiSpinner = (Spinner)rootView.findViewById(R.id.wifi_config_spinner);
    networkPrioritySwitch = (Switch)rootView.findViewById(R.id.network_priority_switch);
    brightnessSeekBar = (SeekBar)rootView.findViewById(R.id.brightness_seekbar);
    brightnessMaxSeekBar = (SeekBar)rootView.findViewById(R.id.brightness_max_seekbar);
    mediaVolumeSeekBar = (SeekBar)rootView.findViewById(R.id.media_volume_seekbar);
    ringtoneVolumeSeekBar = (SeekBar)rootView.findViewById(R.id.ringtone_volume_seekbar);
    alarmVolumeSeekBar = (SeekBar)rootView.findViewById(R.id.alarm_volume_seekbar);
    notificationVolumeSeekBar = (SeekBar)rootView.findViewById(R.id.notification_volume_seekbar);
    brightnessSwitch = (Switch)rootView.findViewById(R.id.brightness_switch);
    mediaVolumeSwitch = (Switch)rootView.findViewById(R.id.media_volume_switch);
    ringtoneVolumeSwitch = (Switch)rootView.findViewById(R.id.ringtone_volume_switch);
    alarmVolumeSwitch = (Switch)rootView.findViewById(R.id.alarm_volume_switch);
    notificationVolumeSwitch = (Switch)rootView.findViewById(R.id.notification_volume_switch);
    brightnessConfigContainer = (LinearLayout) rootView.findViewById(R.id.brightness_config_container);
    moreContainer = (LinearLayout) rootView.findViewById(R.id.more_container);
    moreButton = (TextView)rootView.findViewById(R.id.more_btn);
    notificationBlockSwitch = (Switch)rootView.findViewById(R.id.notification_block_switch);
    dndSwitch = (Switch)rootView.findViewById(R.id.dnd_switch);
    rejectCallsSwitch = (Switch)rootView.findViewById(R.id.reject_calls_switch);
    rejectWtspCallsSwitch = (Switch)rootView.findViewById(R.id.reject_wtsp_calls_switch);
    rejectVoipCallsSwitch = (Switch)rootView.findViewById(R.id.reject_voip_calls_switch);
    selectVoipAppsButton = (TextView)rootView.findViewById(R.id.select_voip_apps_btn);
    killBgAppsSwitch = (Switch)rootView.findViewById(R.id.kill_bg_apps_switch);
    whitelistButton = (TextView)rootView.findViewById(R.id.whitelist_btn);
    bgAppsWhitelistButton = (TextView)rootView.findViewById(R.id.bg_apps_whitelist_btn);
    dndSpinner = (Spinner)rootView.findViewById(R.id.dnd_spinner);
    titleAppText = (TextView)rootView.findViewById(R.id.title_app_txt);
    appIconImage = (ImageView) rootView.findViewById(R.id.app_icon_img);
    individualAppInfoContainer = (RelativeLayout) rootView.findViewById(R.id.individual_app_info_container);
    dndContainer = (RelativeLayout) rootView.findViewById(R.id.dnd_container);


    volumeBoostSwitch = (Switch)rootView.findViewById(R.id.volume_boost_switch);
    boostVolumeSeekBar = (SeekBar)rootView.findViewById(R.id.boost_volume_seekbar);



    // Every dependent control starts hidden; the loading code below reveals each one whose feature
    // flag is set.
    selectVoipAppsButton.setVisibility(View.GONE);

    brightnessConfigContainer.setVisibility(View.GONE);
    moreContainer.setVisibility(View.GONE);
    mediaVolumeSeekBar.setVisibility(View.GONE);
    ringtoneVolumeSeekBar.setVisibility(View.GONE);
    alarmVolumeSeekBar.setVisibility(View.GONE);
    notificationVolumeSeekBar.setVisibility(View.GONE);
    whitelistButton.setVisibility(View.GONE);
    dndSpinner.setVisibility(View.GONE);
    bgAppsWhitelistButton.setVisibility(View.GONE);

    boostVolumeSeekBar.setVisibility(View.GONE);

    // Initialize
    brightnessMaxSeekBar.setMax(5000);
    // Volume bars take each stream's own maximum index, so their progress can be passed straight
    // to setStreamVolume without scaling.
    brightnessSeekBar.setMax(255);
    mediaVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    ringtoneVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
    alarmVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
    notificationVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));

    boostVolumeSeekBar.setMax(100);

    // Both lambdas read packageName when clicked, after it is assigned below; in global mode that
    // value is null.
    whitelistButton.setOnClickListener(view1 -> whitelistListener.onPairSelected("bundle_notification_whitelist",packageName));
    bgAppsWhitelistButton.setOnClickListener(view1 -> whitelistListener.onPairSelected("bundle_boost_whitelist",packageName));
    selectVoipAppsButton.setOnClickListener(new WhitelistClickListener(this));

    // getArguments() must be non-null here. A missing key gives null and selects the global
    // record.
    packageName =getArguments().getString("bundle_pkg_name");
    // Get reference of the database.
    settingsBox = AppUtils.boxStore.boxFor(AppSettingsEntity.class);

// DEFAULT_SETTINGS

    QueryBuilder<AppSettingsEntity> defQueryBuilder	= settingsBox.query();
    // The default record is keyed by the fixed pkgName "db.id.def_settings", and findUnique
    // expects at most one match.
    defQueryBuilder.equal( AppSettingsEntityInfo.pkgNameProperty,"db.id.def_settings");
    defaultSettings = defQueryBuilder.build().findUnique();


    // On first run the default record is created and stored, so it gets an id before being filled
    // in below.
    if(defaultSettings == null) {
        defaultSettings = new AppSettingsEntity();
        defaultSettings.pkgName = "db.id.def_settings";
        settingsBox.put(defaultSettings);
    }

    // From here the default record is overwritten with the device's current state every time the
    // view is created, and saved at the end. It is therefore a snapshot of how things stood when
    // this screen opened.
    defaultSettings.wifiStatus = AppUtils.getWifiState(context);
    defaultSettings.isNetworkPriorityEnabled = false;

        // Brightness fields are captured only with write-settings permission; without it they keep
        // whatever the record already held.
        if (canWriteSystemSettings(context)){

            int brightnessMode;
            // If the mode can't be read, automatic is assumed, which makes isBrightnessEnabled
            // true in the snapshot.
            try {
                brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Exception e) {
                Log.e("MY_LOG", e.getMessage());
                brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            }
            defaultSettings.isBrightnessEnabled = brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            defaultSettings.brightnessDefaultValue = AppUtils.getBrightness(context);
            defaultSettings.brightnessAdvancedValue = AppUtils.getAdvancedBrightness(context);

        }
        // Every volume channel is marked enabled in the snapshot, and its current index is
        // recorded.
        defaultSettings.mediaVolumeEnabled = true;
        defaultSettings.ringtoneVolumeEnabled = true;
        defaultSettings.alarmVolumeEnabled = true;
        defaultSettings.notificationVolumeEnabled = true;


        defaultSettings.mediaVolumeValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        defaultSettings.ringtoneVolumeValue = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        defaultSettings.alarmVolumeValue = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        defaultSettings.notificationVolumeValue = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

            // DND state is captured only with policy access. The value from
            // AppUtils.getInterruptionFilter is remapped before storing: 1 becomes 4, 0 becomes 5,
            // and any other value, such as 2, is stored unchanged. The filter is read again in
            // each branch rather than reusing dnd.
            if (isDndAccessGranted()&&getActivity()!=null)
            {
                defaultSettings.isDndEnabled = true;
                int dnd = AppUtils.getInterruptionFilter(getActivity());
                if(dnd==1){
                    dnd=4;
                }else if(AppUtils.getInterruptionFilter(getActivity())==0){
                    dnd=5;

                }else{
                    dnd=AppUtils.getInterruptionFilter(getActivity());
                }
                defaultSettings.dndStatus = dnd;
            }
        settingsBox.put(defaultSettings);
// DEFAULT_SETTINGS

// APP_SETTINGS
    if(packageName ==null){
        // Global mode shows no app header and keys the record by "db_id_global_settings".
        // setControlsEnabled is not called on this path, so the controls keep their layout state
        // whatever isSettingsEnabled holds.
        individualAppInfoContainer.setVisibility(View.GONE);
        QueryBuilder<AppSettingsEntity> queryBuilder	= settingsBox.query();
        queryBuilder.equal( AppSettingsEntityInfo.pkgNameProperty,"db_id_global_settings");

        appSettings = queryBuilder.build().findUnique();
        if(appSettings == null) {
            appSettings = new AppSettingsEntity();
            appSettings.pkgName = "db_id_global_settings";
            saveAppSettings();
        }
    }else{
        // In per-app mode an unknown package gives an empty title and the launcher icon rather
        // than an error.
        PackageManager packageManager = context.getPackageManager();
        String appLabel;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
            } else {
                appLabel = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appLabel = "";
        }
        titleAppText.setText(appLabel);
        Drawable appIcon;
        try {
            appIcon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appIcon = androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        }
        appIconImage.setImageDrawable(appIcon);

        // Each package has its own record, keyed by its package name and created with the entity's
        // field defaults on the first visit.
        QueryBuilder<AppSettingsEntity> queryBuilder	= settingsBox.query();
        queryBuilder.equal( AppSettingsEntityInfo.pkgNameProperty,packageName);
        appSettings = queryBuilder.build().findUnique();
        if(appSettings == null) {
            appSettings = new AppSettingsEntity();
            appSettings.pkgName = packageName;
            saveAppSettings();



        }
        // Controls are enabled or disabled to match the record's master flag before their values
        // are filled in.
        setControlsEnabled(appSettings.isSettingsEnabled);
    }


    // If the master switch is unchecked, GbUtils.shake is called on it.
    settingsSwitch.setChecked(appSettings.isSettingsEnabled);
    if(!settingsSwitch.isChecked()){
        GbUtils.shake(settingsSwitch);
    }
    // wifiStatus is used directly as the spinner position, so stored values must be valid
    // positions in wifiSpinner's adapter.
    int wifiStatus = appSettings.wifiStatus;
    wifiSpinner.setSelection(wifiStatus);

    // Without VPN consent the stored flag is forced to false and saved, so the record matches the
    // switch. The wtsp and VoIP switches below follow the same pattern.
    if(isVpnAccessGranted()) {
        networkPrioritySwitch.setChecked(appSettings.isNetworkPriorityEnabled);
    }else{
        networkPrioritySwitch.setChecked(false);
        appSettings.isNetworkPriorityEnabled = false;
        saveAppSettings();
    }

        // Without write-settings permission the brightness switch shows off and both bars keep
        // their default position, but the stored flag and values are left unchanged.
        if (canWriteSystemSettings(context)){
            brightnessSwitch.setChecked(appSettings.isBrightnessEnabled);
            if(appSettings.isBrightnessEnabled) {
                brightnessConfigContainer.setVisibility(View.VISIBLE);
            }

            brightnessSeekBar.setProgress(appSettings.brightnessDefaultValue);
            brightnessMaxSeekBar.setProgress(appSettings.brightnessAdvancedValue);
        }else{
            brightnessSwitch.setChecked(false);
        }


    // Each volume channel sets its switch from its flag, shows its bar only when enabled, and sets
    // progress from the stored index. SeekBar clamps that index to the stream maximum set above.
    mediaVolumeSwitch.setChecked(appSettings.mediaVolumeEnabled);
    if(appSettings.mediaVolumeEnabled) {
        mediaVolumeSeekBar.setVisibility(View.VISIBLE);
    }

    mediaVolumeSeekBar.setProgress(appSettings.mediaVolumeValue);

    ringtoneVolumeSwitch.setChecked(appSettings.ringtoneVolumeEnabled);
    if(appSettings.ringtoneVolumeEnabled) {
        ringtoneVolumeSeekBar.setVisibility(View.VISIBLE);
    }

    ringtoneVolumeSeekBar.setProgress(appSettings.ringtoneVolumeValue);

    alarmVolumeSwitch.setChecked(appSettings.alarmVolumeEnabled);
    if(appSettings.alarmVolumeEnabled) {
        alarmVolumeSeekBar.setVisibility(View.VISIBLE);
    }
    alarmVolumeSeekBar.setProgress(appSettings.alarmVolumeValue);

    notificationVolumeSwitch.setChecked(appSettings.notificationVolumeEnabled);
    if(appSettings.notificationVolumeEnabled) {
        notificationVolumeSeekBar.setVisibility(View.VISIBLE);
    }
    notificationVolumeSeekBar.setProgress(appSettings.notificationVolumeValue);

    // A missing notification-listener grant changes only the display; isBlockNotificationsEnabled
    // stays stored as it was.
    if(isNotificationBlockerEnabled()) {
        notificationBlockSwitch.setChecked(appSettings.isBlockNotificationsEnabled);
        if(appSettings.isBlockNotificationsEnabled) {
            whitelistButton.setVisibility(View.VISIBLE);
        }
    }else{
        notificationBlockSwitch.setChecked(false);
        whitelistButton.setVisibility(View.GONE);
    }

    // With DND access the spinner takes the stored dndStatus even when DND is off, so it is ready
    // when the switch is turned on.
    if(!isDndAccessGranted()){
        dndSwitch.setChecked(false);
    }else{
        dndSwitch.setChecked(appSettings.isDndEnabled);
        if(appSettings.isDndEnabled) {
            dndSpinner.setVisibility(View.VISIBLE);
        }
        dndSpinner.setSelection(appSettings.dndStatus);
    }
        // Phone permissions are not checked at load, so the stored flag is shown as it is.
        rejectCallsSwitch.setChecked(appSettings.isAutoRejectCallsEnabled);
    if(isVpnAccessGranted()) {
        rejectWtspCallsSwitch.setChecked(appSettings.isAutoWtspRejectCallsEnabled);
    }else{
        rejectWtspCallsSwitch.setChecked(false);
        appSettings.isAutoWtspRejectCallsEnabled = false;
        saveAppSettings();
    }
    // The VoIP picker button first follows the stored flag, then is hidden again below if VPN
    // consent is missing.
    if(appSettings.isBlockVoIPEnabled) {
        selectVoipAppsButton.setVisibility(View.VISIBLE);
    }
    if(isVpnAccessGranted()) {
        rejectVoipCallsSwitch.setChecked(appSettings.isBlockVoIPEnabled);
    }else{
        rejectVoipCallsSwitch.setChecked(false);
        selectVoipAppsButton.setVisibility(View.GONE);
        appSettings.isBlockVoIPEnabled = false;
        saveAppSettings();
    }
    // The kill-background and audio boost rows follow their stored flags. The boost value is
    // restored even when its bar stays hidden.
    killBgAppsSwitch.setChecked(appSettings.isBoostEnabled);
    if(appSettings.isBoostEnabled) {
        bgAppsWhitelistButton.setVisibility(View.VISIBLE);
    }

    volumeBoostSwitch.setChecked(appSettings.isAudioBoosterEnabled);
    if(appSettings.isAudioBoosterEnabled) {
        boostVolumeSeekBar.setVisibility(View.VISIBLE);
    }

    boostVolumeSeekBar.setProgress(appSettings.audioBoosterValue);

    // Preview always starts off, so nothing is applied to the device until the user turns it on.
    // It has no listener of its own; the other listeners read its state on each change.
    previewSwitch.setChecked(false);

    // Set Listeners

    settingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        // Stores the master flag and enables or disables the other controls. The master switch
        // itself is never disabled, so the user can always turn the controls back on.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            appSettings.isSettingsEnabled = isChecked;
            settingsBox.put(appSettings);
            setControlsEnabled(isChecked);

        }
    });

    // Positions 0–2 are stored as wifiStatus. In preview, 1 turns Wi-Fi on and 2 turns it off,
    // while 0 only stores; any other position changes nothing.
    wifiSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int selection, long l) {
            switch(selection){

                case 0:{
                    appSettings.wifiStatus = 0;
                    saveAppSettings();
                    break;
                }
                case 1:{
                	if(previewSwitch.isChecked()) {
                	    AppUtils.enableWifi(context);
                    }
                    appSettings.wifiStatus = 1;

                    saveAppSettings();
                    break;
                }
                case 2:{
                    if(previewSwitch.isChecked()) {
                        AppUtils.disableWifi(context);
                    }
                    appSettings.wifiStatus = 2;
                    saveAppSettings();
                    break;
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    });
    // The flag is stored before consent is known. If consent already exists, onActivityResult with
    // RESULT_OK leaves the switch on. Otherwise the dialog asks, and a refusal unchecks the
    // switch, which fires this listener again with false and saves that.
    networkPrioritySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.isNetworkPriorityEnabled = isChecked;
            if(isChecked) {
                Intent intent = VpnService.prepare(context);
                if (intent == null) {
                    onActivityResult(5, Activity.RESULT_OK, null);
                } else {
                    showNetworkPriorityVpnDialog(context, intent);
                }
            }
            saveAppSettings();
        }
    });

    // Without write-settings permission the switch is forced off. That setChecked(false) re-enters
    // this listener with false, where the switch stays off and no dialog opens, so the dialog
    // appears only once, when the user tried to turn it on.
    brightnessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(!canWriteSystemSettings(context)){
            	brightnessSwitch.setChecked(false);
                if(isChecked) showBrightnessPermissionDialog(context);

            }else {

                appSettings.isBrightnessEnabled = isChecked;
                settingsBox.put(appSettings);

                if (isChecked) {
                    brightnessConfigContainer.setVisibility(View.VISIBLE);
                    // Preview puts the device in manual brightness mode and then pulls the current
                    // values into both bars; setProgress fires their listeners, which store those
                    // values. The 0–255 bar must be set first, because its listener resets the
                    // other bar to 0.
                    if (previewSwitch.isChecked()) {

                        Settings.System.putInt(
                                context.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                        brightnessSeekBar.setProgress(AppUtils.getBrightness(context));
                        brightnessMaxSeekBar.setProgress(Settings.System.getInt(context.getContentResolver(), "screen_brightness", 0));

                    }
                } else {
                    brightnessConfigContainer.setVisibility(View.GONE);
                    if (previewSwitch.isChecked()) {
                        AppUtils.setAutomaticBrightness(context);
                    }
                }
            }
        }
    });

   // Any change of the 0–255 bar first resets the 0–5000 bar to 0. That fires the other bar's
   // listener, which stores brightnessAdvancedValue 0 and applies it in preview, before this value
   // is stored and applied. For example, dragging to 128 leaves brightnessDefaultValue 128 and
   // brightnessAdvancedValue 0.
   brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
       @Override
       public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            brightnessMaxSeekBar.setProgress(0);
			appSettings.brightnessDefaultValue = progress;
            settingsBox.put(appSettings);

            if(previewSwitch.isChecked()) {

                if (canWriteSystemSettings(context)) {
                    getActivity().getWindow();
                    AppUtils.setBrightness(context.getContentResolver(),progress);
                }
            }
       }

       @Override
       public void onStartTrackingTouch(SeekBar seekBar) {

       }

       // Releasing the thumb without write-settings permission opens the permission dialog; the
       // value was already stored in onProgressChanged.
       @Override
       public void onStopTrackingTouch(SeekBar seekBar) {
       		if(!canWriteSystemSettings(context)){
      			showBrightnessPermissionDialog(context);
      			
       	    }
       }
   });

    // Stores every change, including the reset to 0 made by the other bar. It applies the value
    // through AppUtils.setAdvancedBrightness only in preview with permission.
    brightnessMaxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            appSettings.brightnessAdvancedValue = progress;
            settingsBox.put(appSettings);
                if(previewSwitch.isChecked()) {

                    if (canWriteSystemSettings(context)) {
                        AppUtils.setAdvancedBrightness(context,progress);
                    }
                }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if(!canWriteSystemSettings(context)){
          	  showBrightnessPermissionDialog(context);
          	
       		   }
        }
    });
    // The extra section opens at start if either of these two channels is enabled, and the button
    // then shows the R.string.less text.
    if(alarmVolumeSwitch.isChecked() || notificationVolumeSwitch.isChecked()){
        moreContainer.setVisibility(View.VISIBLE);
        moreButton.setText(getResources().getString(R.string.less));
    }

    // Toggles the section and flips the label by comparing the current text with R.string.more: a
    // match makes the label R.string.less, anything else makes it R.string.more.
    moreButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            moreContainer.setVisibility(moreContainer.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
            moreButton.setText(moreButton.getText().toString().equals(getResources().getString(R.string.more))?R.string.less:R.string.more);
        }
    });

    // Set Volume Seekbar Function
    mediaVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        // Volume switches only store their flag and show or hide their bar; no volume is applied
        // when a switch changes.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.mediaVolumeEnabled = isChecked;
            saveAppSettings();
            mediaVolumeSeekBar.setVisibility(isChecked?View.VISIBLE:View.GONE);
        }

    });
    ringtoneVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.ringtoneVolumeEnabled = isChecked;
            saveAppSettings();
            ringtoneVolumeSeekBar.setVisibility(isChecked?View.VISIBLE:View.GONE);
        }

    });
    alarmVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.alarmVolumeEnabled = isChecked;
            saveAppSettings();
            alarmVolumeSeekBar.setVisibility(isChecked?View.VISIBLE:View.GONE);
        }
    });
    notificationVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.notificationVolumeEnabled = isChecked;
            saveAppSettings();
            notificationVolumeSeekBar.setVisibility(isChecked?View.VISIBLE:View.GONE);
        }
    });
    // Volume  Seekbar Functions
    mediaVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        // Stores every change and, in preview, sets the music stream to that index with flags 0,
        // so no system volume UI appears. An error from setStreamVolume is logged and the stored
        // value is kept. The ring, alarm and notification bars below work the same way on their
        // own streams.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            appSettings.mediaVolumeValue = progress;
            saveAppSettings();

                if(previewSwitch.isChecked()) {
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    } catch (Exception e) {
                        Log.e("MY_LOG", e.getMessage());
                    }
                }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    });

    ringtoneVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            appSettings.ringtoneVolumeValue = progress;
            saveAppSettings();

                if(previewSwitch.isChecked()){
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                    } catch (Exception e) {
                        Log.e("MY_LOG", e.getMessage());
                    }

                }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    });

    alarmVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            appSettings.alarmVolumeValue = progress;
            saveAppSettings();

                if(previewSwitch.isChecked()) {
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
                    } catch (Exception e) {
                        Log.e("MY_LOG", e.getMessage());
                    }
                }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    });

    notificationVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            appSettings.notificationVolumeValue = progress;
            saveAppSettings();

                if(previewSwitch.isChecked()) {
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
                    } catch (Exception e) {
                        Log.e("MY_LOG", e.getMessage());
                    }
                }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    });
    // Without listener access the switch and whitelist button are reset, and the dialog opens only
    // on an attempt to turn blocking on. With access, the flag is stored and the whitelist button
    // follows the switch.
    notificationBlockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(!checkNotificationBlocker(GameSettingsFragment.this)){
                notificationBlockSwitch.setChecked(false);
                whitelistButton.setVisibility(View.GONE);
                if(isChecked) showNotificationPermissionDialog(context);
            }else {
                appSettings.isBlockNotificationsEnabled = isChecked;
                saveAppSettings();
                whitelistButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }

        }
    });


    // Below API 23 the DND row is hidden, because the access check and the policy calls need API
    // 23.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
        dndContainer.setVisibility(View.GONE);
    }
    // Works like the notification switch. Turning DND off on API 23+ while attached also calls
    // AppUtils.setInterruptionFilter with 1, whether or not preview is on.
    dndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(!checkDndAccess(GameSettingsFragment.this)){
                dndSwitch.setChecked(false);
                if(isChecked) showDndPermissionDialog(context);
            }else {
                appSettings.isDndEnabled = isChecked;
                saveAppSettings();
                dndSpinner.setVisibility(isChecked?View.VISIBLE:View.GONE);
                if(!isChecked&&android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.M&&getActivity()!=null){
                    AppUtils.setInterruptionFilter(1,getActivity());
                }
            }
        }
    });
    // The position is always stored. In preview with access it is applied as a system filter: 0 to
    // INTERRUPTION_FILTER_NONE, 1 to INTERRUPTION_FILTER_PRIORITY, 2 to
    // INTERRUPTION_FILTER_ALARMS; other positions are stored but not applied.
    dndSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            appSettings.dndStatus = position;
            saveAppSettings();

            if(previewSwitch.isChecked()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && getActivity() != null&&checkDndAccess(GameSettingsFragment.this)) {
                    switch (position) {
                        case 0: {
                            AppUtils.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE, getActivity());
                            break;
                        }
                        case 1: {
                            AppUtils.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY, getActivity());
                            break;
                        }
                        case 2: {
                            AppUtils.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS, getActivity());
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    });
    // Below API 23 runtime permissions don't apply, so the flag is stored directly. From 23 on,
    // both READ_PHONE_STATE and CALL_PHONE must be held; otherwise the switch is reset, and an
    // attempt to enable opens the permission dialog. Grants come back through
    // onRequestPermissionsResult.
    rejectCallsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                appSettings.isAutoRejectCallsEnabled = isChecked;
                saveAppSettings();
            }else{
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED && context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_DENIED) {
                    appSettings.isAutoRejectCallsEnabled = isChecked;
                    saveAppSettings();
                }else{
                    rejectCallsSwitch.setChecked(false);
                    if(isChecked) showPhoneStatePermissionDialog(context);
                }
                
        }
        }

    });
    // Uses the same consent flow as network priority: the flag is stored, and consent is checked
    // only when turning on.
    rejectWtspCallsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.isAutoWtspRejectCallsEnabled = isChecked;
            if(isChecked){
                Log.i("MY_LOG", "Switch on");
                Intent intent = VpnService.prepare(context);
                if (intent == null) {
                    Log.e("MY_LOG", "Prepare done");
                    onActivityResult(5, Activity.RESULT_OK, null);
                } else {
                    showWtspVpnDialog(context,intent);
                }
            }else{
                Log.i("MY_LOG", "Switch off");
            }
            saveAppSettings();
        }
    });

    // Shows the VoIP app picker as soon as the switch turns on. If consent is then refused,
    // onActivityResult unchecks the switch and this listener hides the button again.
    rejectVoipCallsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.isBlockVoIPEnabled = isChecked;
            selectVoipAppsButton.setVisibility(isChecked?View.VISIBLE:View.GONE);

            if(isChecked){
                Log.i("MY_LOG", "Switch on");
                Intent intent = VpnService.prepare(context);
                if (intent == null) {
                    Log.e("MY_LOG", "Prepare done");
                    onActivityResult(5, Activity.RESULT_OK, null);
                } else {
                    showVoipVpnDialog(context,intent);
                }
            }else{
                Log.i("MY_LOG", "Switch off");
            }
            saveAppSettings();
        }
    });

    // Stores the flag and shows the background-apps whitelist button only while the switch is on.
    killBgAppsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.isBoostEnabled = isChecked;
            saveAppSettings();

            bgAppsWhitelistButton.setVisibility(isChecked?View.VISIBLE:View.GONE);

        }
    });
    volumeBoostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            appSettings.isAudioBoosterEnabled = isChecked;
            saveAppSettings();

            boostVolumeSeekBar.setVisibility(isChecked?View.VISIBLE:View.GONE);

        }
    });

    // In preview, converts the current music volume to a percentage and passes it with the boost
    // amount to VolumeBoosterService. For example, index 7 of 15 gives (7/15)*100 = 46.67,
    // truncated to 46, with amp equal to progress. The value is saved whether or not preview is
    // on.
    boostVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            appSettings.audioBoosterValue = progress;
            if(previewSwitch.isChecked()){
                AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                int amp = progress;
                float currentVolume= audio.getStreamVolume (AudioManager.STREAM_MUSIC);
                float maxVolume = audio.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
                int currentVolumeP = (int)((currentVolume/maxVolume) * 100);
                VolumeBoosterService.boostVolume(currentVolumeP,amp,context);
            }
            saveAppSettings();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    });

    return rootView;
}
/**
 * Explains why a VPN is needed. OK launches the consent screen with request code 5, and the answer
 * comes back in onActivityResult. If the launch throws, a cancelled result is reported so all
 * three VPN switches reset, and the error is shown as a toast. "Not now" or cancelling the dialog
 * unchecks the network priority switch.
 */
public final void showNetworkPriorityVpnDialog(Context context, Intent intent) {

    PermissionDialog dialog = new PermissionDialog(getActivity());

    dialog.title = context.getResources().getString(R.string.vpn_permission_net_priority);
    dialog.titleColor = context.getResources().getColor(R.color.colorAccent);
    dialog.icon = R.drawable.ic_device_settings;
    dialog.setCancelable(true);
    dialog.message = context.getResources().getString(R.string.vpn_permission_net_priority_desc);
    dialog.setPositiveButton(context.getResources().getString(R.string.okay),view -> {
        dialog.dismiss();
        Log.i("MY_LOG", "Start intent=" + intent);
        try {
            startActivityForResult(intent, 5);
        } catch (Throwable e) {
            Log.e("MY_LOG", e.toString() + "\n" + Log.getStackTraceString(e));
            onActivityResult(5, Activity.RESULT_CANCELED, null);
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    });
    dialog.setNegativeButton(context.getResources().getString(R.string.not_now),view -> {
        dialog.dismiss();
        networkPrioritySwitch.setChecked(false);
    });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog1) {
            dialog.dismiss();
            networkPrioritySwitch.setChecked(false);
        }
    });
    dialog.show();

}

/**
 * Same flow as showNetworkPriorityVpnDialog, with VoIP texts; refusing unchecks
 * rejectVoipCallsSwitch.
 */
public final void showVoipVpnDialog(Context context, Intent intent) {

    PermissionDialog dialog = new PermissionDialog(getActivity());

    dialog.title = context.getResources().getString(R.string.vpn_permission_voip);
    dialog.titleColor = context.getResources().getColor(R.color.colorAccent);
    dialog.icon = R.drawable.ic_device_settings;
    dialog.setCancelable(true);
    dialog.message = context.getResources().getString(R.string.vpn_permission_voip_desc);
    dialog.setPositiveButton(context.getResources().getString(R.string.okay),view -> {
        dialog.dismiss();
        Log.i("MY_LOG", "Start intent=" + intent);
        try
        {
            startActivityForResult(intent, 5);
        }
        catch(Throwable e)
        {
            Log.e("MY_LOG", e.toString() + "\n" + Log.getStackTraceString(e));
            onActivityResult(5, Activity.RESULT_CANCELED, null);
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    });
    dialog.setNegativeButton(context.getResources().getString(R.string.not_now),view -> {
        dialog.dismiss();
        rejectVoipCallsSwitch.setChecked(false);
    });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog1) {
            dialog.dismiss();
            rejectVoipCallsSwitch.setChecked(false);
        }
    });
    dialog.show();

}

/**
 * Same flow as showNetworkPriorityVpnDialog, with wtsp texts; refusing unchecks
 * rejectWtspCallsSwitch.
 */
public final void showWtspVpnDialog(Context context, Intent intent) {

    PermissionDialog dialog = new PermissionDialog(getActivity());

    dialog.title = context.getResources().getString(R.string.vpn_permission_wtsp);
    dialog.titleColor = context.getResources().getColor(R.color.colorAccent);
    dialog.icon = R.drawable.ic_device_settings;
    dialog.setCancelable(true);
    dialog.message = context.getResources().getString(R.string.vpn_permission_wtsp_desc);
    dialog.setPositiveButton(context.getResources().getString(R.string.okay),view -> {
        dialog.dismiss();
        Log.i("MY_LOG", "Start intent=" + intent);
        try {
            startActivityForResult(intent, 5);
        } catch (Throwable e) {
            Log.e("MY_LOG", e.toString() + "\n" + Log.getStackTraceString(e));
            onActivityResult(5, Activity.RESULT_CANCELED, null);
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    });
    dialog.setNegativeButton(context.getResources().getString(R.string.not_now),view -> {
        dialog.dismiss();
        rejectWtspCallsSwitch.setChecked(false);
    });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog1) {
            dialog.dismiss();
            rejectWtspCallsSwitch.setChecked(false);
        }
    });
    dialog.show();

}
/**
 * Sends the user to the system page for notification policy access and sets pendingAction to 2, so
 * onResume rechecks the grant on return. The switch was already reset before this dialog opened,
 * so dismissing it any other way leaves DND off.
 */
@TargetApi(23)
public final void showDndPermissionDialog(Context context) {

	    PermissionDialog dialog = new PermissionDialog(getActivity());

        dialog.title = context.getResources().getString(R.string.dnd_permission);
        dialog.titleColor = context.getResources().getColor(R.color.flatPink);
        dialog.icon = R.drawable.ic_device_settings;
        dialog.setCancelable(true);
        dialog.message = context.getResources().getString(R.string.dnd_permission_desc);
        dialog.setPositiveButton(context.getResources().getString(R.string.okay),view -> {
            dialog.dismiss();
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            pendingAction = 2;
        });
        dialog.setNegativeButton(context.getResources().getString(R.string.not_now),view -> {
            dialog.dismiss();
            dndSwitch.setChecked(false);
        });
	
	    dialog.show();

}

/**
 * Opens the notification listener settings by its action string and sets pendingAction to 3 for
 * onResume.
 */
public final void showNotificationPermissionDialog(Context context) {

    PermissionDialog dialog = new PermissionDialog(getActivity());

    dialog.title = context.getResources().getString(R.string.notification_permission);
    dialog.titleColor = context.getResources().getColor(R.color.flatGreen);
    dialog.icon = R.drawable.ic_device_settings;
    dialog.setCancelable(true);
    dialog.message = context.getResources().getString(R.string.notification_permission_desc);
    dialog.setPositiveButton(context.getResources().getString(R.string.okay),view -> {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        pendingAction = 3;
    });
    dialog.setNegativeButton(context.getResources().getString(R.string.not_now),view -> {
        dialog.dismiss();
        notificationBlockSwitch.setChecked(false);
    });
    dialog.show();

}

/**
 * Requests permissions with code 4. API 26+ asks for ANSWER_PHONE_CALLS as well as
 * READ_PHONE_STATE and CALL_PHONE; API 22–25 asks for the latter two; lower versions request
 * nothing. READ_PHONE_STATE is first in both lists, which onRequestPermissionsResult relies on.
 */
public final void showPhoneStatePermissionDialog(Context context) {

    PermissionDialog dialog = new PermissionDialog(getActivity());

    dialog.title = context.getResources().getString(R.string.phone_state_permission);
    dialog.titleColor = context.getResources().getColor(R.color.colorAccent);
    dialog.icon = R.drawable.ic_device_settings;
    dialog.setCancelable(true);
    dialog.message = context.getResources().getString(R.string.phone_state_permission_desc);
    dialog.setPositiveButton(context.getResources().getString(R.string.okay),view -> {
        dialog.dismiss();
        int sdkInt = Build.VERSION.SDK_INT;
        if(sdkInt >= 26){
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.CALL_PHONE};
            requestPermissions(permissions, 4);
            return;
        }
        if(sdkInt > 21){
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
            requestPermissions(permissions, 4);
        }
    });
    dialog.setNegativeButton(context.getResources().getString(R.string.not_now),view -> {
        dialog.dismiss();
        rejectCallsSwitch.setChecked(false);
    });
    dialog.show();

}
/**
 * Opens the write-settings page for this package, whose URI is "package:" plus the package name,
 * and sets pendingAction to 1 before leaving.
 */
@TargetApi(23)
public final void showBrightnessPermissionDialog(Context context) {
	

        PermissionDialog dialog = new PermissionDialog(getActivity());

        dialog.title = context.getResources().getString(R.string.brightness_permission);
        dialog.titleColor = context.getResources().getColor(R.color.colorAccent);
        dialog.icon = R.drawable.ic_device_settings;
        dialog.setCancelable(true);
        dialog.message = context.getResources().getString(R.string.brightness_permission_desc);
        dialog.setPositiveButton(context.getResources().getString(R.string.okay),view -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingAction = 1;
            context.startActivity(intent);
        });
    dialog.setNegativeButton(context.getResources().getString(R.string.not_now),view -> {
        dialog.dismiss();
        brightnessSwitch.setChecked(false);
        });

        dialog.show();
}

/**
 * Enables or disables the feature switches, wifiSpinner and the VoIP picker. The master switch,
 * the seekbars, dndSpinner and the two whitelist buttons are not changed here and keep their
 * current state.
 */
public final void setControlsEnabled(boolean isEnabled){
    previewSwitch.setEnabled(isEnabled);
    wifiSpinner.setEnabled(isEnabled);
    networkPrioritySwitch.setEnabled(isEnabled);
    brightnessSwitch.setEnabled(isEnabled);
    mediaVolumeSwitch.setEnabled(isEnabled);
    ringtoneVolumeSwitch.setEnabled(isEnabled);
    alarmVolumeSwitch.setEnabled(isEnabled);
    notificationVolumeSwitch.setEnabled(isEnabled);
    notificationBlockSwitch.setEnabled(isEnabled);
    dndSwitch.setEnabled(isEnabled);
    rejectCallsSwitch.setEnabled(isEnabled);
    killBgAppsSwitch.setEnabled(isEnabled);
    rejectWtspCallsSwitch.setEnabled(isEnabled);
    rejectVoipCallsSwitch.setEnabled(isEnabled);
    selectVoipAppsButton.setEnabled(isEnabled);
    volumeBoostSwitch.setEnabled(isEnabled);
}
/**
 * Called through BaseFragment; asks the host cast in onAttach to go back via onBackToGames.
 */
@Override
public void closeScreen() {

    hostListener.onBackToGames();
}
/**
 * Static helpers that take the fragment, used from the anonymous listeners; each calls the
 * matching instance check.
 */
public static boolean checkDndAccess(GameSettingsFragment context) {
    return context.isDndAccessGranted();
}

public static boolean checkNotificationBlocker(GameSettingsFragment context) {
    return context.isNotificationBlockerEnabled();
}

/**
 * Each time the screen leaves the foreground, the default record's key is passed to
 * AppUtils.applySettings; that record holds the snapshot taken in onCreateView.
 */
@Override
public void onPause() {
    super.onPause();
    AppUtils.applySettings("db.id.def_settings",context,null);
}

/**
 * Only request code 4 is handled. The switch turns on only if the first result (READ_PHONE_STATE)
 * was granted and CALL_PHONE is held. setChecked(true) then runs the reject-calls listener, which
 * rechecks and stores the flag; a denial leaves the switch off.
 */
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if(requestCode==4){
        if (grantResults.length > 0&& grantResults[0]==PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            rejectCallsSwitch.setChecked(true);
        }
    }
}

/**
 * Runs on return from a settings page opened by a permission dialog; pendingAction selects which
 * grant to recheck. setChecked(true) fires that switch's listener, which stores the flag and shows
 * its dependent controls. With pendingAction 0, as on the first resume, nothing is checked.
 */
@Override
public void onResume() {
    super.onResume();

    switch(pendingAction){
        case 1: {
            if(!canWriteSystemSettings(context)){
                brightnessConfigContainer.setVisibility(View.GONE);
                brightnessSwitch.setChecked(false);
            }else{
                brightnessSwitch.setChecked(true);
            }
            break;
        }
        case 3: {
            if(!isNotificationBlockerEnabled()){
                notificationBlockSwitch.setChecked(false);
                whitelistButton.setVisibility(View.GONE);
            }else{
                notificationBlockSwitch.setChecked(true);
            }
            break;
        }
        case 2: {
            if(!isDndAccessGranted()){
                dndSwitch.setChecked(false);
                dndSpinner.setVisibility(View.GONE);
            }else{
                dndSwitch.setChecked(true);
            }
            break;
        }

    }
    // Cleared so that a later resume does not recheck a grant that was already handled.
    pendingAction = 0;
}
}
