/*
 * Builds a RecyclerView history of game sessions, with native ad rows mixed in. Each LogItem row
 * is bound by bindLogItem, which queries the ObjectBox store for the notifications and calls
 * recorded under the session's id and shows their counts. It also feeds the notifications, newest
 * first, into a nested NotificationAdapter shown inside a collapsible container. The dark flag
 * chooses between two row layouts through the view type. An OnShowAllListener, read only when its
 * button is tapped, receives the session id for sessions with more than three notifications. Ad
 * rows start a native ad load on every bind.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import b.t.v;

import c.d.b.b.a.n.j;
import c.d.b.b.h.a.i9;
import c.d.b.b.h.a.m3;
import com.alratec.igamer.utils.AppUtils;
import c.d.b.b.h.a.r12;
import c.d.b.b.h.a.u02;
import c.d.b.b.h.a.y12;
import app.db.meta.CallEntityInfo;
import app.db.meta.NotificationEntityInfo;
import app.model.LogItem;
import app.model.NotificationItem;

import com.alratec.igamer.R;
import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.CallEntity;
import com.alratec.igamer.entities.LogAppsEntity;
import com.alratec.igamer.entities.MonitorStyleEntity;
import com.alratec.igamer.entities.NotificationEntity;
import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.utils.Ad;
import com.alratec.igamer.utils.GbUtils;
import com.google.android.gms.common.internal.Preconditions;

import io.objectbox.Box;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds LogItem and Ad objects. Anything that is not an Ad is cast to LogItem in bindLogItem.
     */
    public ArrayList<Object> items;
    public Context context;
    /**
     * This is unboxed in getItemViewType, so it must be non-null. It is also passed to the nested
     * notification adapter.
     */
    public Boolean dark;

    /**
     * Public field set by the owner. It is dereferenced when the show-all button is tapped, not
     * when the row is bound.
     */
    public OnShowAllListener showAllListener;

    public LogAdapter(ArrayList<Object> items, Context context, Boolean dark) {
        this.items = items;
        this.context = context;
        this.dark = dark;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type numbers match getItemViewType: 1 is light, 2 is dark and 3 is an ad. Both log
        // layouts must contain every id that LogViewHolder looks up.
        switch (viewType) {
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.item_game_log, parent, false);
                return new LogViewHolder(view);
            case 2:
                View viewDark = LayoutInflater.from(context).inflate(R.layout.item_game_log_dark, parent, false);
                return new LogViewHolder(viewDark);
            case 3:
                View viewAd = LayoutInflater.from(context).inflate(R.layout.item_ad_unified_history, parent, false);
                return new AdViewHolder(viewAd);
        }
    }

    /**
     * Rebuilds a log row from the database on every call. It runs the notification and call
     * queries synchronously, then sets the counts, preview, button visibility and the nested list.
     * Branches set the views they touch in both directions because holders are recycled.
     */
    public final void bindLogItem(final LogViewHolder holder, final int position) {

        Context context = this.context;

        final Box statisticsEntityBox = AppUtils.boxStore.boxFor(StatisticsEntity.class);
        final Box appEntityBox = AppUtils.boxStore.boxFor(AppEntity.class);
        final Box appSettingsEntityBox = AppUtils.boxStore.boxFor(AppSettingsEntity.class);
        final Box notificationEntityBox = AppUtils.boxStore.boxFor(NotificationEntity.class);
        final Box logAppsEntityBox = AppUtils.boxStore.boxFor(LogAppsEntity.class);
        final Box callEntityBox = AppUtils.boxStore.boxFor(CallEntity.class);
        final Box monitorStyleEntityBox = AppUtils.boxStore.boxFor(MonitorStyleEntity.class);
        final Box prefsEntityBox = AppUtils.boxStore.boxFor(PrefsEntity.class);

        final LogItem item = (LogItem) items.get(position);

        // The log item's id is the key that both queries match against runningGameKey in the
        // stored entities.
        final String runningGamePkg = item.id;

        final List<NotificationEntity> notificationsEntity = new ArrayList<>();

        // This shadows the items field. From here on, items is this log's notification list, not
        // the adapter's rows.
        final ArrayList<Object> items = new ArrayList<>();
        {

            QueryBuilder<NotificationEntity> queryBuilder = notificationEntityBox.query();
            queryBuilder.equal(NotificationEntityInfo.runningGameKeyProperty, runningGamePkg);
            // Sorting by when in descending order puts the most recent notification at element 0,
            // which the preview below relies on.
            queryBuilder.order(NotificationEntityInfo.whenProperty, QueryBuilder.DESCENDING);

            notificationsEntity.addAll(queryBuilder.build().find());

            // Only the package name, time, title and message are copied into each
            // NotificationItem.
            for (NotificationEntity entity : notificationsEntity) {
                NotificationItem notification = new NotificationItem();
                String key = entity.key;
                notification.packageName = entity.pkgName;
                notification.when = entity.when;
                notification.title = entity.title;
                notification.message = entity.message;
                String s = entity.runningGamePkg;
                String s2 = entity.runningGameKey;
                items.add(notification);
            }

        }
        // The nested adapter receives the notification list built above and the same dark flag.
        final NotificationAdapter notificationAdapter = new NotificationAdapter(items, this.context, this.dark,3);
        final int notificationNum = items.size();

        final String callsGamePkg = item.id;
        final List<CallEntity> callsEntity = new ArrayList<>();
        {
            QueryBuilder<CallEntity> queryBuilder = callEntityBox.query();
            // Calls are only counted, so no ordering is applied.
            queryBuilder.equal(CallEntityInfo.runningGameKeyProperty, callsGamePkg);

            callsEntity.addAll(queryBuilder.build().find());

        }
        final int callNum = callsEntity.size();

        //since all data has been loaded, now we can initialize our views
        Drawable appIconDrawable = GbUtils.getAppIcon(item.packageName, context);
        holder.titleText.setText(getAppName(item.packageName, context));
        holder.timeText.setText(GbUtils.timeAgo(item.when, context));
        holder.msgsCountText.setText(String.valueOf(notificationNum));
        holder.callsCountText.setText(String.valueOf(callNum));

        Glide.with(context).load(appIconDrawable).into(holder.gameIcon);
        // Show all appears only when there are more than three notifications. With 4 it is
        // visible, and with 3 it is gone.
        if (notificationNum > 3) {
            holder.showAllButton.setVisibility(View.VISIBLE);

        } else {
            holder.showAllButton.setVisibility(View.GONE);
        }
        // position is captured at bind time and passed along with the log id.
        holder.showAllButton.setOnClickListener(v -> showAllListener.onShowAll(item.id, position));

        // Both settings lines report the block state stored on the log item, not the current
        // settings.
        holder.notificationSettingsText.setText(item.notificationBlockEnabled ? context.getResources().getString(R.string.was_enabled) : context.getResources().getString(R.string.wasnt_enabled));
        holder.callSettingsText.setText(item.callsBlockEnabled ? context.getResources().getString(R.string.was_enabled) : context.getResources().getString(R.string.wasnt_enabled));

        if (notificationNum > 0) { //show notification only if notifications available
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.msgsList.setLayoutManager(layoutManager);
            holder.msgsList.setAdapter(notificationAdapter);
            holder.moreButton.setVisibility(View.VISIBLE);
            // Toggles the container based on its current visibility and turns the arrow to match
            // the new state.
            holder.moreButton.setOnClickListener(v -> {
                if (holder.msgsContainer.getVisibility() == View.VISIBLE) {
                    GbUtils.collapse(holder.msgsContainer);
                    GbUtils.rotateArrow(holder.moreButton, false);
                } else {
                    GbUtils.expand(holder.msgsContainer);
                    GbUtils.rotateArrow(holder.moreButton, true);
                }
            });

            // Taps on an app inside the nested list launch that package through openApp.
            notificationAdapter.appClickListener = LogAdapter.this::openApp;
            holder.previewText.setText(((NotificationItem) items.get(0)).message);
            holder.smallIcon.setImageDrawable(GbUtils.getAppIcon(((NotificationItem) items.get(0)).packageName, context));
            holder.smallIcon.setVisibility(View.VISIBLE);
        } else { // a recycled row may show another log's notifications
            holder.msgsContainer.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
            holder.previewText.setText("");
            holder.smallIcon.setVisibility(View.GONE);
        }

        // Only a fixed blocked-calls message is shown, with no per-call details.
        if (callNum > 0) { // if calls blocked, set it to view
            holder.callsText.setText(context.getResources().getString(R.string.call_been_blocked));
            holder.goToCallsButton.setVisibility(View.VISIBLE);
        } else {
            holder.callsText.setText("");
            holder.goToCallsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) { //only realize of which type the item in specific position is,then sort it out in corresponding method

        switch (getItemViewType(position)) {

            case 1:


            case 2://no need for separate cases as both will be handled by the same method

                bindLogItem(((LogViewHolder) holder), position);
                break;

            case 3:

                // As in the game list, each bind of an ad row builds a new loader and sends a new
                // request, here using the recorder ad unit id.
                Context context = this.context;
                String adUnitId = Ad.recorderNativeId;

                Preconditions.checkNotNull(context, "context cannot be null");
                y12 builder = r12.j.b.a(context, adUnitId, new i9());

                j.b_2 onUnifiedAdLoadedListener = nativeAd -> Ad.populateNativeAdView(nativeAd, ((AdViewHolder) holder).adView);

                // RemoteException at any setup step is only logged, and the remaining steps still
                // run.
                try {
                    builder.a(new m3(onUnifiedAdLoadedListener));
                } catch (RemoteException e) {
                    v.d("Failed to add google native ad listener", e);
                }


                c.d.b.b.a.b_2 adLoadListener = new c.d.b.b.a.b_2() {
                    @Override
                    public void a(int errorCode) {
                        Log.e("MY_LOG", "Error Code : " + errorCode);
                    }
                };

                try {
                    builder.a(new u02(adLoadListener));
                } catch (RemoteException e) {
                    v.d("Failed to set AdListener.", e);
                }

                c.d.b.b.a.c_2 adLoader;

                // A failed build leaves adLoader null, which skips the request below and leaves
                // the row as inflated.
                try {
                    adLoader = new c.d.b.b.a.c_2(context, builder.x0());
                } catch (RemoteException e) {
                    adLoader = null;
                    v.c("Failed to build AdLoader.", e);
                }

                c.d.b.b.a.d_2.a_2 adRequest = new c.d.b.b.a.d_2.a_2();
                adRequest.a.a("674430B27D1EAADFB36C7236428D6DB0");
                if (adLoader != null) adLoader.a(adRequest.a(), 1);
        }
    }

    /**
     * Payloads are ignored, so even a partial change notification reruns both database queries for
     * the row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }


    /**
     * Ad elements take precedence over the theme. Otherwise the dark flag chooses type 2 over type
     * 1, which selects the dark row layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Ad) {
            return 3;
        }

        if (dark) {
            return 2;

        } else {
            return 1;
        }
    }

    /**
     * Looks up every view once, when the holder is created. bindLogItem then uses them without
     * null checks.
     */
    public static class LogViewHolder extends RecyclerView.ViewHolder {
        public ImageView gameIcon, moreButton, goToCallsButton, smallIcon;
        public TextView titleText, msgsCountText, callsCountText, showAllButton,
                timeText, callsText, callSettingsText,
                previewText, notificationSettingsText;
        public RelativeLayout msgsContainer;
        public RecyclerView msgsList;

        public LogViewHolder(View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.executed_game_img);
            moreButton = itemView.findViewById(R.id.notification_show_more_img);
            showAllButton = itemView.findViewById(R.id.notification_show_all_btn);
            titleText = itemView.findViewById(R.id.notification_title_txt);
            msgsCountText = itemView.findViewById(R.id.notification_msgs_count_txt);
            callsCountText = itemView.findViewById(R.id.calls_count_txt);
            timeText = itemView.findViewById(R.id.notification_time_txt);
            previewText = itemView.findViewById(R.id.notification_msg_preview);
            msgsList = itemView.findViewById(R.id.notification_msgs_recyclerview);
            moreButton = itemView.findViewById(R.id.notification_show_more_img);
            msgsContainer = itemView.findViewById(R.id.notification_msgs_container);
            callSettingsText = itemView.findViewById(R.id.call_header_setting_txt);
            notificationSettingsText = itemView.findViewById(R.id.notificaiton_header_settings_txt);
            smallIcon = itemView.findViewById(R.id.notification_small_icon_img);
            callsText = itemView.findViewById(R.id.calls_txt);
            goToCallsButton = itemView.findViewById(R.id.go_to_calls_app_btn);
        }
    }

    /**
     * Serves as the nested adapter's app click callback and launches the given package.
     */
    private void openApp(String pkg) {
        GbUtils.launchApp(context, pkg);
    }

    /**
     * Called from the show-all button with the log item's id and the row's position at bind time.
     */
    public interface OnShowAllListener {
        void onShowAll(String pkgName, int position);
    }

    /**
     * Returns the installed app's label, or an empty string when the package is not found. In that
     * case the exception is only printed.
     */
    private String getAppName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "").toString();
    }
}
