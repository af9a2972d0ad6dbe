/*
 * Drives the app's launch under Robolectric the way a launcher tap does. start builds
 * SplashScreenActivity, checks that it finished and asked for MainActivity, builds MainActivity
 * from that same intent, and drains the main looper so queued fragment work settles. shown, texts
 * and lowestContrast read back what the screen then holds, and other test classes reuse all four
 * helpers. The two tests check the first screen and the service started at launch, then click
 * through every bottom tab and check each one's fragment and label contrast.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import app.game.settings.GamesFragment;
import app.game.settings.GoogleSignInFragment;
import app.game.settings.MonitorsFragment;
import app.game.settings.NotificationHistoryFragment;
import app.game.settings.RecorderFragment;

import com.alratec.igamer.services.GamesDetectorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher start, followed as the app does it; also the README's start command (prints the screen). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Entry point shared by the other test classes. It returns a MainActivity that is already
     * created, started and resumed, with its first fragment committed.
     */
    public static MainActivity start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so any extras the splash put on it
        // reach MainActivity as they would on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fragment transactions and posted work run on the paused main looper, so shown could
        // still return null or an older fragment if the looper were not drained here.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static Fragment shown(MainActivity main) {
        // Returns whatever fragment currently sits in fragment_container, or null when nothing has
        // been committed there.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Depth-first walk that appends each non-empty visible TextView as two spaces, its text and a
     * newline, so a toolbar titled iGamer adds "  iGamer\n".
     */
    public static void texts(View view, StringBuilder out) {
        // A GONE or INVISIBLE view prunes its whole subtree, so text inside a hidden parent is
        // never collected even if that text view is itself VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The lowest contrast of the toolbar's title against the toolbar and of the five tab labels against the window. */
    public static double lowestContrast(Toolbar toolbar, ViewGroup tabs) {
        StringBuilder title = new StringBuilder();
        // ColorUtils.calculateContrast returns a ratio between 1 and 21, so 21 is the highest
        // possible start and any measured pair lowers it.
        double lowest = 21;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                texts(toolbar.getChildAt(i), title);
                // Casting to ColorDrawable requires the toolbar background to be a plain colour;
                // any other drawable throws ClassCastException and fails the test.
                lowest = Math.min(lowest, ColorUtils.calculateContrast(
                        ((TextView) toolbar.getChildAt(i)).getCurrentTextColor(),
                        ((ColorDrawable) toolbar.getBackground()).getColor()));
            }
        }
        // Every TextView child adds its text to title, so the toolbar must hold exactly one
        // visible non-empty text, iGamer. A subtitle or a second text would fail this check.
        assertEquals("  iGamer\n", title.toString());
        // Passing null for tabs skips the label checks, which is how FeedbackTest measures only
        // its toolbar.
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            // Each Material bottom navigation item carries both a largeLabel and a smallLabel, and
            // which one is shown depends on whether the item is selected. The code falls back to
            // smallLabel when largeLabel is hidden.
            TextView shown = tabs.getChildAt(i).findViewById(com.google.android.material.R.id.largeLabel);
            if (!shown.isShown()) {
                shown = tabs.getChildAt(i).findViewById(com.google.android.material.R.id.smallLabel);
            }
            assertTrue("tab " + i, shown.isShown() && shown.getText().length() > 0);
            // Tab labels are measured against the root view's background rather than the
            // navigation bar's own, so the window background must also be a ColorDrawable.
            lowest = Math.min(lowest, ColorUtils.calculateContrast(shown.getCurrentTextColor(),
                    ((ColorDrawable) tabs.getRootView().getBackground()).getColor()));
        }
        return lowest;
    }

    @Test
    public void launcherReachesMainActivityWithTheGamesScreen() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof GamesFragment);
        // getNextStartedService returns the oldest started service not yet taken from the queue,
        // so GamesDetectorService must be the first service started at launch.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GamesDetectorService.class.getName(), service.getComponent().getClassName());

        StringBuilder screen = new StringBuilder("Reached " + main.getClass().getSimpleName() + " showing "
                + shown(main).getClass().getSimpleName() + ":\n");
        // Starting at the decor view collects the toolbar, the fragment and the navigation labels
        // in one pass, under the "Reached MainActivity showing GamesFragment:" header.
        texts(main.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity main = start();
        int[] tabs = {R.id.nav_monitors, R.id.nav_recorder, R.id.nav_history, R.id.nav_account, R.id.nav_games};
        Class<?>[] screens = {MonitorsFragment.class, RecorderFragment.class, NotificationHistoryFragment.class,
                GoogleSignInFragment.class, GamesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // The first child of the navigation view is its menu view, whose children are the tab
            // items in menu order.
            ViewGroup items = (ViewGroup) main.navigation.getChildAt(0);
            // Clicking (i + 1) % 5 visits items 1, 2, 3 and 4 and then 0, so the tabs and screens
            // arrays must match that order. For example, i = 4 clicks item 0, which must be the
            // games tab. Starting at item 1 makes every click a change away from the games screen
            // shown at launch.
            items.getChildAt((i + 1) % tabs.length).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The title and every tab label must reach at least a 3:1 contrast ratio after each
            // switch.
            assertTrue(lowestContrast(main.findViewById(R.id.main_toolbar), items) >= 3);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(main)));
            assertTrue(shown(main).getView().isShown());
        }
    }
}
