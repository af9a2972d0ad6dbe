/*
 * Exercises the Monitors screen with choreographer frames tied to the fake clock, so FPS readings
 * follow idle time. open starts the main activity once, switches tabs away and back so the screen
 * is shown anew, and returns the fragment. dialog checks the newest dialog's title, and unlock
 * ticks a switch and takes the free path in the pro dialog. Overlay permission is granted before
 * each test and withdrawn in some tests. Overlays live in static state, so they are stopped after
 * every test.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.game.settings.MonitorsFragment;
import app.monitor.data.MonitorRepository;
import app.monitor.data.PermissionDialog;
import app.overlay.MonitorManager;
import app.overlay.config.MonitorConfig;

import com.alratec.igamer.entities.MonitorStyleEntity;
import com.infteh.comboseekbar.ComboSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.net.ServerSocket;
import java.time.Duration;

/** The Monitors screen: overlay permission, FPS and ping overlays unlocked by the (never filling) rewarded ad, styles, info. */
@RunWith(RobolectricTestRunner.class)
public class MonitorsTest {
    /**
     * Kept across open calls within one test so that reopening the screen reuses the same
     * activity; JUnit makes a new instance per test, so it starts out null each time.
     */
    MainActivity main;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // frames come with the clock, not with every idle()
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // MonitorManager holds the overlay statically; without stopping it here, a running overlay
        // would carry over into the next test.
        MonitorManager.stopAll();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    MonitorsFragment open() {
        if (main == null) main = AppStartTest.start();
        // Going to games first makes selecting monitors a real change, so the monitors screen is
        // built again and its switches reflect the overlays that are running.
        main.navigation.setSelectedItemId(R.id.nav_games);
        main.navigation.setSelectedItemId(R.id.nav_monitors);
        // 100 ms of fake time lets the fragment transaction and the work it posts at start-up run.
        idle(100);
        return (MonitorsFragment) AppStartTest.shown(main);
    }

