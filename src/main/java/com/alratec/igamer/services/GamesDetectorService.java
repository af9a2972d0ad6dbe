/*
 * Sorts the installed launcher apps into games and non-games using a remote lookup, and stores one
 * AppEntity per package. The work runs on detectorThread, which onStartCommand starts at most once
 * per service instance. For each user launcher app without a stored row, queryIsGame fetches a
 * page and parses its body text as an integer. A result of 1 stores a game row and posts an event
 * with the app. A result of 0 stores a non-game row, and any other result stores nothing, so that
 * package is checked again on a later run. After the loop the service stops itself.
 */
package com.alratec.igamer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alratec.igamer.utils.AppUtils;
import app.model.AppEvent;
import app.model.AppItem;
import app.monitor.data.InstalledAppsLoader;
import app.db.meta.AppEntityInfo;
import org.jsoup.Jsoup;

import com.alratec.igamer.entities.AppEntity;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.nodes.Document;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;

/**
 * This service is used to check for games among the installed apps. <p/>
 **/
public class GamesDetectorService extends Service {

    /**
     * Opened from the shared BoxStore in AppUtils when the service instance is created, so that
     * store must be initialized before the service starts.
     */
    public Box<AppEntity> appBox = AppUtils.boxStore.boxFor(AppEntity.class);

    public Thread detectorThread = new Thread(new Runnable() {
        @Override
        public void run() {

            // retrieve apps from phone
            for (AppItem product : new InstalledAppsLoader(getApplicationContext()).getUserLauncherApps()) {
                String packageName = product.packageName;
                
                QueryBuilder<AppEntity> builder = appBox.query();
                builder.equal(AppEntityInfo.pkgNameProperty,packageName);
                // Packages that already have a row are skipped, whatever they were classified as,
                // so only new installs or earlier failed lookups reach the network.
                boolean appNotExist = builder.build().findFirst() == null ? true : false;

                if(appNotExist){

                    int q = queryIsGame(packageName);

                    if (q == 1) {
                        Log.i("MY_LOG", "- isGame");
                        // An id of 0 makes ObjectBox assign a new id on put. The true flag marks
                        // the package as a game, and the remaining flags start as false.
                        AppEntity appEntity = new AppEntity(
                                0L,
                                product.packageName,
                                true,
                                false,
                                false,
                                false,
                                false,
                                false
                        );

                        appBox.put(appEntity);

                        // Posted once per newly detected game, not once at the end, and carries
                        // the AppItem so listeners can add it as it is found.
                        EventBus.getDefault().post(new AppEvent("event_detecting_games_completed", product));
                    } else if (q == 0) {
                        Log.i("MY_LOG", "- isNotGame");
                        AppEntity appEntity = new AppEntity(
                                0L,
                                product.packageName,
                                false,
                                false,
                                false,
                                false,
                                false,
                                false
                        );

                        appBox.put(appEntity);

                    } else {
                        // A result of -1 from a failed request or parse, or any other integer,
                        // leaves no row for the package, so the next detection run tries it again.
                        continue;
                    }
                    Log.i("MY_LOG", "- inserted");
                } else {
                    continue;
                }
            }

            // Called from the worker thread once every app has been checked. A later start creates
            // a new service instance with a new, unstarted thread.
            stopSelf();
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a second start while detecting (MainActivity re-created) leaves the running detection alone
        if (detectorThread.getState() == Thread.State.NEW)
            detectorThread.start();
        return START_NOT_STICKY;
    }


    /**
     * Jsoup's get() blocks on the network, so this must only run on detectorThread. Example: a
     * body of "1" returns 1. A non-numeric body throws NumberFormatException, which the second
     * catch handles, and it returns -1.
     */
    public final int queryIsGame(String id) {
        Log.i("MY_LOG", "Check for :" + id);
        try {
            org.jsoup.Connection connection = Jsoup.connect("https://games-api.example/isGame.php?id=" + id);
            Document document = connection.get();
            String result = document.select("body").text();
            return Integer.parseInt(result);
        } catch (IOException e) {
            Log.i("MY_LOG", "- Error  " + e);
        } catch (Exception e) {
            Log.i("MY_LOG", "- Error  " + e);
        }
        return -1;
    }
}
