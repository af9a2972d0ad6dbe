/*
 * Builds process-wide state when the application starts. It first registers a Crashlytics kit with
 * Fabric and stores itself as the shared instance. It then loads the night-mode flag and a
 * persistent user id from default shared preferences, creating the id on the first run. Next it
 * writes the database model of eight entities by hand into a FlatBuffers byte array and opens the
 * ObjectBox BoxStore kept in AppUtils.boxStore. Last, it reads push settings from the manifest
 * meta-data and passes them to h0. Other classes reach the user id, night mode and sodium
 * component through getInstance().
 */
package com.alratec.igamer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alratec.igamer.utils.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.goterl.lazysodium.LazySodiumJava;
import com.goterl.lazysodium.SodiumJava;
import c.h.d1;
import c.h.h0;

import app.db.meta.AppEntityInfo;
import app.db.meta.AppSettingsEntityInfo;
import app.db.meta.CallEntityInfo;
import app.db.meta.LogAppsEntityInfo;
import app.db.meta.MonitorStyleEntityInfo;
import app.db.meta.NotificationEntityInfo;
import app.db.meta.PrefsEntityInfo;
import app.db.meta.StatisticsEntityInfo;

import d.b.d_2;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.objectbox.BoxStore;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.util.Date;
import java.util.UUID;

public class InitApplication extends Application {
    /**
     * Assigned in onCreate after the Fabric setup, then returned by getInstance.
     */
    public static InitApplication instance;

    // =======================================
    // UserId
    public String USER_ID;

    // =======================================
    // SETTING FIELDS
    public boolean isNightMode = false;

    /**
     * Created once per object at field initialisation and handed out by getComponent.
     */
    public LazySodiumJava component = new LazySodiumJava(new SodiumJava());


