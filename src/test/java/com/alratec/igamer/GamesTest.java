/*
 * Robolectric tests that drive MainActivity through game detection, the games screen and the app
 * selection screens, checking what lands in MonitorRepository. Before each test two launcher apps
 * are installed in the shadow package manager. The helpers settle the main looper, lay out a
 * RecyclerView so its rows can be read, load stored AppEntity rows and assert which fragment
 * MainActivity is showing. Robolectric only records started services, so the detection tests build
 * and run GamesDetectorService by hand, either against a StandInServer made with GbUtils.getKey()
 * or with no server. They then wait on the service's detector thread and compare stored flags with
 * the listed games. The other tests seed the repository before start() and follow clicks between
 * the games, selection and settings screens.
 */
package com.alratec.igamer;

import static com.alratec.igamer.AppStartTest.shown;
import static com.alratec.igamer.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GameAddAdapter;
import app.db.meta.AppEntityInfo;
import app.game.settings.GameSettingsFragment;
import app.game.settings.GamesFragment;
import app.game.settings.SelectAppsFragment;
import app.model.AppEvent;
import app.model.AppItem;
import app.monitor.data.MonitorRepository;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.services.ApplySettingsService;
import com.alratec.igamer.services.GamesDetectorService;
import com.alratec.igamer.utils.GbUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

