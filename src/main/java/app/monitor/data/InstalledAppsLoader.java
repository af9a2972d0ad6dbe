/*
 * Lists apps that have a launcher activity by asking the package manager which activities answer a
 * MAIN/LAUNCHER intent, and turns each match into an AppItem holding its package name and label.
 * getUserLauncherApps leaves out entries whose application flags have bit 1 set, while
 * getLauncherApps keeps every entry. Both call getAppLabel once per entry. getAppIcon and
 * getAppLabel look a package up on demand and fall back to a bundled mipmap or an empty string
 * when the package is not installed.
 */
package app.monitor.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.model.AppItem;

import com.alratec.igamer.R;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsLoader
{
  public Context context;

  public InstalledAppsLoader(Context context)
  {
    this.context = context;
  }

  /**
   * When the package can't be found, returns the bundled ic_launcher mipmap instead of throwing,
   * so callers still get a drawable.
   */
  public Drawable getAppIcon(String packageName) {
    Drawable icon;
    try {
      icon = this.context.getPackageManager().getApplicationIcon(packageName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      icon = ContextCompat.getDrawable(this.context, R.mipmap.ic_launcher);
    }
    return icon;
  }

  public String getAppLabel(String packageName) {
    // Stays empty when the package is not installed, so a missing app gives "" rather than null.
    String appName = "";
    PackageManager pm = this.context.getPackageManager();
    try {
      ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
      if (ai != null) {
        appName = pm.getApplicationLabel(ai).toString();
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return appName;
  }

  public ArrayList<AppItem> getUserLauncherApps() {
    ArrayList apps = new ArrayList();

    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setFlags(270532608);

    List<ResolveInfo> availableActivities = this.context.getPackageManager().queryIntentActivities(intent, 0);
    // Produces one item per resolved activity, so a package with two launcher activities appears
    // twice in the result.
    for (ResolveInfo ri : availableActivities) {
      ActivityInfo activityInfo = ri.activityInfo;
      // isSystemApp tests bit 1 of the application flags, and entries with that bit set are
      // dropped from the list.
      boolean isSystemApp = (activityInfo.applicationInfo.flags & 1) != 0;
      if (!isSystemApp)
      {
        AppItem app = new AppItem();
        app.packageName = activityInfo.applicationInfo.packageName;
        app.name = getAppLabel(activityInfo.applicationInfo.packageName);
        apps.add(app);
      }
    }
    return apps;
  }

  public ArrayList<AppItem> getLauncherApps() {
    ArrayList apps = new ArrayList();

    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setFlags(270532608);

    List<ResolveInfo> availableActivities = this.context.getPackageManager().queryIntentActivities(intent, 0);
    for (ResolveInfo ri : availableActivities) {
      ActivityInfo activityInfo = ri.activityInfo;

      AppItem app = new AppItem();
      app.packageName = activityInfo.applicationInfo.packageName;
      app.name = getAppLabel(activityInfo.applicationInfo.packageName);
      apps.add(app);
    }
    return apps;
  }
}
