/*
 * Shows a games screen with three summary tiles (last played, most played, latest added), a
 * cleared-memory total, a global settings switch and two lists of games, one detected and one
 * added by the user. onCreateView first makes sure three records exist in the ObjectBox store. It
 * then binds the views, fills the tiles, builds adapters over this fragment's own lists, registers
 * with the default EventBus and schedules LoadAppsTask 200 ms later. The task queries the store on
 * a background thread and copies its results into the adapter-backed lists on the main thread.
 * Later EventBus events refresh the tiles or the memory text, or append detected games, until
 * onDestroyView unregisters.
 */
package app.game.settings;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GameAddAdapter;
import app.monitor.data.InstalledAppsLoader;
import app.monitor.data.MonitorRepository;
import app.db.meta.AppEntityInfo;
import app.db.meta.AppSettingsEntityInfo;
import app.db.meta.StatisticsEntityInfo;
import app.model.AppEvent;
import app.model.AppItem;

import com.alratec.igamer.utils.AppUtils;

import com.alratec.igamer.InitApplication;
import com.alratec.igamer.R;
import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.services.ApplySettingsService;
import com.alratec.igamer.utils.Ad;
import com.alratec.igamer.utils.GbUtils;

import io.objectbox.Box;
import io.objectbox.query.PropertyQuery;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GamesFragment extends BaseFragment {

    public RelativeLayout settingsInfoContainer, detectedGamesTitle, addedGamesTitle;
    public ProgressBar progressBar;
    public ImageView globalSettingsButton, settingsInfoArrow, addGamesFab,
            lastPlayedIcon, mostPlayedIcon, latestAddedIcon;
    public CardView detectedGamesContainer, addedGamesContainer;

    public GridLayoutManager detectedLayoutManager, addedLayoutManager;
    public RecyclerView detectedRecycler, addedRecycler;
    public GameAddAdapter detectedAdapter, addedAdapter;
    /**
     * Backing lists that the adapters hold by reference, so they are filled in place and never
     * reassigned after the adapters are built. They mix AppItem entries with Ad placeholders,
     * which is why they are typed Object.
     */
    public ArrayList<Object> detectedGames, addedGames;
    /**
     * Application context of the hosting activity, set in onCreateView. It must be set before
     * LoadAppsTask is constructed and before loadSummaries runs, because both pass it to
     * InstalledAppsLoader.
     */
    public Context context;
    public Switch gbSettingsSwitch;
    public TextView lastPlayedText, mostPlayedText, latestAddedText, clearedMemoryText;

    /**
     * Both listeners are cast from the host in onAttach and stay null if the host does not
     * implement them.
     */
    public OnValueSelectedListener callback;
    public OnPairSelectedListener navigationListener;
    /**
     * Created in onCreateView and used for the apps, appSettings and statistics boxes, the
     * cleared-memory total and the settings lookup.
     */
    public MonitorRepository settingsRepository;

    /**
     * Results travel through the task's own two list fields rather than the return value, which is
     * always null.
     */
    public class LoadAppsTask extends AsyncTask<Object, Void, Object> {

        public InstalledAppsLoader iconLoader;
        // filled in the background, handed to the adapters' lists in onPostExecute
        public ArrayList<Object> detectedGames = new ArrayList<>(), addedGames = new ArrayList<>();
        /**
         * Runs on the main thread in onCreateView, so the fragment's context is already set when
         * the loader is built.
         */
        public LoadAppsTask() {
            super();
            iconLoader = new InstalledAppsLoader(context);
        }

        /**
         * Builds both lists from the store off the main thread. The first pass covers entities
         * flagged as games and not added by the user; the second covers user-added entities. Both
         * passes use the same item-building steps and the same ad spacing.
         */
        @Override
        public Object doInBackground(Object[] params) {
            Box<AppEntity> appEntityBox = AppUtils.boxStore.boxFor(AppEntity.class);
            Box<AppSettingsEntity> appSettingsEntityBox = AppUtils.boxStore.boxFor(AppSettingsEntity.class);

            QueryBuilder<AppEntity> appEntityBuilder = appEntityBox.query();
            appEntityBuilder.equal(AppEntityInfo.isGameAppProperty, true);
            appEntityBuilder.equal(AppEntityInfo.isAddedByUserProperty, false);
            List<AppEntity> appEntities = appEntityBuilder.build().find();

            QueryBuilder<AppSettingsEntity> appSettingBuilder;
            AppSettingsEntity appSettings;
            AppItem app;
            Log.d("MY_LOG", "List Count : " + appEntities.size());
            for (AppEntity entity : appEntities) {
                app = new AppItem();
                app.packageName = entity.pkgName;
                app.name = iconLoader.getAppLabel(app.packageName);
                // Entities whose package is no longer installed are skipped, and they stay in the
                // store.
                if (GbUtils.isPackageInstalled(entity.pkgName, context)) {
                    appSettingBuilder = appSettingsEntityBox.query();
                    appSettingBuilder.equal(AppSettingsEntityInfo.pkgNameProperty, entity.pkgName);
                    // Matches a settings record for this package only if it is also enabled, so a
                    // missing or disabled record both leave isSettingsEnabled at the AppItem
                    // default. findUnique expects at most one such record per package.
                    appSettings = appSettingBuilder.equal(AppSettingsEntityInfo.isSettingsEnabledProperty, true).build().findUnique();
                    if (appSettings != null) {
                        app.isSettingsEnabled = true;

                    }
                    detectedGames.add(app);
                    // Checked after each game is appended, so an Ad follows the 9th game at index
                    // 9. Because the Ad counts toward the size, the next one comes when the size
                    // reaches 18, after 8 more games. With 17 games, Ads sit at indexes 9 and 18.
                    if (detectedGames.size() % 9 == 0) {
                        detectedGames.add(new Ad());

                    }
                }
            }

            Log.d("MY_LOG", "List Count with Ads: " + detectedGames.size());
            // List Added by User
            appEntityBuilder = appEntityBox.query();
            // Only the user-added flag is filtered here, not the game flag, so every user-added
            // entity is a candidate for this list.
            appEntityBuilder.equal(AppEntityInfo.isAddedByUserProperty, true);
            appEntities = appEntityBuilder.build().find();
            for (AppEntity entity : appEntities) {
                app = new AppItem();
                app.packageName = entity.pkgName;
                app.name = iconLoader.getAppLabel(app.packageName);
                if (GbUtils.isPackageInstalled(entity.pkgName, context)) {
                    appSettingBuilder = appSettingsEntityBox.query();
                    appSettingBuilder.equal(AppSettingsEntityInfo.pkgNameProperty, entity.pkgName);
                    appSettings = appSettingBuilder.equal(AppSettingsEntityInfo.isSettingsEnabledProperty, true).build().findUnique();
                    if (appSettings != null) {
                       app.isSettingsEnabled = true;

                    }
                    addedGames.add(app);
                    // Same spacing rule as above, counted separately for this list.
                    if(addedGames.size() % 9 == 0)
                        addedGames.add(new Ad());

                }
            }


            return null;
        }

        /**
         * Runs on the main thread. The GamesFragment.this prefix is needed because the task's
         * fields shadow the fragment's lists of the same name. addAll keeps the list objects the
         * adapters already hold and appends after any items that sync added while the task ran.
         */
        @Override
        public void onPostExecute(Object object) {
            super.onPostExecute(object);
            GamesFragment.this.detectedGames.addAll(detectedGames);
            GamesFragment.this.addedGames.addAll(addedGames);
            detectedAdapter.notifyDataSetChanged();
            addedAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // These sizes are the task's own lists. An Ad is only appended after a game, so a
            // non-zero size means at least one game. The containers are only ever shown here,
            // never hidden.
            if(detectedGames.size() > 0) {
                detectedGamesContainer.setVisibility(View.VISIBLE);
                detectedGamesTitle.setVisibility(View.VISIBLE);

            }

            if(addedGames.size() > 0) {
                addedGamesTitle.setVisibility(View.VISIBLE);
                addedGamesContainer.setVisibility(View.VISIBLE);

            }

        }


        /**
         * Shows the progress bar on the main thread before the background work starts.
         * onPostExecute hides it again.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Called from onCreateView and on every statistics event. A tile is updated only when its
     * lookup finds a package; otherwise the tile keeps its previous icon, text and click listener.
     * Each click starts ApplySettingsService with the tile's package in extra_pkg_name. The start
     * is skipped while the fragment has no activity.
     */
    public final void loadSummaries() {
        InstalledAppsLoader iconLoader = new InstalledAppsLoader(context);
        String lastPlayed = settingsRepository.getLastStatisticsValue();
        if (lastPlayed != null) {
            lastPlayedIcon.setImageDrawable(iconLoader.getAppIcon(lastPlayed));
            lastPlayedText.setText(iconLoader.getAppLabel(lastPlayed));
            lastPlayedIcon.setOnClickListener((v) -> {
                Intent intent = new Intent(context, ApplySettingsService.class);
                intent.putExtra("extra_pkg_name", lastPlayed);
                if(getActivity()  != null)
                    getActivity().startService(intent);

            });
            // A click on the text is routed through the icon's listener, so both share one action.
            lastPlayedText.setOnClickListener(v -> lastPlayedIcon.performClick());
        }

        // The most-played lookup takes two steps. It first finds the highest playedCount over all
        // statistics records, then reads the pkgName of a record with exactly that count.
        long scrnOnTotal = new PropertyQuery(settingsRepository.statistics.query().build(), StatisticsEntityInfo.playedCountProperty).max();
        QueryBuilder<StatisticsEntity> StatisticsQuery = settingsRepository.statistics.query();
        StatisticsQuery.equal(StatisticsEntityInfo.playedCountProperty, scrnOnTotal);
        String mostPlayed = new PropertyQuery(StatisticsQuery.build(), StatisticsEntityInfo.pkgNameProperty).findString();
        if (mostPlayed != null) {
            mostPlayedText.setText(iconLoader.getAppLabel(mostPlayed));
            mostPlayedIcon.setImageDrawable(iconLoader.getAppIcon(mostPlayed));
            mostPlayedIcon.setOnClickListener(v -> {
                Intent intent = new Intent(context, ApplySettingsService.class);
                intent.putExtra("extra_pkg_name", mostPlayed);
                if(getActivity()  != null)
                    getActivity().startService(intent);

            });
            mostPlayedText.setOnClickListener(v -> mostPlayedIcon.performClick());

        }

        // ObjectBox assigns ids in increasing order, so the highest id among game entities belongs
        // to the most recently stored new game entity. A second query then reads that entity's
        // package name.
        QueryBuilder<AppEntity> AppEntityQsBuilder = settingsRepository.apps.query();
        AppEntityQsBuilder.equal(AppEntityInfo.isGameAppProperty, true);
        long latestGameId = new PropertyQuery(AppEntityQsBuilder.build(), AppEntityInfo.idProperty).max();

        AppEntityQsBuilder = settingsRepository.apps.query();
        AppEntityQsBuilder.equal(AppEntityInfo.idProperty, latestGameId);
        String lastAdded = new PropertyQuery(AppEntityQsBuilder.build(), AppEntityInfo.pkgNameProperty).findString();
        if (lastAdded != null) {
            latestAddedIcon.setImageDrawable(iconLoader.getAppIcon(lastAdded));
            latestAddedText.setText(iconLoader.getAppLabel(lastAdded));
            latestAddedIcon.setOnClickListener((v) -> {
                Intent intent = new Intent(context, ApplySettingsService.class);
                intent.putExtra("extra_pkg_name", lastAdded);
                if(getActivity() != null)
                    getActivity().startService(intent);

            });
            latestAddedText.setOnClickListener(v -> latestAddedIcon.performClick());

        }
    }

    /**
     * If the host cannot be cast, the exception is only logged. The second cast is then never
     * tried, so both listeners can stay null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (OnValueSelectedListener) context;
            navigationListener = (OnPairSelectedListener) context;
        } catch (Exception e) {
            Log.e("MY_LOG", "must implement Listener");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Store setup comes first, then view binding and the tiles. The lists and adapters are created
     * before the delayed task is scheduled, because the task and the EventBus handler both write
     * into those lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_games, container, false);

        // The app's own package record is looked up and reused if present, so repeated view
        // creation updates one record instead of adding duplicates. Each time, it is forced to
        // ignored, notification-ignored, system app, not user-added and mode not applied.
        settingsRepository = new MonitorRepository();
        AppEntity s;
        QueryBuilder<AppEntity> queryBuilder = settingsRepository.apps.query();
        queryBuilder.equal(AppEntityInfo.pkgNameProperty, "com.alratec.igamer");

        s = queryBuilder.build().findUnique();
        if(s == null)
            s = new AppEntity();

        s.pkgName =  "com.alratec.igamer";
        s.IsNotifIgnored = true;
        s.IsIgnored = true;
        s.IsAddedByUser = false;
        s.IsModeApplied = false;
        s.IsSysApp = true;
        settingsRepository.apps.put(s);

        AppSettingsEntity settings;
        QueryBuilder<AppSettingsEntity> AppSettingsEntityQsBuilder = settingsRepository.appSettings.query();
        AppSettingsEntityQsBuilder.equal(AppSettingsEntityInfo.pkgNameProperty, "db_id_global_settings");

        settings = AppSettingsEntityQsBuilder.build().findUnique();
        if(settings == null)
            settings = new AppSettingsEntity();

        settings.pkgName =  "db_id_global_settings";
        // An id of 0 means the record has not been stored yet, so a new global record starts
        // enabled while a stored one keeps its value. For example, on first launch it is stored as
        // true. Once the switch has stored false, the record has a non-zero id and stays false.
        settings.isSettingsEnabled = settings.id == 0 || settings.isSettingsEnabled;
        settingsRepository.appSettings.put(settings);

        AppSettingsEntityQsBuilder = settingsRepository.appSettings.query();
        AppSettingsEntityQsBuilder.equal(AppSettingsEntityInfo.pkgNameProperty, "db.id.def_settings");

        settings = AppSettingsEntityQsBuilder.build().findUnique();
        if(settings == null)
            settings = new AppSettingsEntity();

        // Unlike the global record, this default record is overwritten every time, with settings
        // and audio booster enabled.
        settings.pkgName =  "db.id.def_settings";
        settings.isSettingsEnabled = true;
        settings.isAudioBoosterEnabled = true;
        settingsRepository.appSettings.put(settings);

        // The activity is used here while the view is being created.
        context = getActivity().getApplicationContext();
        // Column count 1 makes each grid a single vertical column.
        detectedLayoutManager = new GridLayoutManager(context, 1);
        addedLayoutManager = new GridLayoutManager(context, 1);
        globalSettingsButton = root.findViewById(R.id.global_settings_btn);
        settingsInfoArrow = root.findViewById(R.id.ic_settings_info_arrow);
        settingsInfoContainer = root.findViewById(R.id.gb_settings_info_container);
        detectedRecycler = root.findViewById(R.id.games_recycler_view);
        addedRecycler = root.findViewById(R.id.added_games_recycler_view);
        progressBar = root.findViewById(R.id.games_progbar);
        addGamesFab = root.findViewById(R.id.add_games_fab);
        detectedGamesContainer = root.findViewById(R.id.detectedGamesContainer);
        detectedGamesTitle = root.findViewById(R.id.detectedGamesContainerTitle);
        addedGamesContainer = root.findViewById(R.id.addedGamesContainer);
        addedGamesTitle = root.findViewById(R.id.addedGamesContainerTitle);
        gbSettingsSwitch = root.findViewById(R.id.gb_settings_switch);
        lastPlayedIcon = root.findViewById(R.id.ic_last_played);
        mostPlayedIcon = root.findViewById(R.id.ic_most_played);
        latestAddedIcon = root.findViewById(R.id.ic_latest_added);
        lastPlayedText = root.findViewById(R.id.last_played_txt);
        mostPlayedText = root.findViewById(R.id.most_played_txt);
        latestAddedText = root.findViewById(R.id.latest_added_txt);
        clearedMemoryText = root.findViewById(R.id.cleared_memory_txt);

        clearedMemoryText.setText(GbUtils.formatFileSize(settingsRepository.getClearedMemoryTotal()));
        // Read back after the put above, so a stored global record is normally found. The lambda
        // below captures this same object.
        AppSettingsEntity globalSettings = settingsRepository.getAppSettings("db_id_global_settings");
        if (globalSettings != null) {
            // setChecked runs before the listener below is attached, so loading the stored state
            // does not write it back.
            gbSettingsSwitch.setChecked(globalSettings.isSettingsEnabled);

        }

        // Each toggle updates the captured entity and puts it again, so the stored global record
        // follows the switch.
        gbSettingsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (globalSettings != null) {
                globalSettings.isSettingsEnabled = isChecked;

            }
            settingsRepository.appSettings.put(globalSettings);
        });

        // The global settings button passes null to the callback, whereas the list settings clicks
        // pass a package name.
        globalSettingsButton.setOnClickListener((v) -> {
            callback.onValueSelected(null);

        });

        // The info panel starts hidden. Each arrow click flips the panel's visibility and switches
        // the arrow between 0 and 180 degrees.
        settingsInfoContainer.setVisibility(View.GONE);
        settingsInfoArrow.setOnClickListener((v) -> {
            settingsInfoContainer.setVisibility((settingsInfoContainer.getVisibility() == View.GONE)? View.VISIBLE: View.GONE);
            settingsInfoArrow.setRotation((settingsInfoArrow.getRotation() == 180f)? 0f : 180f);

        });

        loadSummaries();
        detectedRecycler.setLayoutManager(detectedLayoutManager);
        addedRecycler.setLayoutManager(addedLayoutManager);
        // Paired with the unregister in onDestroyView, so each created view is registered once.
        EventBus.getDefault().register(this);
        // These lists must exist before the adapters are built, since the adapters keep these
        // exact references.
        detectedGames = new ArrayList<>();
        addedGames = new ArrayList<>();
        detectedAdapter = new GameAddAdapter(detectedGames, context, InitApplication.getInstance().isNightMode());
        addedAdapter = new GameAddAdapter(addedGames, context, InitApplication.getInstance().isNightMode());
        detectedRecycler.setAdapter(detectedAdapter);
        addedRecycler.setAdapter(addedAdapter);
        addGamesFab.setOnClickListener((v) -> navigationListener.onPairSelected("bundle_apps_games_whitelist", ""));
        addedAdapter.setListener(addedListener);
        detectedAdapter.setListener(detectedListener);
        // The task is built now and executed from a Handler on the main looper, since
        // AsyncTask.execute must be called on the UI thread. Each task instance can execute only
        // once, so every view creation builds a new one.
        LoadAppsTask loadAppsTask = new LoadAppsTask();
        // load the game lists after a short delay
        new Handler().postDelayed(() -> loadAppsTask.execute(), 200L);
        return root;
    }

    /**
     * Delivered on the main thread, so it can touch views and the adapter lists directly. Actions
     * other than the three below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sync(AppEvent event) {
        switch (event.action) {
            case "event_statistics_updated":
                loadSummaries();
                break;

            case "event_cleared_memory_updated":
                clearedMemoryText.setText(GbUtils.formatFileSize(settingsRepository.getClearedMemoryTotal()));
                break;

            case "event_detecting_games_completed":
                // The event data is taken as one AppItem and appended without ad spacing. The
                // container is shown even if LoadAppsTask later adds nothing.
                AppItem item = (AppItem)event.data;
                detectedGames.add(item);
                detectedGamesTitle.setVisibility(View.VISIBLE);
                detectedGamesContainer.setVisibility(View.VISIBLE);
                detectedAdapter.notifyDataSetChanged();
                break;

        }
    }
    /**
     * Only delegates to the base class. setHasOptionsMenu in onCreateView enables this callback,
     * but no items are added here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Positions index addedGames, and the entry at each clicked position is cast to AppItem. A
     * start click while the fragment has no activity does nothing.
     */
    public GameAddAdapter.OnAddActionListener addedListener = new GameAddAdapter.OnAddActionListener() {
        public Intent intent;

        @Override
        public void onStartClick(int position) {
            if (getActivity() == null) {

            } else {
                String pkgName = ((AppItem)addedGames.get(position)).packageName;

                intent = new Intent(context, ApplySettingsService.class);
                intent.putExtra("extra_pkg_name", ((AppItem)addedGames.get(position)).packageName);
                getActivity().startService(intent);
            }
        }

        // Passes the package name to the host, which opens settings for that game, while the
        // global button passes null.
        @Override
        public void onSettingsClick(int position) {
            String pkgName = ((AppItem)addedGames.get(position)).packageName;

            callback.onValueSelected(((AppItem)addedGames.get(position)).packageName);
        }
    };

    /**
     * Same actions as addedListener but over detectedGames. Here the item is read before the
     * activity check.
     */
    public GameAddAdapter.OnAddActionListener detectedListener = new GameAddAdapter.OnAddActionListener() {
        public Intent intent;

        @Override
        public void onStartClick(int position) {

            AppItem appItem = ((AppItem)detectedGames.get(position));
            if (getActivity() == null) {

            } else {
                String pkgName = appItem.packageName;
                intent = new Intent(context, ApplySettingsService.class);
                intent.putExtra("extra_pkg_name", appItem.packageName);
                getActivity().startService(intent);

            }
        }

        @Override
        public void onSettingsClick(int position) {
            String pkgName = ((AppItem)detectedGames.get(position)).packageName;
            callback.onValueSelected(((AppItem)detectedGames.get(position)).packageName);
        }
    };
}
