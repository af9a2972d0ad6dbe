/*
 * Runs a VPN service that routes the traffic of chosen apps into a tunnel interface it holds but
 * never reads in this code, so those apps lose network access while a game runs. Callers use
 * startVpn, reloadVpn and stopVpn, which send a command intent. onStartCommand copies that
 * intent's extras into the exemptPackages list and three flags, and establishVpn then reads this
 * shared state to pick apps. Broadcast receivers registered in onCreate reload the rules when
 * Wi-Fi changes or a package is installed, and onDestroy and onRevoke close the interface.
 */
package com.alratec.igamer.vpn;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alratec.igamer.utils.AppUtils;
import app.info.AppInfo;
import app.info.ToastTask;
import app.query.QueryHelper;
import app.db.meta.AppEntityInfo;

import com.alratec.igamer.MainActivity;
import com.alratec.igamer.R;
import com.alratec.igamer.entities.AppEntity;

import io.objectbox.Box;

import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class BlackHoleService extends VpnService {
    /**
     * Packages kept out of the tunnel. A start command clears the list, onStartCommand adds the
     * running game, and every establishVpn call appends the fixed names below.
     */
    public ArrayList<String> exemptPackages=new ArrayList<>();

    /**
     * Carried in the "Command" extra; a missing intent counts as start.
     */
    public enum ServiceCommand {start, reload, stop}

    /**
     * Current tunnel, or null when none is up; every path that replaces or drops it also closes
     * the old descriptor.
     */
    public ParcelFileDescriptor vpnInterface = null;
    /**
     * Rule flags read by establishVpn; a start command resets all three to false and then sets
     * each one only from an extra that is present.
     */
    public boolean blockWhatsapp = false;
    public boolean prioritizeNetwork = false;
    public boolean blockVoipApps = false;

    /**
     * Builds a tunnel covering all IPv4 and IPv6 routes and adds chosen apps with
     * addAllowedApplication, returning the descriptor or null. Each successful add increments
     * blocked, so an app matched by both the prioritize branch and the VoIP branch counts twice.
     */
    public final ParcelFileDescriptor establishVpn() {
        Log.i("NetGuard.Service", "Starting");
        Log.d("MY_LOG", "block wtsp :" + blockWhatsapp);
        Log.d("MY_LOG", "prioritize network:" + prioritizeNetwork);
        Box<AppEntity> appEntityBox = AppUtils.boxStore.boxFor(AppEntity.class);

        // always exempt your own app
        exemptPackages.add("com.alratec.igamer");

        exemptPackages.add("tool.pubg.gfx");
        exemptPackages.add("freefire.game.booster");
        exemptPackages.add("ultra.game.booster");
        exemptPackages.add("oxygenlabs.game.booster");

        // vpn app
        exemptPackages.add("com.free.vpn.unblock.proxy.ninjavpn");



        // Only logged here; the result does not change which apps are added.
        boolean wifi = AppUtils.isWifiActive(this);
        Log.i("NetGuard.Service", "wifi=" + wifi);


        // install app rules
        VpnService.Builder builder = new Builder();
        // The session name comes from the app name resource; the platform shows it in its VPN UI.
        builder.setSession(getString(R.string.app_name));

        // ipv4 rule
        builder.addAddress(address("10.1.10.1"), 32);

        // ipv6 rule
        builder.addAddress(address("fd00:1:fd00:1:fd00:1:fd00:1"), 128);

        // route all IPv4 traffic
        builder.addRoute(address("0.0.0.0"), 0);
        // route all IPv6 traffic
        builder.addRoute(address("0:0:0:0:0:0:0:0"), 0);


        // add selected apps to black hole
        int blocked = 0;
        // Each installed app from AppInfo.loadApps is tested against the three rules in turn.
        for (AppInfo appInfo : AppInfo.loadApps(this)) {

            String app = appInfo.packageInfo.packageName;

            // block all wtsp connections
            if (app.equals("com.whatsapp") && blockWhatsapp) {
                // WhatsApp is added whenever its flag is on, even if it is listed in
                // exemptPackages, because this condition never checks that list.
                try {
                    builder.addAllowedApplication(app);
                    blocked++;
                } catch (PackageManager.NameNotFoundException ex) {
                    Log.e("NetGuard.Service", ex.toString() + "\n" + Log.getStackTraceString(ex));
                }
            }
            // else if app not exempted add to black hole
            else if (!exemptPackages.contains(app)&& prioritizeNetwork ) {
                // With prioritizeNetwork on, every app not in exemptPackages is put into the
                // tunnel, so only apps left off the allowed list, such as the running game, bypass
                // it.
                PackageManager packageManager = getPackageManager();
                try {

                    builder.addAllowedApplication(app);
                    blocked++;
                    // The label is loaded only for the log line, after the add has succeeded.
                    String appName = appInfo.packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    Log.d("MY_LOG", "Block : " + appName);

                } catch (PackageManager.NameNotFoundException ex) {
                    Log.e("MY_LOG", ex.toString() + "\n" + Log.getStackTraceString(ex));
                }

            }


            // The VoIP rule runs independently of the branch above, so one app can be added by
            // both.
            if (!exemptPackages.contains(app) && blockVoipApps) {
                QueryBuilder<AppEntity> queryBuilder = appEntityBox.query();
                queryBuilder.equal(AppEntityInfo.pkgNameProperty, app);

                // A non-null entity from the lookup on this package name and the VoIP property
                // adds the app; a package with no match is left alone.
                AppEntity appEntity = QueryHelper.findFirstEqual(queryBuilder, AppEntityInfo.isVoIPProperty, true);

                if (appEntity != null) {
                    try {
                        builder.addAllowedApplication(app);
                        blocked++;
                    } catch (PackageManager.NameNotFoundException ex) {
                        Log.e("NetGuard.Service", ex.toString() + "\n" + Log.getStackTraceString(ex));
                    }
                }
            }

        }


        // an empty allowed list would send every app, the game too, into the black hole
        if (blocked == 0)
            return null;

        // The system VPN entry opens MainActivity through this intent.
        builder.setConfigureIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        try {
            // establish can throw or return null; either way the caller stores the result in
            // vpnInterface.
            return builder.establish();
        } catch (Throwable ex) {
            Log.e("NetGuard.Service", ex.toString() + "\n" + Log.getStackTraceString(ex));
            // On failure the enabled preference is switched off and the error is shown as a toast
            // posted to the main looper.
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("enabled", false)
                    .apply();
            new Handler(Looper.getMainLooper()).post(
                    new ToastTask(this, ex.toString(), 1)

            );
            return null;
        }
    }

    // a numeric address (the builder's String overloads need libcore's InetAddress.parseNumericAddress)
    public static InetAddress address(String numeric) {
        try {
            // A numeric literal is parsed without a DNS lookup, and a malformed one surfaces as an
            // unchecked IllegalArgumentException.
            return InetAddress.getByName(numeric);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Callers check for null before calling. An IOException on close is only logged, so the caller
     * still clears its field.
     */
    public final void closeInterface(ParcelFileDescriptor vpn) {
        Log.i("NetGuard.Service", "Stopping");
        try {
            vpn.close();
        } catch (IOException ex) {
            Log.e("NetGuard.Service", ex.toString() + "\n" + Log.getStackTraceString(ex));
        }
    }

    /**
     * Reloads on a connectivity broadcast only when it names a Wi-Fi network. TYPE_DUMMY is only a
     * fallback for a missing int and never matches Wi-Fi.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("NetGuard.Service", "Received " + intent);
            AppUtils.logExtras("NetGuard.Service", intent);

            if (intent.hasExtra(ConnectivityManager.EXTRA_NETWORK_TYPE)) {
                int ntype = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_DUMMY);
                if (ntype == ConnectivityManager.TYPE_WIFI)
                    reloadVpn(null, BlackHoleService.this);
            }
        }
    };

    /**
     * Any package install triggers a reload, so the new app is tested against the current rules.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("NetGuard.Service", "Received " + intent);
            AppUtils.logExtras("NetGuard.Service", intent);

            reloadVpn(null, BlackHoleService.this);
        }
    };

    /**
     * Both receivers registered here are unregistered in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("NetGuard.Service", "Create");

        // Monitor networks
        IntentFilter ifNetwork = new IntentFilter();
        ifNetwork.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, ifNetwork);

        // Track package installs
        IntentFilter ifPackage = new IntentFilter();
        ifPackage.addAction(Intent.ACTION_PACKAGE_ADDED);
        ifPackage.addDataScheme("package");
        registerReceiver(packageReceiver, ifPackage);
    }

    @Override
    public void onDestroy() {
        Log.i("NetGuard.Service", "Destroy");
        if (vpnInterface != null) {
            closeInterface(vpnInterface);
            vpnInterface = null;
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // these calls rely on onCreate having run.
        unregisterReceiver(networkReceiver);
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public void onRevoke() {
        Log.i("NetGuard.Service", "Revoke");
        if (vpnInterface != null) {
            closeInterface(vpnInterface);
            vpnInterface = null;
        }
        // Called when the platform takes the VPN away; the enabled preference is cleared, as on a
        // failed establish.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("enabled", false)
                .apply();
        super.onRevoke();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting this sticky service. It is treated as
        // start with this app's own package as the game. Because the reset leaves all flags false,
        // establishVpn adds nothing and returns null.
        ServiceCommand cmd = (intent == null ? ServiceCommand.start : (ServiceCommand) intent.getSerializableExtra("Command"));
        Log.i("NetGuard.Service",
                "Start intent=" + intent + " command=" + cmd + " enabled=" + true + " vpn=" + (vpnInterface != null));

        String runningGame = intent == null ? "com.alratec.igamer" : (String) intent.getSerializableExtra("running_game");

        // a start brings the running game and rules of a new session
        if (cmd == ServiceCommand.start) {
            // Only start resets. Reload and stop keep the previous game, flags and exempt list and
            // merely add to them.
            exemptPackages.clear();
            blockWhatsapp = prioritizeNetwork = blockVoipApps = false;
        }

        // add running game to exempted games
        exemptPackages.add(runningGame);

        // Each flag changes only when its extra is present, so a reload with no extras keeps the
        // last session's rules.
        if (intent != null && intent.getSerializableExtra("reason_wtsp_block") != null)
            blockWhatsapp = (Boolean) intent.getSerializableExtra("reason_wtsp_block");
        if (intent != null && intent.getSerializableExtra("reason_prioritize_internet") != null)
            prioritizeNetwork = (Boolean) intent.getSerializableExtra("reason_prioritize_internet");
        if (intent != null && intent.getSerializableExtra("reason_block_voip_apps") != null)
            blockVoipApps = (Boolean) intent.getSerializableExtra("reason_block_voip_apps");
        switch (cmd) {
            case stop:
                Log.d("MY_LOG", "Stopping VPN Service");
                if (vpnInterface != null) {
                    closeInterface(vpnInterface);
                    vpnInterface = null;
                }
                stopSelf();
                break;
            case start:
                Log.d("MY_LOG", "Starting VPN Service");

                Log.d("MY_LOG", vpnInterface == null ? "VPN: null" : "VPN: " + vpnInterface);
                // An existing tunnel is closed before the new one is built.
                if (vpnInterface != null) {
                    closeInterface(vpnInterface);
                }
                vpnInterface = establishVpn();
                break;
            case reload:
                // Reload builds the new tunnel while the old one is still open and closes the old
                // one afterwards. If establishVpn returns null, the old one is still closed and
                // vpnInterface ends up null.
                ParcelFileDescriptor prev_vpn_interface = vpnInterface;
                vpnInterface = establishVpn();
                if (prev_vpn_interface != null) {
                    closeInterface(prev_vpn_interface);
                }

                break;
        }

        // START_STICKY asks the system to recreate the service after it is killed and to call back
        // with a null intent.
        return START_STICKY;
    }

    /**
     * Sends a stop command, which closes the tunnel and stops the service.
     */
    public static void stopVpn(Context context) {
        Log.d("MY_LOG", "STOP VPN");
        Intent vpnIntent = new Intent(context, BlackHoleService.class);
        vpnIntent.putExtra("Command", ServiceCommand.stop);
        context.startService(vpnIntent);

    }

    /**
     * A null key always reloads. With "wifi" it reloads only when Wi-Fi is active, and with any
     * other key only when Wi-Fi is not active. For example, the key "mobile" while on Wi-Fi sends
     * nothing.
     */
    public static void reloadVpn(String generalprefs_key, Context context) {

        if (generalprefs_key == null || ("wifi".equals(generalprefs_key) ? AppUtils.isWifiActive(context) : !AppUtils.isWifiActive(context))) {

            Intent vpnIntent = new Intent(context, BlackHoleService.class);
            vpnIntent.putExtra("Command", ServiceCommand.reload);
            context.startService(vpnIntent);

        }
    }

    /**
     * Turns rule names into boolean extras and ignores unknown names. For example,
     * ["reason_wtsp_block", "other"] sets only blockWhatsapp, leaving the other two flags false
     * after the start reset.
     */
    public static void startVpn(Context context, ArrayList<String> available_rules, String gamePackageName) {

        Intent vpnIntent = new Intent(context, BlackHoleService.class);

        if (gamePackageName != null)
            vpnIntent.putExtra("running_game", gamePackageName);
        for (String rule : available_rules) {
            switch (rule) {
                case "reason_wtsp_block":
                    vpnIntent.putExtra("reason_wtsp_block", true);
                    break;
                case "reason_prioritize_internet":
                    vpnIntent.putExtra("reason_prioritize_internet", true);
                    break;
                case "reason_block_voip_apps":
                    vpnIntent.putExtra("reason_block_voip_apps", true);
                    break;
            }
        }
        vpnIntent.putExtra("Command", ServiceCommand.start);
        context.startService(vpnIntent);
    }


}
