/*
 * Settings screen for two overlay monitors, FPS (type 1) and ping (type 2), each with a switch, an
 * info dialog and a style dialog. Turning a switch on first needs the draw-over-other-apps
 * permission, then goes through a pro-feature dialog that hands off to the objects held in fpsAd
 * and pingAd. Their callbacks start the FPS monitor through MonitorManager or show the shared
 * MonitorOverlay for ping. Turning one off stops everything when the other monitor is not active,
 * and otherwise removes only its own part of the overlay. The style dialog keeps its working
 * choices in the fields fontSize, fontStyle, textColor and bgColor and writes them to the style
 * store on save.
 */
package app.game.settings;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import c.d.b.b.a.i;
import c.d.b.b.h.a.cf;
import com.alratec.igamer.utils.AppUtils;
import c.d.b.b.h.a.x32;
import c.d.b.b.h.a.ze;
import app.overlay.MonitorManager;
import app.overlay.MonitorOverlay;
import app.overlay.config.MonitorConfig;

import app.db.meta.MonitorStyleEntityInfo;
import app.monitor.data.MonitorRepository;
import app.monitor.data.PermissionDialog;

import com.infteh.comboseekbar.ComboSeekBar;
import com.alratec.igamer.R;
import com.alratec.igamer.entities.MonitorStyleEntity;
import com.alratec.igamer.utils.Ad;

import io.objectbox.query.QueryBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the view references and ad state used by onCreateView and the dialog methods. The overlay
 * itself lives in static MonitorManager fields (overlay, worker, config), which the switch
 * listeners and ad callbacks read and change directly.
 */
public class MonitorsFragment extends BaseFragment {

    public TextView overlayPermissionText;
    public ImageView fpsSettingsButton, fpsInfoImage, pingInfoImage, pingSettingsButton;
    public FrameLayout adPlaceholder;
    public Switch pingSwitch, fpsSwitch;
    public ProgressBar loadAdProgress;
    /**
     * Set to true in the a(...) and b(int) callbacks of the FPS ad object and cleared by
     * loadRewardedAd(1). The w() callback unchecks fpsSwitch only while this is still false, so a
     * switch the user turned on is reverted if neither of those two callbacks ran first.
     */
    public boolean fpsAdLoaded = false;
    /**
     * Same role as fpsAdLoaded, for the ping monitor and pingSwitch.
     */
    public boolean pingAdLoaded = false;
    /**
     * Replaced each time loadRewardedAd runs for its type. The listener set in onCreateView
     * therefore stays on the earlier object, and each newer object gets its own listener.
     */
    public c.d.b.b.a.t.b_2 fpsAd;
    public c.d.b.b.a.t.b_2 pingAd;
    /**
     * Read by showStyleDialog to seed the preview, and written by its save button through the
     * monitorStyles box.
     */
    public MonitorRepository styleStore = new MonitorRepository();
    /**
     * Working values of the open style dialog. The radio group listeners, updateFontSize and the
     * save button all share these fields, so they hold the last choice made in the preview rather
     * than the stored one. fontStyle uses the Typeface style ints: 0 normal, 1 bold, 2 italic, 3
     * bold italic.
     */
    public int fontSize, fontStyle;
    /**
     * Hex colour strings given to Color.parseColor. The restore switches in showStyleDialog match
     * them by exact text, so the same colour in a different letter case falls to the default
     * button.
     */
    public String bgColor, textColor;
    /**
     * Set in onCreateView and passed to Ad.showInterstitial when a style is saved.
     */
    public i monitorAd;
    /**
     * Application context stored in onCreateView; the listeners and ad callbacks use it for
     * permission checks and resources, and pass it on to MonitorManager and MonitorOverlay.
     */
    public Context appContext;

