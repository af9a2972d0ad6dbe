/*
 * Holds one native-ad row for a RecyclerView. The constructor finds the UnifiedNativeAdView in the
 * item layout and registers its child views as the ad's asset slots, so later binding only has to
 * fill them and attach an ad.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alratec.igamer.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public UnifiedNativeAdView adView;

    public AdViewHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.ad_view);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Center-crop makes the ad media fill its slot, cropping rather than letterboxing images
        // of another aspect ratio.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }
}
