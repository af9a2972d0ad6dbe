/*
 * Builds a sorted list of the installed packages, each with its display label and a flag that
 * marks it as changed. A package counts as changed when its own entry in the "wifi" or "other"
 * preference file differs from the default for that file. loadApps reads both defaults from the
 * default preferences (true when absent) and checks every installed package against them. The sort
 * puts changed apps first, then orders by label and then by package name.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInfo implements Comparable {

    public String label;
    public PackageInfo packageInfo;
    public boolean changed;

    /**
     * Keeps the package, its label as loaded through the PackageManager, and the changed flag.
     */
    public AppInfo(PackageInfo packageInfo, boolean isWifi, boolean isOther, boolean changed, Context context) {

        PackageManager packageManager = context.getPackageManager();

        this.packageInfo = packageInfo;
        this.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();

        {
            int isSystem = packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
            int enabledSetting = packageManager.getApplicationEnabledSetting(packageInfo.packageName);

            if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                boolean isEnabled = packageInfo.applicationInfo.enabled;
            }
        }

        this.changed = changed;
    }

    public static List<AppInfo> loadApps(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences prefsWifi = context.getSharedPreferences("wifi", Context.MODE_PRIVATE);
        SharedPreferences prefsOther = context.getSharedPreferences("other", Context.MODE_PRIVATE);

        boolean defaultWhitelistWifi = defaultPreferences.getBoolean("whitelist_wifi", true);
        boolean defaultWhitelistOther = defaultPreferences.getBoolean("whitelist_other", true);

        List<AppInfo> listAppInfo = new ArrayList<>();

        List<PackageInfo> listAppsInstalled = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : listAppsInstalled) {
            // A package with no stored entry gets the default, so it can never count as changed.
            boolean isWifi = prefsWifi.getBoolean(info.packageName, defaultWhitelistWifi);
            boolean isOther = prefsOther.getBoolean(info.packageName, defaultWhitelistOther);
            // With the wifi default true and a stored false for this package, changed is true even
            // if its "other" value matches the default.
            boolean changed = isWifi != defaultWhitelistWifi || isOther != defaultWhitelistOther;
            AppInfo appInfo = new AppInfo(info, isWifi, isOther, changed, context);
            listAppInfo.add(appInfo);
        }

        // Sorts with compareTo below.
        Collections.sort(listAppInfo);
        return listAppInfo;
    }

    @Override
    public int compareTo(Object obj) {
        AppInfo other = (AppInfo) obj;
        // Labels that differ only in case, such as "maps" and "Maps", compare as 0 here, so the
        // package name breaks the tie.
        if (this.changed == other.changed) {
            int i = this.label.compareToIgnoreCase(other.label);
            return i == 0 ? this.packageInfo.packageName.compareTo(other.packageInfo.packageName) : i;
        } else if (this.changed)
            return -1;
        else
            return 1;
    }
}