    @Override
    public void onCreate() {
        super.onCreate();

        // __ Initialize the kits. - START
        Kit[] myFabricKits = new Kit[1];

        // A single-element kit array is passed, so Crashlytics is the only kit given to Fabric.
        myFabricKits[0] = new Crashlytics();

        Fabric.with(this, myFabricKits);
        // __ Initialize the kits. - END


        // ____ Init global instance
        instance = this;


        // __ Init setting fields - START _____________________
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // __ init night mode setting.
        isNightMode = prefs.getBoolean("NIGHT_MODE", false);

        // __ Retrieve unique identifier.
        USER_ID = prefs.getString("USER_ID", null);
        // On the first run no USER_ID key exists, so generateUserId creates and saves one. Later
        // runs read the saved value back.
        if (USER_ID == null) {
            generateUserId();
        }
        Log.d("MY_LOG", "UNIQUE ID : " + USER_ID);
        // __ Init setting fields - END



        // ____ Init boxStore
        d_2 model = new d_2();
        model.c_4 = 10;
        // The values 10 and this number repeat the pair given to PrefsEntity, whose entity id 10
        // is the highest of the eight entities. They are written into the model as slot 4 further
        // down.
        model.d_4 = 2252020688629338079L;
        model.e = 0;
        model.f = 0L;
        model.g = 0;
        model.h = 0L;

        d_2.a_2 callModel;
        // Each entity follows the same sequence. First a_2 is created with its name, then a(id,
        // number) is called for the entity, then b(...), then a(1), then its properties, and
        // finally c().
        callModel = model.new a_2("CallEntity");

        callModel.a(8/* id */, 3637928719656760420L);

        // b repeats the id and number passed for runningGameKey, property 3, which is the highest
        // property id in this entity. Every entity below passes its own highest property pair to b
        // the same way.
        callModel.b(3, 8781594855050046728L);

        callModel.a(1);

        d_2.b_2 callIdSpec;
        // Each property is created by a(name, type) and then given a(id, number). The id is always
        // property 1.
        callIdSpec = callModel.a("id", 6);

        callIdSpec.a(1, 413196972345989940L);
        // Only properties of type 1, 5 or 6 get this extra a() call and a g value. Id properties
        // get 5, the others get 4, and type-9 properties get neither.
        callIdSpec.a();

        // __ Id flags
        callIdSpec.g = 5;
        // ____
        callIdSpec = callModel.a("runningGamePkg", 9);
        callIdSpec.a(2, 2237749499716289444L);

        callIdSpec = callModel.a("runningGameKey", 9);
        callIdSpec.a(3, 8781594855050046728L);

        // Closes CallEntity. Each entity below also ends with c() before the next a_2 is created.
        callModel.c();


        // __ AppSettings entity
        d_2.a_2 settingModel;
        settingModel = model.new a_2("AppSettingsEntity");

        // Entity ids across the model are 1, 2, 5, 6, 7, 8, 9 and 10, not consecutive. Each entity
        // is tied to its id and number only by these calls.
        settingModel.a(2, 295920908378652337L);

        settingModel.b(30, 8684059780680679047L);

        settingModel.a(1);

        d_2.b_2 idSpec;

        idSpec = settingModel.a("id", 6);

        idSpec.a(1, 8031578867911115918L);
        idSpec.a();

        // __ Id flags
        idSpec.g = 5;
        // ____
        idSpec = settingModel.a("pkgName", 9);
        idSpec.a(2, 1058061054489872049L);

        d_2.b_2 propertySpec;
        // ________

        propertySpec = settingModel.a("isSettingsEnabled", 1);
        propertySpec.a(23, 3385023054216515411L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ WiFi
        propertySpec = settingModel.a("wifiStatus", 5);
        propertySpec.a(21, 158802394993235852L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Network Priority
        propertySpec = settingModel.a("isNetworkPriorityEnabled", 1);
        propertySpec.a(22, 6334435634738576566L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Brightness enabled ?
        propertySpec = settingModel.a("isBrightnessEnabled", 1);
        propertySpec.a(5, 1474265922822386768L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Brightness %
        propertySpec = settingModel.a("brightnessDefaultValue", 5);
        propertySpec.a(6, 1968525182009114668L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Brightness advance level
        propertySpec = settingModel.a("brightnessAdvancedValue", 5);
        propertySpec.a(7, 372526887097594331L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Audio Booster
        propertySpec = settingModel.a("isAudioBoosterEnabled", 1);
        propertySpec.a(29, 5896343661999010631L);
        propertySpec.a();

        propertySpec.g = 4;
        propertySpec = settingModel.a("audioBoosterValue", 5);
        propertySpec.a(30, 8684059780680679047L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Media volume enabled ?
        propertySpec = settingModel.a("mediaVolumeEnabled", 1);
        propertySpec.a(8, 147119490822438294L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Media volume value
        propertySpec = settingModel.a("mediaVolumeValue", 5);
        propertySpec.a(9, 2107994549118146894L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Ring volume enabled ?
        propertySpec = settingModel.a("ringtoneVolumeEnabled", 1);
        propertySpec.a(10, 1710513408382852718L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Ring volume value
        propertySpec = settingModel.a("ringtoneVolumeValue", 5);
        propertySpec.a(11, 4597515441095505515L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Alarm volume enabled ?
        propertySpec = settingModel.a("alarmVolumeEnabled", 1);
        propertySpec.a(12, 288739995802131765L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Alarm volume value
        propertySpec = settingModel.a("alarmVolumeValue", 5);
        propertySpec.a(13, 1404133706824960835L);
        propertySpec.a();

        propertySpec.g = 4;

        // ____ Notification volume enabled ?
        propertySpec = settingModel.a("notificationVolumeEnabled", 1);
        propertySpec.a(14, 6583470132018276933L);
        propertySpec.a();

        propertySpec.g = 4;

        // ____ Notification volume value
        propertySpec = settingModel.a("notificationVolumeValue", 5);
        propertySpec.a(15, 5599599884056044898L);
        propertySpec.a();

        propertySpec.g = 4;

        // __ Block Notifications enabled ?
        propertySpec = settingModel.a("isBlockNotificationsEnabled", 1);
        propertySpec.a(24, 7213525213886254637L);
        propertySpec.a();

        propertySpec.g = 4;

        // ____ Dnd enabled ?
        propertySpec = settingModel.a("isDndEnabled", 1);
        propertySpec.a(17, 353090496737714335L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Dnd Status
        propertySpec = settingModel.a("dndStatus", 5);
        propertySpec.a(18, 3443925794850251678L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Dnd 'Every' Status
        propertySpec = settingModel.a("dndEveryStatus", 5);
        propertySpec.a(25, 789400179714747945L);
        propertySpec.a();

        propertySpec.g = 4;
        // ____ Auto Reject Calls enabled ?
        propertySpec = settingModel.a("isAutoRejectCallsEnabled", 1);
        propertySpec.a(19, 8575148619022056036L);
        propertySpec.a();

        propertySpec.g = 4;

        // ____ Auto Wtsp Reject Calls enabled ?
        propertySpec = settingModel.a("isAutoWtspRejectCallsEnabled", 1);
        propertySpec.a(26, 6856688842656607037L);
        propertySpec.a();

        propertySpec.g = 4;

        // ____ Block VoIP enabled ?
        propertySpec = settingModel.a("isBlockVoIPEnabled", 1);
        propertySpec.a(28, 7583817383873595840L);
        propertySpec.a();

        propertySpec.g = 4;

        // ____ Boost enabled ?
        propertySpec = settingModel.a("isBoostEnabled", 1);
        propertySpec.a(20, 6964937762237276935L);
        propertySpec.a();

        propertySpec.g = 4;

        // Closes AppSettingsEntity after 26 properties.
        settingModel.c();


        // __ Entity - Statistics
        d_2.a_2 statisticsModel = model.new a_2("StatisticsEntity");

        // Property ids here are 1 and then 5 to 9, so 2 to 4 are unused. clearedMemory holds id 9,
        // which is why b is given 9 and its number.
        statisticsModel.a(5, 6134360597678191005L);
        statisticsModel.b(9, 5691659631899155007L);

        statisticsModel.a(1);

        d_2.b_2 statisticsIdSpec = statisticsModel.a("id", 6);
        statisticsIdSpec.a(1, 5914756815557605622L);
        statisticsIdSpec.a();

        statisticsIdSpec.g = 5;
        // The same variable is reused for each following property. The flag value it carries is
        // set only on the object just created by a(name, type).
        statisticsIdSpec = statisticsModel.a("pkgName", 9);
        statisticsIdSpec.a(5, 7685594371882034527L);

        statisticsIdSpec = statisticsModel.a("lastPlayedTime", 6);
        statisticsIdSpec.a(6, 2095570930600424605L);
        statisticsIdSpec.a();

        statisticsIdSpec.g = 4;

        statisticsIdSpec = statisticsModel.a("playedCount", 5);
        statisticsIdSpec.a(7, 2043498783107006155L);
        statisticsIdSpec.a();

        statisticsIdSpec.g = 4;

        statisticsIdSpec = statisticsModel.a("avgPlayingDuration", 9);
        statisticsIdSpec.a(8, 549313692253156763L);

        statisticsIdSpec = statisticsModel.a("clearedMemory", 6);
        statisticsIdSpec.a(9, 5691659631899155007L);
        statisticsIdSpec.a();

        statisticsIdSpec.g = 4;

        statisticsModel.c();


        // __ Entity - MonitorStyle
        d_2.a_2 monitorStyleModel = model.new a_2("MonitorStyleEntity");

        monitorStyleModel.a(9, 3553821032789550710L);

        // monitor_id holds the highest property id, 6, even though it is defined second. Its pair
        // is therefore the one given to b.
        monitorStyleModel.b(6, 6141732617698663869L);

        monitorStyleModel.a(1);

        d_2.b_2 monitorStyleIdSpec = monitorStyleModel.a("id", 6);
        monitorStyleIdSpec.a(1, 413834051524728604L);
        monitorStyleIdSpec.a();

        // __ Id flags
        monitorStyleIdSpec.g = 5;

        monitorStyleIdSpec = monitorStyleModel.a("monitor_id", 5);
        monitorStyleIdSpec.a(6, 6141732617698663869L);
        monitorStyleIdSpec.a();

        monitorStyleIdSpec.g = 4;

        monitorStyleIdSpec = monitorStyleModel.a("size", 5);
        monitorStyleIdSpec.a(2, 5416165592370101691L);
        monitorStyleIdSpec.a();

        monitorStyleIdSpec.g = 4;

        monitorStyleIdSpec = monitorStyleModel.a("style", 5);
        monitorStyleIdSpec.a(3, 3301274125866925617L);
        monitorStyleIdSpec.a();

        monitorStyleIdSpec.g = 4;

        monitorStyleIdSpec = monitorStyleModel.a("color", 9);
        monitorStyleIdSpec.a(4, 2996052000447550924L);

        monitorStyleIdSpec = monitorStyleModel.a("bgColor", 9);
        monitorStyleIdSpec.a(5, 8674833837790521840L);

        monitorStyleModel.c();


        // __ Entity - Notification
        d_2.a_2 notificationModel = model.new a_2("NotificationEntity");

        notificationModel.a(6, 1406071889584862185L);

        // Property ids are 1 to 6, then 8 and 9, so 7 is unused. b is given runningGameKey's pair.
        notificationModel.b(9, 384826054407179880L);

        notificationModel.a(1);

        d_2.b_2 notificationIdSpec;
        notificationIdSpec = notificationModel.a("id", 6);

        notificationIdSpec.a(1, 8675649013664069321L);
        notificationIdSpec.a();

        // __ Id flags
        notificationIdSpec.g = 5;
        // ____
        notificationIdSpec = notificationModel.a("key", 9);
        notificationIdSpec.a(2, 2124264984683214969L);

        notificationIdSpec = notificationModel.a("pkgName", 9);
        notificationIdSpec.a(3, 720327257111107777L);

        notificationIdSpec = notificationModel.a("when", 6);
        notificationIdSpec.a(4, 5393499631079438451L);
        notificationIdSpec.a();

        notificationIdSpec.g = 4;

        notificationIdSpec = notificationModel.a("title", 9);
        notificationIdSpec.a(5, 7134725640022645730L);

        notificationIdSpec = notificationModel.a("message", 9);
        notificationIdSpec.a(6, 1414114549743095215L);

        notificationIdSpec = notificationModel.a("runningGamePkg", 9);
        notificationIdSpec.a(8, 3764306057609792730L);

        notificationIdSpec = notificationModel.a("runningGameKey", 9);
        notificationIdSpec.a(9, 384826054407179880L);

        notificationModel.c();


        // __ Entity - App
        d_2.a_2 appModel = model.new a_2("AppEntity");

        appModel.a(1, 318273033375823840L);

        // Property ids here are 1 to 5, 7, 8, 10 and 11. IsVoIP's pair, id 11, goes to b.
        appModel.b(11, 1258403858373443760L);

        appModel.a(1);

        d_2.b_2 appIdSpec;
        appIdSpec = appModel.a("id", 6);

        appIdSpec.a(1, 3665772207653749895L);
        appIdSpec.a();

        // __ Id flags
        appIdSpec.g = 5;
        // ____
        appIdSpec = appModel.a("pkgName", 9);
        appIdSpec.a(2, 7060233082883393360L);

        // __ Game app boolean
        appIdSpec = appModel.a("IsGameApp", 1);
        appIdSpec.a(3, 3222084964887480719L);
        appIdSpec.a();

        appIdSpec.g = 4;
        // ___
        appIdSpec = appModel.a("IsModeApplied", 1);
        appIdSpec.a(4, 1890820079404688582L);
        appIdSpec.a();

        appIdSpec.g = 4;
        // ____
        appIdSpec = appModel.a("IsSysApp", 1);
        appIdSpec.a(5, 4250001603634196666L);
        appIdSpec.a();

        appIdSpec.g = 4;
        // ___
        appIdSpec = appModel.a("IsIgnored", 1);
        appIdSpec.a(7, 6572516534392208165L);
        appIdSpec.a();

        appIdSpec.g = 4;
        // _____
        appIdSpec = appModel.a("IsNotifIgnored", 1);
        appIdSpec.a(10, 1628455515790586294L);
        appIdSpec.a();

        appIdSpec.g = 4;

        appIdSpec = appModel.a("IsAddedByUser", 1);
        appIdSpec.a(8, 3484822588169472317L);
        appIdSpec.a();

        appIdSpec.g = 4;

        appIdSpec = appModel.a("IsVoIP", 1);
        appIdSpec.a(11, 1258403858373443760L);
        appIdSpec.a();

        appIdSpec.g = 4;

        appModel.c();



        // __ Entity - LogApps
        d_2.a_2 logAppsModel = model.new a_2("LogAppsEntity");

        logAppsModel.a(7, 413154933826512621L);

        // Property ids 1 to 6 are all used, and isCallsBlockEnabled, id 6, supplies the pair for
        // b.
        logAppsModel.b(6, 8197636920768231340L);

        logAppsModel.a(1);

        d_2.b_2 logAppsIdSpec;
        logAppsIdSpec = logAppsModel.a("id", 6);

        logAppsIdSpec.a(1, 7244280036806089818L);
        logAppsIdSpec.a();

        // __ Id flags
        logAppsIdSpec.g = 5;
        // ____
        logAppsIdSpec = logAppsModel.a("pkgName", 9);
        logAppsIdSpec.a(2, 5549597778405654901L);

        logAppsIdSpec = logAppsModel.a("key", 9);
        logAppsIdSpec.a(3, 5632252953730655052L);

        logAppsIdSpec = logAppsModel.a("when", 6);
        logAppsIdSpec.a(4, 1682459998962028367L);
        logAppsIdSpec.a();

        logAppsIdSpec.g = 4;

        logAppsIdSpec = logAppsModel.a("isNotificationBlockEnabled", 1);
        logAppsIdSpec.a(5, 4899710116417036921L);
        logAppsIdSpec.a();

        logAppsIdSpec.g = 4;

        logAppsIdSpec = logAppsModel.a("isCallsBlockEnabled", 1);
        logAppsIdSpec.a(6, 8197636920768231340L);
        logAppsIdSpec.a();

        logAppsIdSpec.g = 4;

        logAppsModel.c();



        // __ Entity - Prefs
        d_2.a_2 prefsModel = model.new a_2("PrefsEntity");

        // This entity id and number are the ones also written into model.c_4 and model.d_4 at the
        // top.
        prefsModel.a(10, 2252020688629338079L);

        prefsModel.b(4, 9149699325514959048L);

        prefsModel.a(1);

        d_2.b_2 prefsIdSpec;
        prefsIdSpec = prefsModel.a("id", 6);

        prefsIdSpec.a(1, 4996967974156611927L);
        prefsIdSpec.a();

        // __ Id flags
        prefsIdSpec.g = 5;
        // ____
        prefsIdSpec = prefsModel.a("intersDisplayCount", 5);
        prefsIdSpec.a(2, 3055998821223170480L);
        prefsIdSpec.a();

        prefsIdSpec.g = 4;

        prefsIdSpec = prefsModel.a("dialogAdDisplayCount", 5);
        prefsIdSpec.a(3, 8774624477310640354L);
        prefsIdSpec.a();

        prefsIdSpec.g = 4;

        prefsIdSpec = prefsModel.a("budgeCount", 5);
        prefsIdSpec.a(4, 9149699325514959048L);
        prefsIdSpec.a();

        prefsIdSpec.g = 4;

        prefsModel.c();




        // The name string and the entity list are created before the model's top-level table is
        // started. In FlatBuffers a table may only point to strings and vectors written before it.
        int mindId = model.a.a("default");
        int entitiesOffset = model.a(model.b);
        d.b.i.a_2.a(model.a);

        // These calls place the name offset, the list of entity offsets and the fixed values into
        // numbered slots of the top-level table being built in model.a.
        model.a.b(1, mindId, 0);
        model.a.a(0, 2, 0);
        c.d.d.a_2 flatBuilder = model.a;
        flatBuilder.a(8, 0);
        flatBuilder.a(1L);
        flatBuilder.d[2] = flatBuilder.d();
        model.a.b(3, entitiesOffset, 0);

        // All three pairs were set at the top, so each branch runs. Slot 4 receives 10 and its
        // number, and slots 5 and 7 receive zero pairs.
        if (model.c_4 != null) {
            int id = d1.a(model.a, model.c_4, model.d_4);
            model.a.c(4, id, 0);
        }

        if (model.e != null) {
            int id = d1.a(model.a, model.e, model.f);
            model.a.c(5, id, 0);
        }

        if (model.g != null) {
            int id = d1.a(model.a, model.g, model.h);
            model.a.c(7, id, 0);
        }

        int off = model.a.a();

        // __ Finish the flat buffer with the model as root table.
        flatBuilder = model.a;
        // Finishing records off as the root and sets g to true. The check below refuses to hand
        // out bytes until g is set.
        flatBuilder.a(flatBuilder.c, 4);
        flatBuilder.b(off);
        ((Buffer) flatBuilder.a).position(flatBuilder.b);
        flatBuilder.g = true;

        // __ Retrieve the freshly built model into byte array.
        flatBuilder = model.a;
        int start = flatBuilder.b;
        // Worked example: with a capacity of 1024 and b at 700, the finished data spans indexes
        // 700 to 1023, so 324 bytes are copied.
        int size = flatBuilder.a.capacity() - flatBuilder.b;
        if (!flatBuilder.g) {
            throw new AssertionError("FlatBuffers: you can only access the serialized buffer after it has been finished by FlatBufferBuilder.finish().");
        }
        byte[] bytes = new byte[size];
        ((Buffer) flatBuilder.a).position(start);
        flatBuilder.a.get(bytes);

        // __ Feed the retrieved data into Boxstore.
        d.b.b_2 builder = new d.b.b_2(bytes);

        // The eight EntityInfo singletons are added in the same order the entities were defined
        // above.
        CallEntityInfo callEntityInfo = CallEntityInfo.instance;
        builder.m.add(callEntityInfo);
        AppSettingsEntityInfo appSettingsEntityInfo = AppSettingsEntityInfo.instance;
        builder.m.add(appSettingsEntityInfo);
        StatisticsEntityInfo statisticsEntityInfo = StatisticsEntityInfo.instance;
        builder.m.add(statisticsEntityInfo);
        MonitorStyleEntityInfo monitorStyleEntityInfo = MonitorStyleEntityInfo.instance;
        builder.m.add(monitorStyleEntityInfo);
        NotificationEntityInfo notificationEntityInfo = NotificationEntityInfo.instance;
        builder.m.add(notificationEntityInfo);
        AppEntityInfo appEntityInfo = AppEntityInfo.instance;
        builder.m.add(appEntityInfo);
        LogAppsEntityInfo logAppsEntityInfo = LogAppsEntityInfo.instance;
        builder.m.add(logAppsEntityInfo);
        PrefsEntityInfo prefsEntityInfo = PrefsEntityInfo.instance;
        builder.m.add(prefsEntityInfo);



        Object androidContext;
        try {
            // The application context is obtained by reflection. Any failure to find or invoke
            // getApplicationContext stops startup with a RuntimeException.
            Method getAppContext = this.getClass().getMethod("getApplicationContext");
            androidContext = getAppContext.invoke(this);
        } catch (Exception e) {
            throw new RuntimeException("context must be a valid Android Context", e);
        }
        builder.c = androidContext;



        File baseDir;
        Method getFilesDir = null;
        try {
            // getFilesDir is invoked a second time only if the first call returns null. If it is
            // still null, the check after the try throws IllegalStateException.
            getFilesDir = this.getClass().getMethod("getFilesDir");
            baseDir = (File) getFilesDir.invoke(this);
            if (baseDir == null) {
                System.err.println("getFilesDir() returned null - retrying once...");
                baseDir = (File) getFilesDir.invoke(this);
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not init with given Android context (must be sub class of android.content.Context)",
                    e);
        }
        if (baseDir == null) {
            throw new IllegalStateException("Android files dir is null");
        }
        if (!baseDir.exists()) {
            throw new IllegalStateException("Android files dir does not exist");
        }
        // The store lives in an objectbox subfolder of the files dir. mkdir creates only that last
        // level, which is enough because the parent was just confirmed to exist.
        baseDir = new File(baseDir, "objectbox");
        if (!baseDir.exists()) {
            baseDir.mkdir();

            if (!baseDir.exists()) {
                throw new RuntimeException("Could not init Android base dir at " + baseDir.getAbsolutePath());
            }
        }
        // A plain file already sitting at that path is rejected here, because exists() alone would
        // accept it.
        if (!baseDir.isDirectory()) {
            throw new RuntimeException("Android base dir is not a dir: " + baseDir.getAbsolutePath());
        }



        builder.e = baseDir;
        // When no explicit file was set on the builder, a name is derived through b_2.a and
        // resolved under baseDir. Without a base dir, it is resolved relative to the working
        // directory.
        if (builder.b == null) {
            builder.f = d.b.b_2.a(builder.f);
            File dbDir = builder.e;
            String dbName = d.b.b_2.a(builder.f);
            builder.b = dbDir == null ? new File(dbName) : new File(dbDir, dbName);
        }
        // The opened store is kept in a static field of AppUtils for the rest of the process.
        AppUtils.boxStore = new BoxStore(builder);


        // __ Init OneSignal
        // _____________________________________
        h0.f myBuilder = h0.d(this);

        h0.m myInFocusDisplayOption = h0.m.Notification;
        h0.i().h = false;

        myBuilder.i = myInFocusDisplayOption;
        myBuilder.f = true;

        if (h0.i().h)
            myBuilder.i = h0.i().i;

        h0.B = myBuilder;


        // __ Build SDK
        h0.f myOneSignalInitBuilder = h0.B;

        // The context is taken out of the shared builder, and the builder's field is cleared so it
        // no longer holds it.
        Context initContext = myOneSignalInitBuilder.a;
        myOneSignalInitBuilder.a = null;



        try {
            PackageManager pm = initContext.getPackageManager();
            ApplicationInfo ai;
            // GET_META_DATA fills ai.metaData from the manifest's meta-data entries. When there
            // are none, metaData is null, and the resulting exception lands in the catch below.
            ai = pm.getApplicationInfo(initContext.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            String processNumber = bundle.getString("onesignal_google_project_number");
            // Values longer than four characters lose their first four characters, so "abcd1234"
            // becomes "1234". Values of four characters or fewer are kept as they are.
            if (processNumber != null && processNumber.length() > 4)
                processNumber = processNumber.substring(4);


            String myBundleContentIntent = bundle.getString("com.onesignal.PrivacyConsent");
            boolean privacyConsent = false;

            // Consent is on only when the entry equals "ENABLE" ignoring case. A missing entry or
            // any other text counts as off.
            if (("ENABLE").equalsIgnoreCase(myBundleContentIntent)) {
                privacyConsent = true;
            }

            // Once h0.H is true it cannot be switched back to false. A manifest value of off then
            // only logs an error and leaves it true.
            if (h0.H && !privacyConsent)
                h0.a(h0.j.ERROR, "Cannot change requiresUserPrivacyConsent() from TRUE to FALSE", null);
            else
                h0.H = privacyConsent;


            String appId = null;
            Object myBundleContentApp = bundle.getString("onesignal_app_id");
            if (myBundleContentApp != null)
                appId = (String) myBundleContentApp;


            h0.k openedHandler = myOneSignalInitBuilder.b;
            h0.l receivedHandler = myOneSignalInitBuilder.c_4;

            // Starts h0 with the context, the shortened project number and the app id. The app id
            // may be null when the manifest lacks onesignal_app_id.
            h0.a(initContext, processNumber, appId);

        } catch (Throwable t) {
            // Any failure in this block, including an unchecked one, is only printed, and
            // application startup continues.
            t.printStackTrace();
        }
    }


    /**
     * FeedbackActivity reads the user id through this. After onCreate it returns the same object
     * onCreate stored.
     */
    public static InitApplication getInstance() {
        if (instance == null)
            instance = new InitApplication();

        return instance;
    }


    public LazySodiumJava getComponent() {
        return component;
    }


    /**
     * Updates the in-memory flag at once and persists it under NIGHT_MODE, which onCreate reads
     * back on the next launch. apply() writes to disk asynchronously.
     */
    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NIGHT_MODE", isNightMode);
        editor.apply();
    }

    public String getUniqueUserId() {
        return USER_ID;
    }

    public boolean isNightMode() {
        return isNightMode;
    }


    public void generateUserId() {
        // The id is a random UUID, a dash, and the current time in epoch milliseconds. The id is
        // then saved so later launches load it instead of creating a new one.
        USER_ID = UUID.randomUUID().toString() + "-" + new Date().getTime();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("USER_ID", USER_ID);
        editor.apply();
    }


}
