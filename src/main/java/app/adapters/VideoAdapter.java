/*
 * Feeds a RecyclerView with recorded video entries mixed with Ad placeholders. getItemViewType
 * marks Ad entries as type 2 and all others as type 1, and onCreateViewHolder inflates either a
 * video card or an ad layout to match. onBindViewHolder fills the card's text and thumbnail, or
 * starts an ad load for an ad row. Theming and tap handling are fixed once per holder in
 * VideoViewHolder's constructor from darkMode and videoClickListener, so both must be set before
 * holders are created; a tap opens VideoScreenActivity with the entry's path.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import b.t.v;

import helpers.PackageUriBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import c.d.b.b.a.d_2;
import c.d.b.b.a.n.j;
import c.d.b.b.h.a.i9;
import c.d.b.b.h.a.m3;
import c.d.b.b.h.a.r12;
import c.d.b.b.h.a.u02;
import c.d.b.b.h.a.y12;
import app.game.settings.VideoListListener;
import app.models.VideoItem;

import com.alratec.igamer.R;
import com.alratec.igamer.VideoScreenActivity;
import com.alratec.igamer.utils.Ad;
import com.google.android.gms.common.internal.Preconditions;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Entries must be VideoItem or Ad instances; all of them are shown, with no cap on the count.
     */
    public ArrayList<Object> items;
    /**
     * Read only when a holder is built, so changing it later does not recolor holders that already
     * exist or are recycled.
     */
    public boolean darkMode;
    /**
     * Not set by the constructor; it is handed to each new VideoViewHolder, and when non-null it
     * must be a VideoListListener because the holder casts it to that type.
     */
    public VideoClickListener videoClickListener;

    public VideoAdapter(Context context, ArrayList<Object> items, boolean darkMode) {
        this.context = context;
        this.items = items;
        this.darkMode = darkMode;
    }

    /**
     * Declares no methods; it only serves as a handle that the holder casts to VideoListListener.
     */
    public interface VideoClickListener {
    }

    /**
     * An inner rather than static class, so its constructor can read the adapter's context and
     * darkMode directly.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView videoName;
        public TextView videoDuration;
        public TextView videoResolution;
        public TextView videoSize;
        public TextView videoDate;
        public TextView videoPath;
        public ImageView videoThumbnail;
        public TextView optionsMenu;
        public CardView cardView;

        public VideoViewHolder(View itemView, VideoClickListener listener) {
            super(itemView);
            ViewGroup container = (ViewGroup) itemView;
            videoName = itemView.findViewById(R.id.video_name);
            videoDuration = itemView.findViewById(R.id.video_duration);
            videoResolution = itemView.findViewById(R.id.video_resolution);
            videoSize = itemView.findViewById(R.id.video_size);
            videoDate = itemView.findViewById(R.id.video_date);
            videoPath = itemView.findViewById(R.id.video_path);
            videoThumbnail = itemView.findViewById(R.id.video_img);
            optionsMenu = itemView.findViewById(R.id.options_menu);
            cardView = itemView.findViewById(R.id.videoItem_container);

            // Layouts without an options_menu view get no tap handling and no theme colors.
            if (optionsMenu != null) {
                // Open the clicked video in the player screen
                itemView.setOnClickListener(v -> {
                    // With no listener set, taps on the row do nothing.
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // A holder whose row was removed or not yet laid out reports NO_POSITION,
                        // and the tap is ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            VideoListListener videoListListener = (VideoListListener) listener;
                            // The path is read from the fragment's own items list at the adapter
                            // position, so that list must share this adapter's order; for example,
                            // position 4 opens the fifth entry of fragment.items.
                            String path = ((VideoItem) videoListListener.fragment.items.get(position)).path;
                            Intent intent = new Intent(videoListListener.fragment.getActivity(), VideoScreenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The player screen receives the file path under the "video_path"
                            // extra.
                            intent.putExtra("video_path", path);
                            videoListListener.fragment.getActivity().startActivity(intent);
                        }
                    }
                });
                // The options button gets its own listener, built from this holder, the adapter
                // and the click listener.
                optionsMenu.setOnClickListener(new VideoItemClickListener(this, VideoAdapter.this, listener));
                // Colors are applied once per holder, so a recycled holder keeps the theme it was
                // built with.
                if (darkMode) {
                    cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cardViewDark));
                    PackageUriBuilder.applyTextColor(context, R.color.fontColorDark, videoName);
                    PackageUriBuilder.applyTextColor(context, R.color.textViewSecondDark, videoResolution);
                    PackageUriBuilder.applyTextColor(context, R.color.textViewSecondDark, videoSize);
                    PackageUriBuilder.applyTextColor(context, R.color.textViewSecondDark, videoDate);
                    PackageUriBuilder.applyTextColor(context, R.color.textViewSecondDark, videoPath);
                    optionsMenu.setTextColor(context.getResources().getColor(R.color.textViewDark));
                } else {
                    cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cardViewLight));
                    PackageUriBuilder.applyTextColor(context, R.color.fontColorLight, videoName);
                    PackageUriBuilder.applyTextColor(context, R.color.fontColorLight2, videoResolution);
                    PackageUriBuilder.applyTextColor(context, R.color.fontColorLight2, videoSize);
                    PackageUriBuilder.applyTextColor(context, R.color.fontColorLight2, videoDate);
                    PackageUriBuilder.applyTextColor(context, R.color.fontColorLight2, videoPath);
                    optionsMenu.setTextColor(context.getResources().getColor(R.color.fontColorLight2));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // NO_ID means rows have no stable ids, so RecyclerView cannot match rows across data
        // changes by id.
        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad entries map to 2; anything else maps to 1 and is later cast to VideoItem when bound.
        return items.get(position) instanceof Ad ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;

        // An unknown type falls back to the video card layout.
        switch (viewType) {
            case 1: {
                v = LayoutInflater.from(context).inflate(R.layout.item_recorder_video, parent, false);
                holder = new VideoViewHolder(v, videoClickListener);
                break;
            }
            case 2: {
                v = LayoutInflater.from(context).inflate(R.layout.item_ad_unified, parent, false);
                holder = new AdViewHolder(v);
                break;
            }
            default: {
                v = LayoutInflater.from(context).inflate(R.layout.item_recorder_video, parent, false);
                holder = new VideoViewHolder(v, videoClickListener);
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only types 1 and 2 are bound; any other type leaves the holder as it was.
        if(viewType == 1) {
            VideoItem item = (VideoItem)items.get(position);
            ((VideoViewHolder)holder).videoName.setText((item).name);
            ((VideoViewHolder)holder).videoDuration.setText((item).duration);
            ((VideoViewHolder)holder).videoResolution.setText((item).resolution);
            ((VideoViewHolder)holder).videoSize.setText((item).size);
            ((VideoViewHolder)holder).videoDate.setText((item).dateTaken);
            ((VideoViewHolder)holder).videoPath.setText((item).path);
            // The text fields are set before this block, so a failing thumbnail load still leaves
            // the card's text in place.
            try {
                RequestManager requestManager = Glide.with(context);

                // The thumbnail is read from the data field, which is separate from the path text
                // shown above it.
                File file = new File((item).data);
                RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
                requestBuilder = requestBuilder.load(file);
                // The same drawable is shown while the thumbnail loads and when the load fails.
                requestBuilder.placeholder(R.drawable.ic_img_holder).error(R.drawable.ic_img_holder)
                        .into((((VideoViewHolder)holder)).videoThumbnail);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(viewType == 2){
            Context context = this.context;
            String adUnitId = Ad.recorderNativeId;

            y12 builder;

            // Add native ad
            Preconditions.checkNotNull(context, "context cannot be null");
            // Each bind of an ad row builds a new loader and request, so a rebound ad row asks for
            // a new ad rather than keeping the earlier one.
            builder = r12.j.b.a(context, adUnitId, new i9());

            // Once an ad arrives, Ad.populateNativeAdView draws it into the adView of the holder
            // captured here.
            j.b_2 nativeAdListener = nativeAd -> Ad.populateNativeAdView(nativeAd, ((AdViewHolder) holder).adView);
            try {
                builder.a(new m3(nativeAdListener));
            } catch (RemoteException e) {
                v.d("Failed to add google native ad listener", e);
            }

            c.d.b.b.a.b_2 adListener = new c.d.b.b.a.b_2() {
                @Override
                public void a(int errorCode) {
                    // Load failures are only logged with their code; nothing else reacts to them.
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
                // request.
                adLoader = new c.d.b.b.a.c_2(context, builder.x0());
            } catch (RemoteException e) {
                v.c("Failed to build AdLoader.", e);
                adLoader = null;
            }

            d_2 adRequest;
            d_2.a_2 request = new d_2.a_2();
            request.a.a("674430B27D1EAADFB36C7236428D6DB0");
            adRequest = request.a();

            // The request is sent only when the loader was built.
            if (adLoader != null) adLoader.a(adRequest, 1);
        }
    }

}