    static PermissionDialog dialog(int title) {
        // The cast fails if the newest dialog is not a PermissionDialog; the title is compared
        // with the resolved string of the given resource id.
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(title), dialog.title);
        return dialog;
    }

    static void unlock(Switch monitor) {
        monitor.setChecked(true);
        dialog(R.string.pro_feature_title).findViewById(R.id.permission_positive_btn).performClick(); // unlock for free
        idle(100); // the rewarded ad's failure to load reaches the listener
    }

    @Test
    public void withoutOverlayPermissionTheNoticeAsksForItAndSwitchesTurnBack() {
        ShadowSettings.setCanDrawOverlays(false);
        MonitorsFragment screen = open();
        assertEquals(View.VISIBLE, screen.overlayPermissionText.getVisibility());
        screen.overlayPermissionText.performClick();
        // Tapping the notice opens the system overlay-permission screen as an activity for result.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());

        // Neither switch stays on without permission: each one turns back off and shows the
        // permission dialog, whose positive button starts the same settings screen.
        for (Switch monitor : new Switch[]{screen.fpsSwitch, screen.pingSwitch}) {
            monitor.setChecked(true);
            assertFalse(monitor.isChecked());
            dialog(R.string.overlay_permission_title).findViewById(R.id.permission_positive_btn).performClick();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        }
        // Neither switch created an overlay.
        assertNull(MonitorManager.overlay);
        ShadowSettings.setCanDrawOverlays(true); // granted: the next tap only hides the notice
        screen.overlayPermissionText.performClick();
        assertEquals(View.GONE, screen.overlayPermissionText.getVisibility());
    }

    @Test
    public void returningWithTheOverlayPermissionHidesTheNotice() {
        ShadowSettings.setCanDrawOverlays(false);
        MonitorsFragment screen = open();
        screen.fpsSwitch.setChecked(true);
        dialog(R.string.overlay_permission_title).findViewById(R.id.permission_positive_btn).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true); // given in the system's screen
        // Even a cancelled result makes the screen check the permission again; it is now granted,
        // so the notice hides.
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, screen.overlayPermissionText.getVisibility());
    }

    @Test
    public void fpsAndPingOverlaysRunUntilSwitchedOff() throws Exception {
        // A local server on a free port gives the ping monitor something to reach. The port is set
        // before the screen opens, and try-with-resources closes the socket at the end.
        try (ServerSocket server = new ServerSocket(0)) {
            MonitorConfig.pingPort = server.getLocalPort();
            MonitorsFragment screen = open();
            unlock(screen.fpsSwitch);
            View window = (View) MonitorManager.overlay.fpsView.getParent();
            // 70 steps of 16 ms advance 1120 ms of fake time, with frames arriving at about 60 per
            // second, so the counter reads between 60 and 69.
            for (int frame = 0; frame < 70; frame++) idle(16); // a second of frames
            assertTrue(window.isAttachedToWindow());
            assertTrue(MonitorManager.overlay.fpsView.getText().toString().matches("FPS 6\\d"));

            unlock(screen.pingSwitch);
            TextView ping = MonitorManager.overlay.pingView;
            // The ping result depends on real network I/O. The loop therefore sleeps 100 ms of
            // real time and advances 100 ms of fake time, up to 50 times, until the text ends in "
            // ms".
            for (int i = 0; i < 50 && !ping.getText().toString().endsWith(" ms"); i++) {
                Thread.sleep(100);
                idle(100);
            }
            assertTrue(ping.getText().toString().matches("ping \\d+ ms"));

            screen = open(); // back on the screen the switches show what runs
            assertTrue(screen.fpsSwitch.isChecked() && screen.pingSwitch.isChecked());
            screen.pingSwitch.setChecked(false); // only the ping part goes
            assertEquals(View.GONE, ping.getVisibility());
            assertTrue(MonitorManager.overlay.fpsActive && !MonitorManager.overlay.pingActive);
            screen.fpsSwitch.setChecked(false);
            // With both parts off, the overlay window is removed once the posted work runs.
            idle(100);
            assertFalse(window.isAttachedToWindow());
            screen = open();
            assertFalse(screen.fpsSwitch.isChecked() || screen.pingSwitch.isChecked());
        }
    }

    @Test
    public void savedStyleIsShownAgainAndUsedByTheOverlay() {
        MonitorsFragment screen = open();
        MonitorRepository store = new MonitorRepository();
        // The style dialog is opened twice. The first pass changes size, weight, colour and
        // background; the second pass checks that the dialog reopens with those saved values. Each
        // save raises the stored display count by one, which is why the count is compared with
        // save.
        for (int save = 1; save <= 2; save++) {
            screen.fpsSettingsButton.performClick();
            Dialog style = ShadowDialog.getLatestDialog();
            ComboSeekBar sizes = style.findViewById(R.id.text_bar_seekbar);
            TextView preview = style.findViewById(R.id.preview_fps_title_txt);
            if (save == 1) {
                assertEquals(3, sizes.getProgress()); // 14 sp
                // Two right-key presses move the size bar from 3 to 5, which the checks below read
                // as 18 sp.
                sizes.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                sizes.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                ((RadioGroup) style.findViewById(R.id.text_style_radio_group)).check(R.id.text_bold);
                ((RadioGroup) style.findViewById(R.id.text_color_group)).check(R.id.text_color_blue);
                ((RadioGroup) style.findViewById(R.id.text_bg_group)).check(R.id.text_bg_dark);
            }
            assertEquals(5, sizes.getProgress());
            assertEquals("18sp", ((TextView) style.findViewById(R.id.seekbar_value_txt)).getText().toString());
            // The text size in pixels is the sp value times scaledDensity: 18 sp at a density of 1
            // is 18 px.
            assertEquals(18f * preview.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
            assertEquals(Typeface.BOLD, preview.getTypeface().getStyle());
            assertEquals(Color.parseColor("#3498DB"), preview.getCurrentTextColor());
            assertEquals(Color.parseColor("#373737"),
                    ((ColorDrawable) style.findViewById(R.id.preview_container).getBackground()).getColor());
            assertEquals(R.id.text_bold, ((RadioGroup) style.findViewById(R.id.text_style_radio_group)).getCheckedRadioButtonId());
            style.findViewById(R.id.save_style_btn).performClick();
            assertFalse(style.isShowing());
            // The style saved from the FPS settings dialog is read back through the repository
            // under key 1.
            MonitorStyleEntity saved = store.getMonitorStyle(1);
            assertEquals(18, saved.size);
            assertEquals("#3498DB", saved.color);
            assertEquals(save, store.prefs.query().build().findFirst().intersDisplayCount);
        }
        // An overlay started after saving applies the stored size, colour and background.
        unlock(screen.fpsSwitch);
        TextView fps = MonitorManager.overlay.fpsView;
        assertEquals(18f * fps.getResources().getDisplayMetrics().scaledDensity, fps.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#3498DB"), fps.getCurrentTextColor());
        assertEquals(Color.parseColor("#373737"), ((ColorDrawable) fps.getBackground()).getColor());
    }

    @Test
    public void infoDialogsOpenAndClose() {
        MonitorsFragment screen = open();
        View[] infos = {screen.fpsInfoImage, screen.pingInfoImage};
        int[] titles = {R.string.fps_info, R.string.ping_info};
        int[] texts = {R.string.fps_desc, R.string.ping_desc};
        // Each info icon opens a PermissionDialog with its own title and text; the dialog's
        // positive button only closes it.
        for (int i = 0; i < infos.length; i++) {
            infos[i].performClick();
            PermissionDialog dialog = dialog(titles[i]);
            assertEquals(main.getString(texts[i]), ((TextView) dialog.findViewById(R.id.permission_message)).getText().toString());
            dialog.findViewById(R.id.permission_positive_btn).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
