/*
 * Feeds a RecyclerView with a list that mixes notification entries and Ad placeholders, showing at
 * most maxItems of them. getItemViewType sorts each entry into a light notification row, a dark
 * notification row or an ad row, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then either fills the notification fields or starts an ad load whose result is
 * drawn into the AdViewHolder. The item list, context and theme flag are set by the constructor,
 * while the click listener is a public field the caller must assign before any go-to-app button is
 * pressed.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import b.t.v;

import c.d.b.b.a.n.j;
import c.d.b.b.h.a.i9;
import c.d.b.b.h.a.m3;
import c.d.b.b.h.a.r12;
import c.d.b.b.h.a.u02;
import c.d.b.b.h.a.y12;
import app.model.NotificationItem;

import com.alratec.igamer.R;
import com.alratec.igamer.utils.Ad;
import com.alratec.igamer.utils.GbUtils;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Entries must be NotificationItem or Ad instances, since every non-Ad entry is cast to
     * NotificationItem in bindNotification.
     */
    public ArrayList<Object> items;
    /**
     * Boxed flag that getItemViewType unboxes, so it must be non-null once rows are shown; true
     * selects the dark row layout for every notification.
     */
    public Boolean darkMode;
    /**
     * Not set by the constructor; each go-to-app button calls it directly, so it must be assigned
     * before the first click.
     */
    public OnAppClickListener appClickListener;
    /**
     * Upper bound on rows shown; entries past this index stay in items but are never displayed.
     */
    public final int maxItems;

    public interface OnAppClickListener {
        void onAppClick(String packageName);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public ImageView appIcon;
        public TextView appName;
        public TextView msgTime;
        public TextView msgTitle;
        public TextView msgText;
        public ImageView goToAppButton;

        public NotificationViewHolder(View itemView, OnAppClickListener appClickListener) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.notification_app_img);
            appName = itemView.findViewById(R.id.notification_app_name);
            msgTime = itemView.findViewById(R.id.notification_msg_time);
            msgTitle = itemView.findViewById(R.id.notification_msg_title);
            msgText = itemView.findViewById(R.id.notification_msg_text);
            RelativeLayout msgContainer = itemView.findViewById(R.id.notif_msg_container);
            goToAppButton = itemView.findViewById(R.id.go_to_app_btn);
        }
    }

    public NotificationAdapter(ArrayList<Object> items, Context context, Boolean darkMode, int maxItems) {
        this.items = items;
        this.context = context;
        this.darkMode = darkMode;
        this.maxItems = maxItems;
    }

    @Override
    public int getItemCount() {
        // Caps the row count: with 12 items and maxItems 5 this returns 5, with 3 items it returns
        // 3.
        return items.size() > maxItems ? maxItems : items.size();
    }

    @Override
    public long getItemId(int position) {
        // -1 equals RecyclerView.NO_ID, so rows carry no stable ids.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad entries take type 3 whatever the theme; otherwise the theme picks 2 for dark or 1 for
        // light, so one list never mixes light and dark rows.
        return items.get(position) instanceof Ad ? 3 : darkMode ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;

        // Each type has its own layout; an unknown type falls back to the light notification row.
        switch (viewType) {
            case 1: {
                v = LayoutInflater.from(context).inflate(R.layout.item_notification_msg, parent, false);
                holder = new NotificationViewHolder(v, appClickListener);
                break;
            }
            case 2: {
                v = LayoutInflater.from(context).inflate(R.layout.item_notification_msg_dark, parent, false);
                holder = new NotificationViewHolder(v, appClickListener);
                break;
            }
            case 3: {
                v = LayoutInflater.from(context).inflate(R.layout.item_ad_unified, parent, false);
                holder = new AdViewHolder(v);
                break;
            }
            default: {
                v = LayoutInflater.from(context).inflate(R.layout.item_notification_msg, parent, false);
                holder = new NotificationViewHolder(v, appClickListener);
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // Types 1 and 2 share the same binding and differ only in the layout inflated for them.
        switch (viewType) {
            case 1:
            case 2: {
                bindNotification((NotificationViewHolder) holder, position);
                break;
            }
            case 3: {
                Context context = this.context;
                String adUnitId = Ad.recorderNativeId;

                y12 builder;

                // Add native ad
                Preconditions.checkNotNull(context, "context cannot be null");
                // A fresh builder and request are made on every bind, so an ad row that scrolls
                // back into view starts another load rather than reusing an earlier ad.
                builder = r12.j.b.a(context, adUnitId, new i9());

                // Once an ad arrives, Ad.populateNativeAdView draws it into the adView of the
                // holder captured here.
                j.b_2 nativeAdListener = nativeAd -> Ad.populateNativeAdView(nativeAd, ((AdViewHolder) holder).adView);
                try {
                    builder.a(new m3(nativeAdListener));
                } catch (RemoteException e) {
                    v.d("Failed to add google native ad listener", e);
                }

                c.d.b.b.a.b_2 adListener = new c.d.b.b.a.b_2() {
                    @Override
                    public void a(int errorCode) {
                        // Load failures are only logged with their code; nothing else reacts to
                        // them.
                        Log.e("MY_LOG", "Error Code : " + errorCode);
                    }
                };

                try {
                    builder.a(new u02(adListener));
                } catch (RemoteException e) {
                    v.d("Failed to set AdListener.", e);
                }

                c.d.b.b.a.c_2 adLoader;

                try {
                    // If building throws, adLoader stays null and the guarded call below sends no
                    // request, leaving the ad row without content.
                    adLoader = new c.d.b.b.a.c_2(context, builder.x0());
                } catch (RemoteException e) {
                    v.c("Failed to build AdLoader.", e);
                    adLoader = null;
                }

                c.d.b.b.a.d_2 adRequest;
                c.d.b.b.a.d_2.a_2 request = new c.d.b.b.a.d_2.a_2();
                request.a.a("674430B27D1EAADFB36C7236428D6DB0");
                adRequest = request.a();

                if (adLoader != null) adLoader.a(adRequest, 1);

            }
        }

    }

    public void bindNotification(NotificationViewHolder holder, int position) {
        Context context = this.context;
        // Only reached for types 1 and 2, so the entry here is a NotificationItem.
        NotificationItem item = (NotificationItem) items.get(position);
        long date = item.when;
        String packageName = item.packageName;
        // The Drawable is obtained in this call, and Glide only places the ready icon into the
        // view.
        Drawable appIcon = GbUtils.getAppIcon(packageName, this.context);
        Glide.with(this.context).load(appIcon).into(holder.appIcon);
        TextView appName = holder.appName;
        // Resolve the app label of the notifying package, empty if it is not installed
        PackageManager packageManager = context.getPackageManager();
        String applicationLabel;
        // A package that is not installed throws NameNotFoundException, so the label falls back to
        // an empty string instead of aborting the bind.
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                applicationLabel = packageManager.getApplicationLabel(applicationInfo).toString();
            } else {
                applicationLabel = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationLabel = "";
        }
        appName.setText(applicationLabel);
        TextView msgTime = holder.msgTime;
        // The relative time is computed at bind time and only refreshes when the row is rebound.
        msgTime.setText(GbUtils.timeAgo(date, this.context));
        TextView msgTitle = holder.msgTitle;
        msgTitle.setText(item.title);
        TextView msgText = holder.msgText;
        msgText.setText(item.message);

        // The lambda captures this bind's item, so each rebind replaces the listener and a click
        // reports the package currently shown.
        holder.goToAppButton.setOnClickListener(v -> appClickListener.onAppClick(item.packageName));
    }
}