/** Game detection, the games screen and the app selection lists, as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * The first detection test expects the server's answers to mark GAME as a game and OTHER as
     * not a game.
     */
    static final String GAME = "com.example.game", OTHER = "com.example.notes";

    @Before
    public void installLauncherApps() {
        // AsyncTasks run inline on the calling thread, so their results are ready as soon as the
        // looper is settled. This is set before any test calls start().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric gives each test a fresh application, so both apps are installed again before
        // every test.
        install(GAME, "Game");
        install(OTHER, "Notes");
    }

    /**
     * Registers the package with a label and an icon, plus a MAIN/LAUNCHER resolve entry, so
     * launcher-activity queries return it. Each call adds one more entry for that same intent.
     */
    static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // Gives the package an icon drawable, so icon lookups for it return one.
        pm.setApplicationIcon(pkg, new ColorDrawable());
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        // The resolve entry shares the package's ApplicationInfo, so a label read through either
        // object gives the same text.
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    static void settle() {
        // Moves the paused main looper's clock forward 300 ms and runs every task due by then.
        // Work posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Measures the list at exactly 480 px wide and at most 2000 px high, then lays it out so view
     * holders get bound. A position that does not fit in that height has no holder, and the call
     * then throws.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.game_title)).getText().toString();
    }

    static AppEntity app(String pkg) {
        // findUnique gives null when no row has the package, which the no-server test relies on.
        return new MonitorRepository().apps.query().equal(AppEntityInfo.pkgNameProperty, pkg).build().findUnique();
    }

    static <T> T screen(MainActivity main, Class<T> type) {
        // Settling first lets pending fragment transactions run. The assertion message is the
        // simple class name of the shown fragment, so a failure names the wrong screen.
        settle();
        assertTrue(shown(main).getClass().getSimpleName(), type.isInstance(shown(main)));
        return type.cast(shown(main));
    }

    static GamesFragment detect(MainActivity main) throws InterruptedException {
        GamesFragment games = screen(main, GamesFragment.class);
        // Opening the games screen is expected to have started the detector service. Its recorded
        // intent is replayed here with start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GamesDetectorService.class.getName(), intent.getComponent().getClassName());
        GamesDetectorService service = Robolectric.buildService(GamesDetectorService.class, intent).create()
                .startCommand(0, 1).get();
        // The join gives up after 60 s without failing, so a detector that runs too long shows up
        // only as failed assertions. Settling afterwards delivers whatever the thread posted to
        // the main looper.
        service.detectorThread.join(60000);
        settle();
        return games;
    }

    @Test
    public void detectionStoresEachAnswerAndListsTheGame() throws Exception {
        StandInServer server = new StandInServer(GbUtils.getKey());
        server.start();
        GamesFragment games;
        try {
            games = detect(start());
        } finally {
            // The server is stopped in finally, so a failed detection does not leave it running.
            server.stop();
        }
        assertTrue(app(GAME).IsGameApp);
        assertFalse(app(OTHER).IsGameApp);
        // Both apps get a stored row, but only the one flagged as a game reaches the detected list
        // and its first row.
        assertEquals(1, games.detectedGames.size());
        assertEquals(GAME, ((AppItem) games.detectedGames.get(0)).packageName);
        assertEquals("Game", title(games.detectedRecycler, 0));
        assertEquals(View.VISIBLE, games.detectedGamesContainer.getVisibility());
    }

    @Test
    public void aReopenedMainActivityDuringDetectionLeavesItRunningOnce() throws Exception {
        StandInServer server = new StandInServer(GbUtils.getKey());
        server.start();
        try {
            MainActivity main = start();
            // The service is created from the first start intent and handles start id 1 before the
            // activity is recreated.
            ServiceController<GamesDetectorService> service = Robolectric.buildService(GamesDetectorService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            main.recreate();
            settle();
            Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(GamesDetectorService.class.getName(), again.getComponent().getClassName());
            // The recreated activity starts the service again. The same instance gets that second
            // intent as start id 2, as a running service would, instead of a new instance being
            // created.
            service.withIntent(again).startCommand(0, 2);
            service.get().detectorThread.join(60000);
            settle();
        } finally {
            server.stop();
        }
        // Exactly one GAME row shows the second start did not store the app twice.
        assertEquals(1, new MonitorRepository().apps.query().equal(AppEntityInfo.pkgNameProperty, GAME).build().find().size());
        assertTrue(app(GAME).IsGameApp);
    }

    @Test
    public void detectionSkipsAppsWhenTheServerFails() throws Exception {
        // No StandInServer is started, so the detector's requests fail. No row is stored for
        // either app and nothing is listed.
        GamesFragment games = detect(start());
        assertNull(app(GAME));
        assertNull(app(OTHER));
        assertTrue(games.detectedGames.isEmpty());
    }

    @Test
    public void gamesScreenShowsTheListsAndSummariesAndStartsAGame() {
        MonitorRepository store = new MonitorRepository();
        // Only GAME has settings enabled below, which is why its detected row shows the accent
        // settings icon.
        store.apps.put(new AppEntity(0, GAME, true, false, false, false, false, false));
        store.apps.put(new AppEntity(0, OTHER, false, false, false, false, true, false));
        AppSettingsEntity settings = new AppSettingsEntity();
        settings.pkgName = GAME;
        settings.isSettingsEnabled = true;
        store.appSettings.put(settings);
        StatisticsEntity played = new StatisticsEntity();
        played.pkgName = OTHER;
        // OTHER gets the only statistics row, so every summary but latest-added names it. Its 2048
        // bytes of cleared memory appear as 2048 / 1024 = "2 KB".
        played.lastPlayedTime = 100;
        played.clearedMemory = 2048;
        store.statistics.put(played);

        MainActivity main = start();
        GamesFragment games = screen(main, GamesFragment.class);
        assertEquals("Game", title(games.detectedRecycler, 0));
        assertEquals(R.drawable.ic_settings_accent_24dp, shadowOf(((ImageView) row(games.detectedRecycler, 0)
                .findViewById(R.id.game_settings_btn)).getDrawable()).getCreatedFromResId());
        RecyclerView.ViewHolder holder = games.detectedRecycler.findViewHolderForAdapterPosition(0);
        // Rebinding the same holder through an adapter built with false shows the plain icon. The
        // detected adapter then rebinds it so later row reads see the normal state again.
        new GameAddAdapter(games.addedGames, main, false).onBindViewHolder(holder, 0); // its settings off: the plain icon
        assertEquals(R.drawable.ic_settings_black_24dp, shadowOf(((ImageView) holder.itemView
                .findViewById(R.id.game_settings_btn)).getDrawable()).getCreatedFromResId());
        games.detectedAdapter.onBindViewHolder(holder, 0);
        assertEquals("Notes", title(games.addedRecycler, 0));
        assertEquals("Notes", games.lastPlayedText.getText().toString());
        assertEquals("Notes", games.mostPlayedText.getText().toString());
        assertEquals("Game", games.latestAddedText.getText().toString());
        assertEquals("2 KB", games.clearedMemoryText.getText().toString());

        // Clearing the record drops the detector service started with the activity, so the next
        // started service is the one from the click.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        row(games.detectedRecycler, 0).findViewById(R.id.start_game_btn).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ApplySettingsService.class.getName(), intent.getComponent().getClassName());
        assertEquals(GAME, intent.getStringExtra("extra_pkg_name"));
        // Robolectric only records the service start, so the service is run here. After settling,
        // both played summaries switch to Game.
        Robolectric.buildService(ApplySettingsService.class, intent).create().startCommand(0, 1);
        settle();
        assertEquals("Game", games.lastPlayedText.getText().toString());
        assertEquals("Game", games.mostPlayedText.getText().toString());

        // Leaving for the monitors tab and coming back rebuilds the games screen, so the unchecked
        // switch must come from what was kept, not from the old view.
        games.gbSettingsSwitch.performClick();
        main.navigation.setSelectedItemId(R.id.nav_monitors);
        settle();
        main.navigation.setSelectedItemId(R.id.nav_games);
        games = screen(main, GamesFragment.class);
        assertFalse(games.gbSettingsSwitch.isChecked());

        row(games.detectedRecycler, 0).findViewById(R.id.game_settings_btn).performClick();
        // Per-game settings carry the package in their arguments, while the global settings button
        // opens the same screen with no package.
        assertEquals(GAME, screen(main, GameSettingsFragment.class).getArguments().getString("bundle_pkg_name"));
        main.onBackToGames();
        screen(main, GamesFragment.class).globalSettingsButton.performClick();
        assertNull(screen(main, GameSettingsFragment.class).getArguments().getString("bundle_pkg_name"));
    }

    @Test
    public void aRecreatedGamesViewKeepsGettingTheDetectedGames() {
        MainActivity main = start();
        GamesFragment games = screen(main, GamesFragment.class);
        // Detaching and reattaching tears down and rebuilds the fragment's view. The event posted
        // afterwards must still reach the same fragment and grow its list to one.
        main.getSupportFragmentManager().beginTransaction().detach(games).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(games).commitNow();
        AppItem item = new AppItem();
        item.packageName = GAME;
        EventBus.getDefault().post(new AppEvent("event_detecting_games_completed", item));
        assertEquals(1, games.detectedGames.size());
    }

    static void select(MainActivity main, String listType, String pkg) {
        // Expects the selection screen for listType with GAME first among the selected apps. It
        // then scans the other apps for pkg, and an absent pkg makes the scan run past the end and
        // throw.
        SelectAppsFragment select = screen(main, SelectAppsFragment.class);
        assertEquals(listType, select.listType);
        assertEquals(GAME, select.selectedApps.get(0).packageName);
        int position = 0;
        while (!pkg.equals(select.otherApps.get(position).packageName)) {
            position++;
        }
        // Tapping the row marks the app, and saving stores the choice and leaves the screen.
        row(select.otherAppsRecycler, position).performClick();
        select.saveButton.performClick();
    }

    @Test
    public void selectionStoresTheFlagAndGoesBack() {
        MonitorRepository store = new MonitorRepository();
        // Setting IsNotifIgnored too puts GAME in all four lists, so select() finds it first among
        // the selected apps each time.
        AppEntity game = new AppEntity(0, GAME, true, false, false, true, true, true);
        game.IsNotifIgnored = true;
        store.apps.put(game);

        MainActivity main = start();
        screen(main, GamesFragment.class).addGamesFab.performClick();
        select(main, "bundle_apps_games_whitelist", OTHER);
        assertTrue(app(OTHER).IsAddedByUser);
        GamesFragment games = screen(main, GamesFragment.class);
        // The added list shows GAME at position 0, so the newly added Notes comes second.
        assertEquals("Notes", title(games.addedRecycler, 1));

        // List types and buttons are paired by index, so both arrays must keep the same order and
        // length. Each pass reopens GAME's settings, picks OTHER in one list and must land back on
        // GAME's settings.
        String[] types = {"bundle_notification_whitelist", "bundle_boost_whitelist", "bundle_apps_voip_whitelist"};
        int[] buttons = {R.id.whitelist_btn, R.id.bg_apps_whitelist_btn, R.id.select_voip_apps_btn};
        for (int i = 0; i < types.length; i++) {
            main.onValueSelected(GAME);
            screen(main, GameSettingsFragment.class).getView().findViewById(buttons[i]).performClick();
            select(main, types[i], OTHER);
            assertEquals(GAME, screen(main, GameSettingsFragment.class).getArguments().getString("bundle_pkg_name"));
        }
        AppEntity other = app(OTHER);
        // Each of the three lists set its own flag on OTHER.
        assertTrue(other.IsNotifIgnored && other.IsIgnored && other.IsVoIP);
    }

    @Test
    public void savingASelectionClosesTheScreenOnce() {
        new MonitorRepository().apps.put(new AppEntity(0, GAME, true, false, false, false, true, false));
        MainActivity main = start();
        screen(main, GamesFragment.class).addGamesFab.performClick();
        screen(main, SelectAppsFragment.class);
        List<Fragment> created = new ArrayList<>();
        // Registered only once the selection screen is up, so it counts just the fragments created
        // while saving. The false argument leaves child fragments out.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                created.add(f);
            }
        }, false);
        select(main, "bundle_apps_games_whitelist", OTHER);
        settle();
        // One creation means saving returned to the games screen once rather than adding it twice.
        assertEquals(1, created.size()); // one games screen
    }
}
