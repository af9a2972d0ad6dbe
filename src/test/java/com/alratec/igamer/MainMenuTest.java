/*
 * Drives the main activity's toolbar menu under Robolectric. choose fires a menu item and drains
 * the main looper, and gamesColours reads three colours off the games screen so they can be
 * compared with the light or dark theme. The night-mode test seeds a detected game and records
 * every activity created afterwards through a proxy lifecycle callback. That lets it follow the
 * recreated activities as the theme flips twice. The translate test only checks the intent that
 * the dialog's button starts.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.game.settings.GamesFragment;
import app.monitor.data.MonitorRepository;

import com.alratec.igamer.entities.AppEntity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The main screen's options menu: night mode and the translate dialog (feedback is in FeedbackTest). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The assertion fails if no menu item handles the id; idling afterwards lets posted work, such
     * as an activity recreate, finish before the caller looks.
     */
    public static void choose(MainActivity main, int itemId) {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window's colour, the games card's colour and the colour of the game's name on it. */
    static int[] gamesColours(MainActivity main) {
        GamesFragment games = GamesTest.screen(main, GamesFragment.class);
        return new int[]{((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor(),
                games.detectedGamesContainer.getCardBackgroundColor().getDefaultColor(),
                ((TextView) GamesTest.row(games.detectedRecycler, 0).findViewById(R.id.game_title)).getCurrentTextColor()};
    }

    @Test
    public void nightModeTogglesAndListsUseTheirDarkLayouts() throws Exception {
        new MonitorRepository().logApp(RuntimeEnvironment.getApplication().getPackageName(), true, true);
        // AsyncTask background work now runs inline on the calling thread, so the games list is
        // already filled when the screen is shown.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GamesTest.install(GamesTest.GAME, "Game");
        // A stored entry for the installed game gives the detected list a row 0 for gamesColours
        // to read.
        new MonitorRepository().apps.put(new AppEntity(0, GamesTest.GAME, true, false, false, false, false, false));
        MainActivity main = AppStartTest.start();
        int[] light = {main.getColor(androidx.appcompat.R.color.background_material_light),
                main.getColor(androidx.cardview.R.color.cardview_light_background), main.getColor(R.color.fontColorLight)};
        assertArrayEquals(light, gamesColours(main));
        List<Activity> created = new ArrayList<>();
        // Toggling night mode recreates the activity, so the new instance can only be reached
        // through this callback. The dynamic proxy implements the whole interface with one handler
        // and returns null for every other callback.
        main.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                            if (method.getName().equals("onActivityCreated")) {
                                created.add((Activity) args[0]);
                            }
                            return null;
                        }));
        choose(main, R.id.action_night_mode);
        assertTrue(InitApplication.getInstance().isNightMode());
        assertTrue(main.isDestroyed());
        MainActivity night = (MainActivity) created.get(0);
        assertArrayEquals(new int[]{night.getColor(androidx.appcompat.R.color.background_material_dark),
                night.getColor(androidx.cardview.R.color.cardview_dark_background), night.getColor(R.color.fontColorDark)},
                gamesColours(night));

        night.navigation.setSelectedItemId(R.id.nav_history);
        shadowOf(Looper.getMainLooper()).idle();
        // On the dark theme, the lowest contrast between the toolbar and the bottom navigation
        // must be a ratio of at least 3.
        assertTrue(AppStartTest.lowestContrast(night.findViewById(R.id.main_toolbar),
                (ViewGroup) night.navigation.getChildAt(0)) >= 3);
        RecyclerView list = night.findViewById(R.id.notifications_recyclerView);
        // The notifications list fills asynchronously. The loop runs at most 100 times, each time
        // advancing the looper by 50 ms and sleeping 20 ms of real time, until two rows are laid
        // out so that row 1 can be read.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        View row = list.getChildAt(1);
        assertEquals(night.getColor(R.color.cardViewDark), ((ColorDrawable) row.getBackground()).getColor());

        // The second toggle recreates the activity again, so the second activity recorded since
        // registration is the light one.
        choose(night, R.id.action_night_mode);
        assertFalse(InitApplication.getInstance().isNightMode());
        MainActivity day = (MainActivity) created.get(1);
        // Selecting the games tab brings the games screen back for gamesColours to read.
        day.navigation.setSelectedItemId(R.id.nav_games);
        assertArrayEquals(light, gamesColours(day));
    }

    @Test
    public void translateDialogButtonOpensTheTranslationsPage() {
        MainActivity main = AppStartTest.start();
        choose(main, R.id.action_translate);
        main.findViewById(R.id.dialog_translate_btn).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://translations.example/collaboration/"), page.getData());
    }
}
