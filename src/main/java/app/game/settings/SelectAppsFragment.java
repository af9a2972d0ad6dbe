/*
 * Shows installed apps for one of four lists, chosen by the "bundle_list_type" argument (games,
 * notification whitelist, boost whitelist, VoIP), split into a selected and an other recycler. A
 * LoadAppsTask starts 200 ms after the view exists; in the background it checks each app against
 * the matching AppEntity flag in ObjectBox, then on the main thread fills the two lists the
 * adapters show. Toggling an app records it in pendingChanges, and the save button writes only
 * those apps' flags, then closes the screen through a host listener that depends on the list type.
 */
package app.game.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SelectAppAdapter;
import app.db.meta.AppEntityInfo;
import app.monitor.data.InstalledAppsLoader;
import app.model.AppItem;

import com.alratec.igamer.utils.AppUtils;

import com.alratec.igamer.InitApplication;
import com.alratec.igamer.R;
import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.utils.GbUtils;

import io.objectbox.Box;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectAppsFragment extends BaseFragment {

  // Local vars
  public TextView selectAppInfoText, titleText;
  public TextView saveButton;
  public GridLayoutManager selectedAppsLayoutManager, otherAppsLayoutManager;
  public RecyclerView selectedAppsRecycler, otherAppsRecycler;
  public ProgressBar progressBar;
  public SelectAppAdapter selectedAppsAdapter, otherAppsAdapter;
  public InstalledAppsLoader appRepository;
  /**
   * The adapters are built over these lists, so the loader adds to them and then notifies instead
   * of assigning new lists.
   */
  public ArrayList<AppItem> selectedApps = new ArrayList<>();
  public ArrayList<AppItem> otherApps = new ArrayList<>();
  /**
   * An app toggled several times is added several times; since each entry is the same AppItem,
   * saving writes its final checked value every time.
   */
  public ArrayList<AppItem> pendingChanges = new ArrayList<>();
  public Context context;
  public String listType;
  public String packageName;


  // Creates the fragment's view & components
  // Displays the apps split into a selected and an other list;
  // toggled apps are stored in the database when save is pressed
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // get the fragment layout
    View view = inflater.inflate(R.layout.fragment_select_apps, container, false);


    // Arguments must be present; getArguments() returning null makes the next line throw.
    Bundle bundle = getArguments();
    // Must be one of the four case strings; a null value makes every switch on it throw, and any
    // other value leaves the titles unchanged, loads nothing and saves nothing.
    listType = bundle.getString("bundle_list_type");
    packageName = bundle.getString("bundle_pkg_name");

    // get context
    context = getActivity().getApplicationContext();

    selectAppInfoText = view.findViewById(R.id.select_app_info);
    titleText = view.findViewById(R.id.fragment_title_txt);
    saveButton = view.findViewById(R.id.save_btn);
    progressBar = view.findViewById(R.id.select_app_progressbar);
    otherAppsRecycler = view.findViewById(R.id.other_apps_recycler_view);
    selectedAppsRecycler = view.findViewById(R.id.selected_apps_recycler_view);

    // Grid layout manager
    otherAppsLayoutManager = new GridLayoutManager(context, 1);
    selectedAppsLayoutManager = new GridLayoutManager(context, 1);

    selectedAppsAdapter = new SelectAppAdapter(selectedApps, context, InitApplication.getInstance().isNightMode());
    otherAppsAdapter = new SelectAppAdapter(otherApps, context, InitApplication.getInstance().isNightMode());

    // set to adapter
    otherAppsRecycler.setLayoutManager(otherAppsLayoutManager);
    selectedAppsRecycler.setLayoutManager(selectedAppsLayoutManager);

    otherAppsRecycler.setAdapter(otherAppsAdapter);
    selectedAppsRecycler.setAdapter(selectedAppsAdapter);

    // position indexes otherApps; a checked item stays in that list and only its flag changes
    // until the next load.
    otherAppsAdapter.setListener((int position, View v, boolean status) -> {
      otherApps.get(position).checked = status;
      pendingChanges.add(otherApps.get(position));
    });

    selectedAppsAdapter.setListener((int position, View v, boolean status) -> {
      selectedApps.get(position).checked = status;
      pendingChanges.add(selectedApps.get(position));
    });

    saveButton.setOnClickListener((View v)->{
        // Runs on the main thread and does one database query and one put for each pending entry.
        for (AppItem appItem : pendingChanges) {
          boolean status = appItem.checked;
          String pkgName = appItem.packageName;

          final Box<AppEntity> appInfos = AppUtils.boxStore.boxFor(AppEntity.class);
          QueryBuilder<AppEntity> queryBuilder = appInfos.query();
          queryBuilder.equal(AppEntityInfo.pkgNameProperty, pkgName);
          // findUnique expects at most one entity per package name and returns null when there is
          // none.
          AppEntity entityInfo = queryBuilder.build().findUnique();

          // Each case changes only the flag belonging to its list, so other flags on an existing
          // entity are kept.
          switch (listType) {
            case "bundle_apps_games_whitelist":
              if (entityInfo != null) {
                entityInfo.IsAddedByUser = status;
              } else {
                // A missing entity is built with 0 as the first argument, status as the seventh
                // and false everywhere else, then stored by put.
                entityInfo = new AppEntity(0,pkgName,false,false
                  ,false,false,status
                  ,false);
              }

              appInfos.put(entityInfo);
              break;

            case "bundle_notification_whitelist":
              // Here a new entity starts with every argument false, and the flag is set afterwards
              // for new and existing entities alike.
              if (entityInfo == null) {
                entityInfo = new AppEntity(0,pkgName,false
                  ,false,false,false
                  ,false,false);
              }
              entityInfo.IsNotifIgnored = status;

              appInfos.put(entityInfo);
              break;

            case "bundle_boost_whitelist":
              if (entityInfo == null) {
                entityInfo = new AppEntity(0,pkgName,false
                  ,false,false,false,false
                  ,false);
              }
              entityInfo.IsIgnored = status;

              appInfos.put(entityInfo);
              break;

            case "bundle_apps_voip_whitelist":
              if (entityInfo == null) {
                entityInfo = new AppEntity(0,pkgName,false,
                  false,false,false,false,
                  false);
              }
              entityInfo.IsVoIP = status;

              appInfos.put(entityInfo);
              break;

          }

        }

        // The toast uses the application context, so it does not depend on this fragment's view.
        GbUtils.showCustomToast(context, R.string.selections_saved);
        closeScreen();
      });


    // Created here, before LoadAppsTask can run from onViewCreated, because doInBackground reads
    // it.
    appRepository = new InstalledAppsLoader(context);

    // Only the heading texts depend on the list type here; the matching data is chosen in
    // LoadAppsTask.
    switch (listType) {
      case "bundle_apps_games_whitelist":
        titleText.setText(getText(R.string.fragment_title_select_games));
        selectAppInfoText.setText(getText(R.string.select_game_desc));
        break;
      case "bundle_notification_whitelist":
        titleText.setText(getText(R.string.fragment_title_select_app_whitelist_notif));
        selectAppInfoText.setText(getText(R.string.select_app_notif_whitelist_desc));
        break;
      case "bundle_boost_whitelist":
        titleText.setText(getText(R.string.fragment_title_select_app_whitelist_boost));
        selectAppInfoText.setText(getText(R.string.select_app_boost_whitelist_desc));
        break;
      case "bundle_apps_voip_whitelist":
        titleText.setText(getText(R.string.fragment_title_select_app_voip));
        selectAppInfoText.setText(getText(R.string.select_app_voip_desc));
        break;
    }

    return view;
  }

  // Loads the app data in background
  public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    // filled in the background, handed to the adapters' lists in onPostExecute
    public ArrayList<AppItem> selectedApps = new ArrayList<>(), otherApps = new ArrayList<>();

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      // onPreExecute runs on the main thread, so the progress bar can be shown here.
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Void doInBackground(Void... params) {

      // Runs off the main thread and touches no views; results go only into this task's own lists
      // and the outer allApps.
      switch (listType) {
        case "bundle_apps_games_whitelist":
          // The games and notification lists use getUserLauncherApps, while the boost and VoIP
          // lists use getLauncherApps.
          allApps = appRepository.getUserLauncherApps();
          Iterator<AppItem> install = allApps.iterator();

          while (install.hasNext()) {
            AppItem in = install.next();

            final Box<AppEntity> appInfos = AppUtils.boxStore.boxFor(AppEntity.class);
            QueryBuilder<AppEntity> queryBuilder = appInfos.query();
            queryBuilder.equal(AppEntityInfo.pkgNameProperty, in.packageName);

            // The two equal conditions are combined, so an app counts as selected only if an
            // entity with its package name has this flag set true; otherwise it goes to otherApps
            // with checked false.
            AppEntity current_app = queryBuilder.equal(AppEntityInfo.isAddedByUserProperty,true).build().findUnique();

            if (current_app != null) {
              in.checked = true;
              selectedApps.add(in);
            }
            else {
              in.checked = false;
              otherApps.add(in);
            }

          }

          break;
        case "bundle_notification_whitelist":
          allApps = appRepository.getUserLauncherApps();
          install = allApps.iterator();

          while (install.hasNext()) {
            AppItem in = install.next();

            final Box<AppEntity> appInfos = AppUtils.boxStore.boxFor(AppEntity.class);
            QueryBuilder<AppEntity> queryBuilder = appInfos.query();
            queryBuilder.equal(AppEntityInfo.pkgNameProperty, in.packageName);

            AppEntity current_app = queryBuilder.equal(AppEntityInfo.isNotifIgnoredProperty,true).build().findUnique();

            if(current_app !=null){
              in.checked = true;
              selectedApps.add(in);
              Log.i("MY_LOG","Notif Whitelisted App : "+in.packageName);
            }

            else {
              in.checked = false;
              otherApps.add(in);
            }
          }

          break;
        case "bundle_boost_whitelist":
          allApps = appRepository.getLauncherApps();
          install = allApps.iterator();

          while (install.hasNext()) {

            AppItem in = install.next();

            final Box<AppEntity> appInfos = AppUtils.boxStore.boxFor(AppEntity.class);
            QueryBuilder<AppEntity> queryBuilder = appInfos.query();
            queryBuilder.equal(AppEntityInfo.pkgNameProperty, in.packageName);

            AppEntity current_app = queryBuilder.equal(AppEntityInfo.isIgnoredProperty,true).build().findUnique();

            if (current_app != null) {
              in.checked = true;
              selectedApps.add(in);
            }

            else {
              in.checked = false;
              otherApps.add(in);
            }

          }

          break;
        case "bundle_apps_voip_whitelist":
          allApps = appRepository.getLauncherApps();
          install = allApps.iterator();

          while (install.hasNext()) {

            AppItem in = install.next();

            final Box<AppEntity> appInfos = AppUtils.boxStore.boxFor(AppEntity.class);
            QueryBuilder<AppEntity> queryBuilder = appInfos.query();
            queryBuilder.equal(AppEntityInfo.pkgNameProperty, in.packageName);

            AppEntity current_app = queryBuilder.equal(AppEntityInfo.isVoIPProperty,true).build().findUnique();

            if(current_app !=null){
              in.checked = true;
              selectedApps.add(in);
            }

            else {
              in.checked = false;
              otherApps.add(in);
            }

          }

          break;
      }

      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      // onPostExecute runs on the main thread; the progress bar is reached through the static
      // accessor below.
      getProgressBar(SelectAppsFragment.this).setVisibility(View.GONE);
      // Appends to the adapter-backed lists, so each run adds its results to whatever those lists
      // already hold.
      SelectAppsFragment.this.selectedApps.addAll(selectedApps);
      SelectAppsFragment.this.otherApps.addAll(otherApps);

      // Both adapters are refreshed after their lists change.
      selectedAppsAdapter.notifyDataSetChanged();
      otherAppsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Static accessor used from LoadAppsTask.
   */
  public static ProgressBar getProgressBar(SelectAppsFragment selectAppsFragment) {
    return selectAppsFragment.progressBar;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  // Attach fragment to the container activity
  // The activity needs to implement two Interfaces
  @Override
  public void onAttach(Context context) {
    // The host activity is expected to implement OnBackToGamesListener and OnPathChosenListener; a
    // failed cast is only logged, leaving the remaining listener fields null, so pathListener
    // stays null if only the first cast succeeds.
    super.onAttach(context);

    try {
      backToGamesListener = (OnBackToGamesListener)context;

      pathListener = (OnPathChosenListener) context;

    } catch (Exception e) {
      Log.e("MY_LOG", e.getMessage()+ " must implement onBackToGamesPressedListener");
    }

  }

  /**
   * Used by closeScreen for the games list.
   */
  public OnBackToGamesListener backToGamesListener;

  /**
   * Used by closeScreen for the three whitelist types.
   */
  public OnPathChosenListener pathListener;

  /**
   * Written by LoadAppsTask.doInBackground from the background thread.
   */
  public ArrayList<AppItem> allApps;

  @Override
  public void closeScreen(){
    // Routes leaving the screen by list type: the games list returns through onBackToGames, and
    // the other types report the "bundle_pkg_name" argument through onPathChosen; an unknown type
    // does nothing.
    switch(listType){
      case "bundle_apps_games_whitelist":
        backToGamesListener.onBackToGames();
        break;

      case "bundle_notification_whitelist":
      case "bundle_boost_whitelist":
      case "bundle_apps_voip_whitelist":
        pathListener.onPathChosen(packageName);
        break;
    }
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // new Handler() binds to the calling thread's looper, here the main thread, and starts the
    // loader 200 ms after the view is created.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // A fresh task is made each time, because an AsyncTask can execute only once.
        new LoadAppsTask().execute();
      }
    }, 200);

  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    // The restored state is only logged; nothing is read back from it.
    if(savedInstanceState!=null){
      Log.i("MY_LOG",""+savedInstanceState.toString());
    }
    super.onViewStateRestored(savedInstanceState);
  }

}
