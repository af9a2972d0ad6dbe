/*
 * Shows a RecyclerView list that mixes game rows with native ad rows, choosing the row kind by
 * whether an element is an Ad instance. Game rows load the app icon through GbUtils and Glide, set
 * the title, and pick the text colour and settings icon from the dark flag and the item's settings
 * state. Start and settings taps are passed to an OnAddActionListener along with the row's current
 * adapter position. Each holder receives that listener when it is created, so setListener must be
 * called before rows are created. Ad rows start a fresh native ad load every time they are bound
 * and fill the holder's ad view when an ad arrives.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.t.v;

import c.d.b.b.a.d_2;
import c.d.b.b.a.n.j;
import c.d.b.b.h.a.i9;
import c.d.b.b.h.a.m3;
import c.d.b.b.h.a.r12;
import c.d.b.b.h.a.u02;
import c.d.b.b.h.a.y12;

import app.model.AppItem;

import com.alratec.igamer.R;
import com.alratec.igamer.utils.Ad;
import com.alratec.igamer.utils.GbUtils;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

public class GameAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds AppItem and Ad objects. Any element that is not an Ad is cast to AppItem when bound,
     * so any other type would throw ClassCastException.
     */
    public ArrayList<Object> items;
    public Context context;
    /**
     * This is unboxed when game rows are bound, so it must not be null.
     */
    public Boolean dark;
    private ArrayList<Integer> favGames = new ArrayList<>();

    /**
     * Read only in onCreateViewHolder and captured by each AddViewHolder. Replacing it later
     * leaves existing holders calling the old listener.
     */
    public OnAddActionListener listener;

    public void setListener(OnAddActionListener listener) {
        this.listener = listener;
    }

    public interface OnAddActionListener {
        void onStartClick(int position);

        void onSettingsClick(int position);
    }

    public GameAddAdapter(ArrayList<Object> items, Context context, Boolean dark) {

        this.items = items;
        this.context = context;
        this.dark = dark;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2, which in practice is the 1 from getItemViewType, gets the game
        // row layout.
        switch (viewType) {
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.item_game_add, parent, false);
                return new AddViewHolder(view, listener);

            case 2:
                View viewAd = LayoutInflater.from(context).inflate(R.layout.item_ad_unified, parent, false);
                return new AdViewHolder(viewAd);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case 1:


                AddViewHolder viewHolder = (AddViewHolder) holder;

                AppItem item = (AppItem) items.get(position);

                Drawable drawable = GbUtils.getAppIcon(item.packageName, context);
                com.bumptech.glide.Glide.with(context).load(drawable).into(viewHolder.icon);
                viewHolder.titleText.setText(item.name);
                // Every path sets the settings icon, which matters because rows are recycled. The
                // accent icon marks enabled settings, and the black icon is used for disabled ones
                // in both themes.
                if (item.isSettingsEnabled) {
                    viewHolder.settingsButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_accent_24dp));
                }

                // Only the title colour depends on the theme: dark=true uses fontColorDark and
                // false uses fontColorLight.
                if (this.dark) {
                    viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.fontColorDark));
                    if (!item.isSettingsEnabled) {
                        viewHolder.settingsButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_black_24dp));
                    }
                } else {
                    viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.fontColorLight));
                    if (!item.isSettingsEnabled) {
                        viewHolder.settingsButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_settings_black_24dp));
                    }
                }

                break;

            case 2:

                // A new loader is built and a new request sent on every bind of an ad row, so an
                // ad row that scrolls back into view loads again.
                Context context = this.context;
                String adUnitId = Ad.gamesNativeId;

                Preconditions.checkNotNull(context, "context cannot be null");
                y12 builder = r12.j.b.a(context, adUnitId, new i9());

                // The callback fills the ad view of the holder captured at this bind.
                j.b_2 onUnifiedAdLoadedListener = nativeAd -> Ad.populateNativeAdView(nativeAd, ((AdViewHolder) holder).adView);

                // Each setup step catches RemoteException on its own and only logs it, so a
                // failing step does not stop the later steps.
                try {
                    builder.a(new m3(onUnifiedAdLoadedListener));
                } catch (RemoteException e) {
                    v.d("Failed to add google native ad listener", e);
                }


                // Load failures are only logged with their error code, and the row keeps its
                // inflated layout.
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

                // If building fails, adLoader is set to null and no request is sent for this row.
                try {
                    adLoader = new c.d.b.b.a.c_2(context, builder.x0());
                } catch (RemoteException e) {
                    adLoader = null;
                    v.c("Failed to build AdLoader.", e);
                }

                d_2.a_2 adRequest = new d_2.a_2();
                adRequest.a.d.add("674430B27D1EAADFB36C7236428D6DB0");
                if (adLoader != null) adLoader.a(adRequest.a(), 1);
        }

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
     * Ad elements map to type 2 and everything else to type 1. onCreateViewHolder must switch on
     * the same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Ad) {
            return 2;
        }
        return 1;
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon, startButton, settingsButton;
        public TextView titleText;

        /**
         * The listener is captured here rather than read from the adapter. Each click looks up the
         * current position instead of the one used at bind time, so clicks still hit the right
         * item after items move.
         */
        public AddViewHolder(View itemView, final OnAddActionListener listener) {
            super(itemView);
            icon = itemView.findViewById(R.id.game_icon);
            startButton = itemView.findViewById(R.id.start_game_btn);
            settingsButton = itemView.findViewById(R.id.game_settings_btn);
            titleText = itemView.findViewById(R.id.game_title);

            if (startButton != null) {
                startButton.setOnClickListener(v -> {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION occurs while the item is being removed or before layout, and
                        // such clicks are dropped.
                        if (position != RecyclerView.NO_POSITION)
                            listener.onStartClick(position);
                    }
                });
            }
            if (settingsButton != null) {
                settingsButton.setOnClickListener(v -> {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            listener.onSettingsClick(position);
                    }
                });
            }
            ViewGroup group = (ViewGroup) itemView;
        }
    }
}