    public MonitorsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_monitors, container, false);
        // Needs an attached activity at this point; the application context taken from it is what
        // the monitor code later receives.
        appContext = getActivity().getApplicationContext();
        adPlaceholder = root.findViewById(R.id.fl_ad_placeholder);
        overlayPermissionText = root.findViewById(R.id.overlay_permission_txt);
        fpsInfoImage = root.findViewById(R.id.fps_info_img);
        pingInfoImage = root.findViewById(R.id.ping_info_img);
        fpsSettingsButton = root.findViewById(R.id.fps_settings_btn);
        pingSettingsButton = root.findViewById(R.id.ping_settings_btn);
        pingSwitch = root.findViewById(R.id.ping_switch);
        fpsSwitch = root.findViewById(R.id.fps_switch);
        loadAdProgress = root.findViewById(R.id.load_Ad_prog);


        // The permission prompt is hidden up front when overlay drawing is already allowed.
        // Tapping it rechecks, because the permission can be granted outside this screen.
        if (AppUtils.canDrawOverlays(appContext))
            overlayPermissionText.setVisibility(View.GONE);

        overlayPermissionText.setOnClickListener(v -> {
            if (AppUtils.canDrawOverlays(appContext)) {
                overlayPermissionText.setVisibility(View.GONE);
            } else AppUtils.requestOverlayPermission(getActivity());
        });

        fpsInfoImage.setOnClickListener(v -> {
            PermissionDialog permissionDialog = new PermissionDialog(getActivity());
            permissionDialog.showIcon = false;
            permissionDialog.titleColor = getResources().getColor(R.color.colorAccent);
            permissionDialog.title = getResources().getString(R.string.fps_info);
            permissionDialog.message = getResources().getString(R.string.fps_desc);
            permissionDialog.setPositiveButton(getString(R.string.alright), okView -> {
                permissionDialog.dismiss();
            });
            permissionDialog.show();
        });

        fpsSettingsButton.setOnClickListener(v -> {
            showStyleDialog(1);
        });

        // The saved on/off state is applied before the listener below is registered, so restoring
        // a running monitor does not open the pro-feature dialog again.
        if (AppUtils.isFpsMonitorOn()) fpsSwitch.setChecked(true);

        fpsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without overlay permission the switch is forced back off and the permission dialog
            // is shown. The return keeps the isChecked branches from acting on a switch that was
            // just reverted.
            if (!AppUtils.canDrawOverlays(appContext)) {
                fpsSwitch.setChecked(false);
                showOverlayPermissionDialog(appContext);
                return;
            }
            // Turning on only opens the pro-feature dialog; the monitor itself is started later,
            // from the ad callbacks set below or in loadRewardedAd.
            if (isChecked) {
                showProFeatureDialog(1);
            } else {
                // When there is no overlay, or its ping part is not running, everything is
                // stopped. Otherwise only the FPS part is removed and the ping view keeps running.
                if (MonitorManager.overlay == null || !MonitorManager.overlay.pingActive)
                    MonitorManager.stopAll();
                else {
                    // Only the FPS part of the overlay is switched off
                    MonitorManager.overlay.fpsActive = false;
                    MonitorManager.overlay.fpsView.setVisibility(View.GONE);
                    // With a null worker this assignment throws a NullPointerException, which the
                    // empty catch swallows so that the worker and config references are still
                    // cleared afterwards.
                    try {
                        MonitorManager.worker.running = false;
                    } catch (Exception ignored) {
                    }
                    if (MonitorManager.worker != null)
                        MonitorManager.worker = null;
                    if (MonitorManager.config != null)
                        MonitorManager.config = null;
                }
            }
        });

        pingInfoImage.setOnClickListener(v -> {
            PermissionDialog permissionDialog = new PermissionDialog(getActivity());
            permissionDialog.showIcon = false;
            permissionDialog.titleColor = getResources().getColor(R.color.colorAccent);
            permissionDialog.title = getResources().getString(R.string.ping_info);
            permissionDialog.message = getResources().getString(R.string.ping_desc);
            permissionDialog.setPositiveButton(getString(R.string.alright), okView -> {
                permissionDialog.dismiss();
            });
            permissionDialog.show();
        });

        pingSettingsButton.setOnClickListener(v -> {
            showStyleDialog(2);
        });

        if (AppUtils.isPingMonitorOn()) pingSwitch.setChecked(true);

        pingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!AppUtils.canDrawOverlays(appContext)) {
                pingSwitch.setChecked(false);
                showOverlayPermissionDialog(appContext);
                return;
            }
            if (isChecked) {
                showProFeatureDialog(2);
            } else {
                // Mirror of the FPS case. With no overlay, or no active FPS part, everything
                // stops; otherwise only the ping view is hidden and its pingWorker is stopped and
                // dropped.
                if (MonitorManager.overlay == null || !MonitorManager.overlay.fpsActive) {
                    MonitorManager.stopAll();
                } else {
                    // Only the ping part of the overlay is switched off
                    MonitorManager.overlay.pingActive = false;
                    MonitorManager.overlay.pingView.setVisibility(View.GONE);
                    if (MonitorManager.overlay.pingWorker != null) {
                        MonitorManager.overlay.pingWorker.stop(true);
                    }
                    MonitorManager.overlay.pingWorker = null;
                }
            }
        });

        // The native ad is loaded into adPlaceholder on every view creation.
        Ad.createAdManager().loadNativeAd(Ad.nativeAdId, adPlaceholder, getActivity());
        // Preload the rewarded ads that unlock the FPS and ping monitors
        c.d.b.b.a.t.b_2 fpsRewardedAd = x32.a().a(appContext);
        c.d.b.b.a.d_2.a_2 fpsRequestBuilder = new c.d.b.b.a.d_2.a_2();
        fpsRequestBuilder.a.a("YOUR_TEST_DEVICE_ID");
        ((cf) fpsRewardedAd).a(Ad.rewardFpsAdId, fpsRequestBuilder.a());
        fpsAd = fpsRewardedAd;
        c.d.b.b.a.t.b_2 pingRewardedAd = x32.a().a(appContext);
        c.d.b.b.a.d_2.a_2 pingRequestBuilder = new c.d.b.b.a.d_2.a_2();
        pingRequestBuilder.a.a("YOUR_TEST_DEVICE_ID");
        ((cf) pingRewardedAd).a(Ad.rewardPingAdId, pingRequestBuilder.a());
        pingAd = pingRewardedAd;
        monitorAd = new Ad.AdManager().loadInterstitial(Ad.monitorsInterstitialId, appContext);
        ((cf) pingAd).a(new c.d.b.b.a.t.c_2() {
            @Override
            public void a(ze rewardItem) {
                pingAdLoaded = true;
                MonitorManager.config = new MonitorConfig();
                if (MonitorManager.overlay != null) {
                    MonitorManager.overlay.show();
                } else {
                    // The cast holds because appContext came from getApplicationContext(), which
                    // on Android returns the Application object.
                    MonitorManager.overlay = new MonitorOverlay((Application) appContext.getApplicationContext(), MonitorManager.config);
                    MonitorManager.overlay.show();
                }
            }

            @Override
            public void b(int i) {
                pingAdLoaded = true;
                if (pingSwitch.isChecked()) {
                    MonitorManager.config = new MonitorConfig();
                    if (MonitorManager.overlay != null) {
                        MonitorManager.overlay.show();
                    } else {
                        MonitorManager.overlay = new MonitorOverlay((Application) appContext.getApplicationContext(), MonitorManager.config);
                        MonitorManager.overlay.show();
                    }
                }
            }

            @Override
            public void w() {
                // If the flow ends without a(...) or b(int) having run, the switch is turned back
                // off so it does not show a monitor that was never started.
                if (!pingAdLoaded) pingSwitch.setChecked(false);
            }

            @Override
            public void x() {

            }

            @Override
            public void y() {

            }

            @Override
            public void z() {

            }

            @Override
            public void l() {

            }

            @Override
            public void m() {

            }
        });
        ((cf) fpsAd).a(new c.d.b.b.a.t.c_2() {
            @Override
            public void a(ze rewardItem) {
                // For FPS these callbacks start the monitor with new
                // MonitorManager().start(appContext). b(int) does so only while fpsSwitch is still
                // on, and w() reverts the switch as in the ping listener.
                fpsAdLoaded = true;
                new MonitorManager().start(appContext);
            }

            @Override
            public void b(int i) {
                fpsAdLoaded = true;
                if (fpsSwitch.isChecked())
                    new MonitorManager().start(appContext);
            }

            @Override
            public void w() {
                if (!fpsAdLoaded) fpsSwitch.setChecked(false);
            }

            @Override
            public void x() {

            }

            @Override
            public void y() {

            }

            @Override
            public void z() {

            }

            @Override
            public void l() {

            }

            @Override
            public void m() {

            }
        });
        return root;
    }


    /**
     * Requests a fresh object for type 1 (FPS) or 2 (ping) through Ad.createAdManager() and shows
     * loadAdProgress. It resets the matching loaded flag so that a later w() callback can revert
     * the switch. Any other type value does nothing.
     */
    public final void loadRewardedAd(int type) {
        switch (type) {
            case 1:
                fpsAdLoaded = false;
                loadAdProgress.setVisibility(View.VISIBLE);
                fpsAd = Ad.createAdManager().loadRewardedAd(Ad.rewardFpsAdId, appContext);
                ((cf) fpsAd).a(new c.d.b.b.a.t.c_2() {
                    @Override
                    public void a(ze reward) {
                        fpsAdLoaded = true;
                        // This path starts the monitor without checking fpsSwitch and leaves
                        // loadAdProgress as it is.
                        new MonitorManager().start(appContext);
                    }

                    @Override
                    public void b(int i) {
                        fpsAdLoaded = true;
                        // In this listener the progress bar is hidden only in b(int) and in z().
                        loadAdProgress.setVisibility(View.GONE);
                        if (fpsSwitch.isChecked())
                            new MonitorManager().start(appContext);
                    }

                    @Override
                    public void w() {
                        if (!fpsAdLoaded) fpsSwitch.setChecked(false);
                    }

                    @Override
                    public void x() {

                    }

                    @Override
                    public void y() {

                    }

                    @Override
                    public void z() {
                        // Hides the progress bar and calls b() on whatever fpsAd holds at that
                        // moment, which is normally the object requested just above.
                        loadAdProgress.setVisibility(View.GONE);
                        ((cf) fpsAd).b();
                    }

                    @Override
                    public void l() {

                    }

                    @Override
                    public void m() {

                    }
                });
                break;
            case 2:
                // Same sequence for ping. Its a(...) and b(int) callbacks build or reuse the
                // overlay as in onCreateView, and z() hides the progress bar and calls b() on
                // pingAd.
                pingAdLoaded = false;
                loadAdProgress.setVisibility(View.VISIBLE);
                pingAd = Ad.createAdManager().loadRewardedAd(Ad.rewardPingAdId, appContext);
                ((cf) pingAd).a(new c.d.b.b.a.t.c_2() {
                    @Override
                    public void a(ze rewardItem) {
                        pingAdLoaded = true;
                        MonitorManager.config = new MonitorConfig();
                        if (MonitorManager.overlay != null) {
                            MonitorManager.overlay.show();
                        } else {
                            MonitorManager.overlay = new MonitorOverlay((Application) appContext.getApplicationContext(), MonitorManager.config);
                            MonitorManager.overlay.show();
                        }
                    }

                    @Override
                    public void b(int i) {
                        pingAdLoaded = true;
                        loadAdProgress.setVisibility(View.GONE);
                        if (pingSwitch.isChecked()) {
                            MonitorManager.config = new MonitorConfig();
                            if (MonitorManager.overlay != null) {
                                MonitorManager.overlay.show();
                            } else {
                                MonitorManager.overlay = new MonitorOverlay((Application) appContext.getApplicationContext(), MonitorManager.config);
                                MonitorManager.overlay.show();
                            }
                        }
                    }

                    @Override
                    public void w() {
                        if (!pingAdLoaded) pingSwitch.setChecked(false);
                    }

                    @Override
                    public void x() {

                    }

                    @Override
                    public void y() {

                    }

                    @Override
                    public void z() {
                        loadAdProgress.setVisibility(View.GONE);
                        ((cf) pingAd).b();
                    }

                    @Override
                    public void l() {

                    }

                    @Override
                    public void m() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows the style dialog for monitor type 1 (FPS) or 2 (ping) from one shared
     * layout. Only the preview labels and the key of the saved row depend on the type. Listeners
     * are attached before the controls are set from the loaded values, so checking a radio group
     * also runs its listener and paints the preview.
     */
    public final void showStyleDialog(final int type) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_fps_settings);
        ComboSeekBar comboSeekBar = dialog.findViewById(R.id.text_bar_seekbar);
        TextView seekbarValueTxt = dialog.findViewById(R.id.seekbar_value_txt)
                , fpsTitleTxt = dialog.findViewById(R.id.preview_fps_title_txt)
                , fpsValueTxt = dialog.findViewById(R.id.preview_fps_txt);
        RadioGroup fontStyleRadioGroup = dialog.findViewById(R.id.text_style_radio_group);
        RadioGroup colorRadioGroup = dialog.findViewById(R.id.text_color_group);
        RadioGroup bgColorRadioGroup = dialog.findViewById(R.id.text_bg_group);
        RelativeLayout previewContainer = dialog.findViewById(R.id.preview_container);
        TextView saveStyleBtn = dialog.findViewById(R.id.save_style_btn);

        switch (type) {
            case 1:
                // These preview texts are only shown in the dialog; they are never stored.
                fpsTitleTxt.setText("FPS");
                fpsValueTxt.setText("60");
                break;
            case 2:
                fpsTitleTxt.setText("ping");
                fpsValueTxt.setText("⬤");
                break;
            default:
                break;
        }

        // With no stored style the defaults are 14sp, normal style, a dim background and light
        // text. These two colours are also the buttons the colour switches below fall back to.
        MonitorStyleEntity monitorStyleEntity = styleStore.getMonitorStyle(type);
        if (monitorStyleEntity == null) {
            fontSize = 14;
            fontStyle = 0;
            bgColor = "#80000000";
            textColor = "#F6F6F6";
        } else {
            fontSize = monitorStyleEntity.size;
            fontStyle = monitorStyleEntity.style;
            bgColor = monitorStyleEntity.bgColor;
            textColor = monitorStyleEntity.color;
        }

        ItemClickListener itemClickListener;
        // The nine sizes offered by the seek bar; position p maps to data.get(p), so 3 gives "14".
        // The position switch further down must follow this same order.
        List<String> data = Arrays.asList("8", "10", "12", "14", "16", "18", "20", "22", "24");
        comboSeekBar.setAdapter(data);
        comboSeekBar.setColor(getResources().getColor(R.color.colorAccent));
        // ItemClickListener receives this fragment, the size list and the three text views;
        // updateFontSize has a matching parameter list.
        comboSeekBar.setOnItemClickListener(itemClickListener = new ItemClickListener(this, data, seekbarValueTxt, fpsTitleTxt, fpsValueTxt));

        fontStyleRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Typeface tf = null;
            int style = 0;
            switch (checkedId) {
                // Normal passes a null typeface, which resets both labels to the default font. The
                // styled cases reuse the value label's current typeface with Typeface.BOLD (1),
                // ITALIC (2) or BOLD_ITALIC (3), the same ints stored in fontStyle.
                case R.id.text_normal:
                    tf = null;
                    fpsTitleTxt.setTypeface(tf);
                    fpsValueTxt.setTypeface(tf);
                    style = 0;
                    fontStyle = style;
                    break;
                case R.id.text_bold:
                    tf = fpsValueTxt.getTypeface();
                    style = Typeface.BOLD;
                    fpsTitleTxt.setTypeface(tf, style);
                    fpsValueTxt.setTypeface(fpsValueTxt.getTypeface(), style);
                    fontStyle = style;
                    break;
                case R.id.text_italic:
                    tf = fpsValueTxt.getTypeface();
                    style = Typeface.ITALIC;
                    fpsTitleTxt.setTypeface(tf, style);
                    fpsValueTxt.setTypeface(fpsValueTxt.getTypeface(), style);
                    fontStyle = style;
                    break;
                case R.id.text_bold_italic:
                    tf = fpsValueTxt.getTypeface();
                    style = Typeface.BOLD_ITALIC;
                    fpsTitleTxt.setTypeface(tf, style);
                    fpsValueTxt.setTypeface(fpsValueTxt.getTypeface(), style);
                    fontStyle = style;
                    break;
                default:
                    break;
            }
        });
        // Only the title label is recoloured in the preview; the chosen hex string goes into
        // textColor for saving.
        colorRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            String color = null;
            switch (checkedId) {
                case R.id.text_color_white:
                    color = "#F6F6F6";
                    fpsTitleTxt.setTextColor(Color.parseColor(color));
                    textColor = color;
                    break;
                case R.id.text_color_blue:
                    color = "#3498DB";
                    fpsTitleTxt.setTextColor(Color.parseColor(color));
                    textColor = color;
                    break;
                case R.id.text_color_green:
                    color = "#00cec9";
                    fpsTitleTxt.setTextColor(Color.parseColor(color));
                    textColor = color;
                    break;
                case R.id.text_color_red:
                    color = "#e74c3c";
                    fpsTitleTxt.setTextColor(Color.parseColor(color));
                    textColor = color;
                    break;
                case R.id.text_color_pink:
                    color = "#FA9395";
                    fpsTitleTxt.setTextColor(Color.parseColor(color));
                    textColor = color;
                    break;
                case R.id.text_color_yellow:
                    color = "#F5BA42";
                    fpsTitleTxt.setTextColor(Color.parseColor(color));
                    textColor = color;
                    break;
                default:
                    break;
            }
        });
        // The background choice recolours the whole preview container and is kept in bgColor.
        bgColorRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            String color = null;
            switch (checkedId) {
                case R.id.text_bg_light:
                    color = "#F6F6F6";
                    previewContainer.setBackgroundColor(Color.parseColor(color));
                    bgColor = color;
                    break;
                case R.id.text_bg_dim:
                    color = "#80000000";
                    previewContainer.setBackgroundColor(Color.parseColor(color));
                    bgColor = color;
                    break;
                case R.id.text_bg_dark:
                    color = "#373737";
                    previewContainer.setBackgroundColor(Color.parseColor(color));
                    bgColor = color;
                    break;
                default:
                    break;
            }
        });
        // Maps the loaded size to its seek bar index: 8 gives 0, up to 24 giving 8, in steps of 2.
        // A size not in the list keeps index 4, so a stored 15 shows the bar at 16sp, while this
        // switch leaves fontSize at 15.
        int fontSizePosition = 4;
        switch (fontSize) {
            case 8:
                fontSizePosition = 0;
                break;
            case 10:
                fontSizePosition = 1;
                break;
            case 12:
                fontSizePosition = 2;
                break;
            case 14:
                fontSizePosition = 3;
                break;
            case 16:
                fontSizePosition = 4;
                break;
            case 18:
                fontSizePosition = 5;
                break;
            case 20:
                fontSizePosition = 6;
                break;
            case 22:
                fontSizePosition = 7;
                break;
            case 24:
                fontSizePosition = 8;
                break;
            default:
                break;
        }
        // Checking a button fires the listener above, which writes fontStyle and styles the
        // preview. Values outside 0 to 3 select the normal button.
        switch (fontStyle) {
            case 0:
                fontStyleRadioGroup.check(R.id.text_normal);
                break;
            case 1:
                fontStyleRadioGroup.check(R.id.text_bold);
                break;
            case 2:
                fontStyleRadioGroup.check(R.id.text_italic);
                break;
            case 3:
                fontStyleRadioGroup.check(R.id.text_bold_italic);
                break;
            default:
                fontStyleRadioGroup.check(R.id.text_normal);
                break;
        }
        // Colours are matched by exact string; an unknown text colour selects the white button,
        // and an unknown background the dim one.
        switch (textColor) {
            case "#F6F6F6":
                colorRadioGroup.check(R.id.text_color_white);
                break;
            case "#3498DB":
                colorRadioGroup.check(R.id.text_color_blue);
                break;
            case "#00cec9":
                colorRadioGroup.check(R.id.text_color_green);
                break;
            case "#e74c3c":
                colorRadioGroup.check(R.id.text_color_red);
                break;
            case "#FA9395":
                colorRadioGroup.check(R.id.text_color_pink);
                break;
            case "#F5BA42":
                colorRadioGroup.check(R.id.text_color_yellow);
                break;
            default:
                colorRadioGroup.check(R.id.text_color_white);
                break;
        }
        switch (bgColor) {
            case "#F6F6F6":
                bgColorRadioGroup.check(R.id.text_bg_light);
                break;
            case "#80000000":
                bgColorRadioGroup.check(R.id.text_bg_dim);
                break;
            case "#373737":
                bgColorRadioGroup.check(R.id.text_bg_dark);
                break;
            default:
                bgColorRadioGroup.check(R.id.text_bg_dim);
                break;
        }
        // The loaded values are also applied directly. A check() on a button that is already
        // selected does not fire its listener, so without these lines the preview could miss the
        // loaded size, style and colours.
        fpsValueTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        fpsTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // Here fontStyle goes straight in as the Typeface style int, which is why the stored
        // values use 0 to 3.
        fpsValueTxt.setTypeface(fpsValueTxt.getTypeface(), fontStyle);
        fpsTitleTxt.setTypeface(fpsTitleTxt.getTypeface(), fontStyle);
        fpsTitleTxt.setTextColor(Color.parseColor(textColor));
        previewContainer.setBackgroundColor(Color.parseColor(bgColor));
        comboSeekBar.setSelection(fontSizePosition);
        // The label comes from the list entry; for example, index 3 gives "14sp".
        seekbarValueTxt.setText(data.get(fontSizePosition) + "sp");
        // Looks up the row whose monitor id equals type and reuses it when one is found, so put()
        // updates that row instead of adding a second style for the same monitor. The current
        // field values, not the dialog controls, are what get stored.
        saveStyleBtn.setOnClickListener(v -> {
            // Update the stored style of this monitor, or create it
            QueryBuilder<MonitorStyleEntity> builder = styleStore.monitorStyles.query();
            builder.equal(MonitorStyleEntityInfo.monitorIdProperty, type);
            MonitorStyleEntity savedEntity = builder.build().findFirst();
            if (savedEntity == null) {
                savedEntity = new MonitorStyleEntity();
            }
            savedEntity.monitor_id = type;
            savedEntity.size = fontSize;
            savedEntity.style = fontStyle;
            savedEntity.color = textColor;
            savedEntity.bgColor = bgColor;
            styleStore.monitorStyles.put(savedEntity);
            // The interstitial loaded in onCreateView is shown before the dialog closes.
            Ad.showInterstitial(monitorAd);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Applies the chosen seek bar position to the size label and both preview texts, and stores it
     * in fontSize; parent, view and id are not used. Every list entry is a plain integer string,
     * so Integer.valueOf parses it: position 5 gives "18" and 18sp.
     */
    public void updateFontSize(List<String> data, TextView seekbarValueTxt, TextView titleTxt, TextView valueTxt
            , AdapterView parent, View view, int position, long id) {
        seekbarValueTxt.setText(data.get(position) + "sp");
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.valueOf(data.get(position)));
        valueTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.valueOf(data.get(position)));
        fontSize = Integer.valueOf(data.get(position));
    }

    /**
     * The Okay button dismisses the dialog and opens the overlay permission request through
     * AppUtils. Not now unchecks both switches, since neither monitor can run without the
     * permission. The texts and colour come from context, while the dialog itself is built on the
     * activity.
     */
    public final void showOverlayPermissionDialog(Context context) {
        PermissionDialog dialog = new PermissionDialog(getActivity());
        dialog.title = context.getResources().getString(R.string.overlay_permission_title);
        dialog.titleColor = context.getResources().getColor(R.color.colorAccent);
        dialog.icon = R.drawable.ic_device_settings;
        dialog.setCancelable(true);
        dialog.message = context.getResources().getString(R.string.overlay_permission_alert);
        dialog.setPositiveButton(context.getResources().getString(R.string.okay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.requestOverlayPermission(getActivity());
            }
        });
        dialog.setNegativeButton(context.getResources().getString(R.string.not_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fpsSwitch.setChecked(false);
                pingSwitch.setChecked(false);
            }
        });
        dialog.show();
    }

    /**
     * The unlock button checks the object held for the type. When its a() returns false,
     * loadRewardedAd requests a new one; otherwise b() is called on it directly. What happens next
     * is left to that object's callbacks.
     */
    public final void showProFeatureDialog(int monitorType) {
        PermissionDialog dialog = new PermissionDialog(getActivity());
        dialog.title = appContext.getResources().getString(R.string.pro_feature_title);
        dialog.titleColor = appContext.getResources().getColor(R.color.colorAccent);
        dialog.showIcon = false;
        dialog.setCancelable(true);
        dialog.message = appContext.getResources().getString(R.string.pro_feature_desc);
        dialog.setPositiveButton(appContext.getResources().getString(R.string.unlock_for_free), view -> {
            switch (monitorType) {
                case 1:
                    if (!((cf) fpsAd).a()) loadRewardedAd(1);
                    else ((cf) fpsAd).b();
                    break;
                case 2:
                    if (!((cf) pingAd).a()) loadRewardedAd(2);
                    else ((cf) pingAd).b();
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        });

        // Cancelling, by back or by touching outside since the dialog is cancelable, turns the
        // matching switch off. Closing through the unlock button uses dismiss(), which does not
        // run this listener, so the switch stays on while the ad callbacks decide.
        dialog.setOnCancelListener(dialog1 -> {
            switch (monitorType) {
                case 1:
                    fpsSwitch.setChecked(false);
                    break;
                case 2:
                    pingSwitch.setChecked(false);
                    break;
                default:
                    break;
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 1 is handled, and it only hides the permission prompt;
        // the switches are left as they are.
        if (requestCode == 1 && AppUtils.canDrawOverlays(appContext)) {
            overlayPermissionText.setVisibility(View.GONE);
        }
    }
}
