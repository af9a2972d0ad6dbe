package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    public static MainActivity start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static void texts(View view, StringBuilder out) {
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

    @Test
    public void launcherReachesMainActivityWithTheGamesScreen() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof GamesFragment);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GamesDetectorService.class.getName(), service.getComponent().getClassName());

        StringBuilder screen = new StringBuilder("Reached " + main.getClass().getSimpleName() + " showing "
                + shown(main).getClass().getSimpleName() + ":\n");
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
            main.navigation.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(main)));
            assertTrue(shown(main).getView().isShown());
        }
    }
}
