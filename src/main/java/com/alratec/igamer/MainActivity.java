/*
 * Shows one screen fragment at a time in fragment_container and swaps it on bottom navigation
 * taps, on callbacks from the shown BaseFragment screens and on back presses, which it hands to
 * the shown screen. onCreate picks the theme before super.onCreate, loads the badge count from the
 * stored PrefsEntity, keeps that count current from EventBus events and starts
 * GamesDetectorService. The activity stays registered on EventBus from onCreate until onDestroy.
 * The night mode menu item stores the new mode and recreates the activity, so onCreate runs again
 * with the new theme.
 */
package com.alratec.igamer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.game.settings.BaseFragment;
import app.game.settings.GameSettingsFragment;
import app.game.settings.GamesFragment;
import app.game.settings.GoogleSignInFragment;
import app.game.settings.MonitorsFragment;
import app.game.settings.NotificationHistoryFragment;
import app.game.settings.RecorderFragment;
import app.game.settings.RecorderSettingsFragment;
import app.game.settings.SelectAppsFragment;
import app.model.AppEvent;

import com.alratec.igamer.utils.AppUtils;

import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.services.GamesDetectorService;
import com.alratec.igamer.utils.Ad;
import com.alratec.igamer.utils.GbUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the screens: bottom navigation between games, monitors, recorder, history and account,
 * and the navigation the screens ask for through their listeners.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.OnValueSelectedListener,
        BaseFragment.OnPairSelectedListener, BaseFragment.OnBackToGamesListener, BaseFragment.OnPathChosenListener,
        BaseFragment.OnFinishListener, BaseFragment.OnSettingsSavedListener {

    /**
     * onBackToGames selects a tab on it, which runs the selection listener set in onCreate.
     */
    public BottomNavigationView navigation;
    /**
     * Set in onCreate before the first showBadge call; showBadge and onEvent need it non-null.
     */
    public TextView notificationsBadge;

    /**
     * Adds native ad load outcomes to the callbacks of Ad.AdListener.
     */
    public interface AdCallback extends Ad.AdListener {
        void onNativeAdFailed();

        void onNativeAdLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // take the dark styles.
        if (InitApplication.getInstance().isNightMode()) {
            setTheme(R.style.AppTheme_Dark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));

        notificationsBadge = findViewById(R.id.notifications_badge);
        navigation = findViewById(R.id.navigation);
        // Each tap builds a new fragment instance; any id not listed, nav_games included, falls to
        // the games screen, and returning true marks the tapped tab as selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_monitors:
                    showFragment(new MonitorsFragment());
                    return true;
                case R.id.nav_recorder:
                    showFragment(new RecorderFragment());
                    return true;
                case R.id.nav_history:
                    showFragment(new NotificationHistoryFragment());
                    return true;
                case R.id.nav_account:
                    showFragment(new GoogleSignInFragment());
                    return true;
                default:
                    showFragment(new GamesFragment());
                    return true;
            }
        });
        // On a recreate, such as the night mode switch, the fragment manager brings back the
        // previous screen, so only a fresh start shows the games screen here.
        if (savedInstanceState == null) {
            showFragment(new GamesFragment());
        }

        // The first stored PrefsEntity gives the badge count; with none stored the badge starts
        // hidden at 0.
        PrefsEntity prefs = AppUtils.boxStore.boxFor(PrefsEntity.class).query().build().findFirst();
        showBadge(prefs == null ? 0 : prefs.budgeCount);
        // Registered only after notificationsBadge is set, because onEvent writes to it.
        EventBus.getDefault().register(this);

        startService(new Intent(this, GamesDetectorService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes a view; for this action the event data must be an
     * Integer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event) {
        if ("event_notifications_count_updated".equals(event.action)) {
            showBadge((Integer) event.data);
        }
    }

    /**
     * A count of 0 or less hides the badge; 3 shows "3" and makes it visible.
     */
    public void showBadge(int count) {
        notificationsBadge.setText(String.valueOf(count));
        notificationsBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void showFragment(Fragment fragment) {
        // replace drops the fragment that was in the container and nothing is added to the back
        // stack, so screens never pile up.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Arguments must be set before the fragment is attached, so they go in before showFragment.
     * bundle_list_type is only put when key is non-null: onValueSelected passes null, so
     * GameSettingsFragment gets only bundle_pkg_name.
     */
    public void showFragment(Fragment fragment, String key, String value) {
        Bundle bundle = new Bundle();
        if (key != null) {
            bundle.putString("bundle_list_type", key);
        }
        bundle.putString("bundle_pkg_name", value);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the overlay permission is asked from the activity (AppUtils.b, request code 1): the shown screen takes the result
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Other request codes stay with the activity alone.
        if (requestCode == 1 && shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onValueSelected(String prefValue) {
        showFragment(new GameSettingsFragment(), null, prefValue);
    }

    @Override
    public void onPairSelected(String key, String value) {
        // key arrives as bundle_list_type and value as bundle_pkg_name.
        showFragment(new SelectAppsFragment(), key, value);
    }

    @Override
    public void onPathChosen(String path) {
        // A chosen path takes the same route as a selected value and lands in GameSettingsFragment
        // as bundle_pkg_name.
        onValueSelected(path);
    }

    @Override
    public void onBackToGames() {
        // selecting the tab shows the games screen
        navigation.setSelectedItemId(R.id.nav_games);
    }

    @Override
    public void onFinish() {
        // A finished recorder screen leads to its settings; onSettingsSaved leads back to the
        // recorder.
        showFragment(new RecorderSettingsFragment());
    }

    @Override
    public void onSettingsSaved() {
        showFragment(new RecorderFragment());
    }

    @Override
    public void onBackPressed() {
        // the shown screen decides where back leads (RecorderSettingsFragment: back to the recorder)
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only BaseFragment screens get closeScreen; any other fragment, or none, falls back to
        // the default back handling, which finishes the activity as no transaction here uses the
        // back stack.
        if (shown instanceof BaseFragment) {
            ((BaseFragment) shown).closeScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The check mark mirrors the stored night mode that onOptionsItemSelected flips.
        menu.findItem(R.id.action_night_mode).setChecked(InitApplication.getInstance().isNightMode());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                return true;
            case R.id.action_night_mode:
                // The flipped state is stored before recreate, so the restarted activity's
                // onCreate and this menu read the new value.
                item.setChecked(!item.isChecked());
                InitApplication.getInstance().setNightMode(item.isChecked());
                recreate();
                return true;
            case R.id.action_translate:
                GbUtils.showTranslateDialog((ViewGroup) findViewById(R.id.main_root), this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
