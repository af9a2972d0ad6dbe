/*
 * Helpers that request ads through a bundled ad SDK, render native ad content into a
 * UnifiedNativeAdView, and limit how often a full-screen ad object is shown by using a persisted
 * counter. AdManager starts loads by unit id. loadNativeAd registers a content listener, options
 * and a status listener on a builder, then builds a loader and sends a request. The unit ids are
 * static strings that a native library named "keys" supplies when the class is first initialized,
 * and each is passed through GbUtils.decrypt. showInterstitial reads and increments
 * intersDisplayCount on the first PrefsEntity stored in ObjectBox.
 */
package com.alratec.igamer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import b.t.v;

import c.d.b.b.a.c_2;
import c.d.b.b.a.d_2;
import c.d.b.b.a.i;
import c.d.b.b.a.l;
import c.d.b.b.a.n.j;
import c.d.b.b.h.a.cf;
import c.d.b.b.h.a.d3;
import c.d.b.b.h.a.g1;
import c.d.b.b.h.a.i9;
import c.d.b.b.h.a.m3;
import c.d.b.b.h.a.r12;
import c.d.b.b.h.a.u02;
import c.d.b.b.h.a.w0;
import c.d.b.b.h.a.x32;
import c.d.b.b.h.a.y12;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alratec.igamer.MainActivity.AdCallback;
import com.alratec.igamer.R;
import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.CallEntity;
import com.alratec.igamer.entities.LogAppsEntity;
import com.alratec.igamer.entities.MonitorStyleEntity;
import com.alratec.igamer.entities.NotificationEntity;
import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.entities.StatisticsEntity;
import com.google.android.gms.common.internal.Preconditions;

import io.objectbox.Box;

public class Ad {

    /**
     * One instance keeps the most recently delivered native content in nativeAd. Callers set
     * listener to receive the load status from loadNativeAd.
     */
    public static class AdManager{
        public j nativeAd;

        /**
         * The status callbacks cast this to MainActivity.AdCallback, so any value assigned here
         * must implement that interface or the callback throws ClassCastException.
         */
        public AdListener listener;

        public c.d.b.b.a.t.b_2 loadRewardedAd(String id,Context context){
            // The object that x32.a() returns for this context is cast to cf, and the load is
            // started on it with the unit id and a freshly built request.
            c.d.b.b.a.t.b_2 rewardedAd = x32.a().a(context);
            d_2.a_2 adRequest = new d_2.a_2();
            adRequest.a.a("40628535E889E0057777C33D5DFC025B");
            d_2 request = adRequest.a();
            cf ad = (cf) rewardedAd;

            ad.a(id,request);

            return ad;
        }

        /**
         * Builds the object for the given unit id and starts its first load with a request that
         * carries the same fixed string used by every request in this file.
         */
        public i loadInterstitial(String id, Context context){
            i ad = new i(context);
            ad.a(id);
            d_2.a_2 adRequest = new d_2.a_2();
            adRequest.a.a("40628535E889E0057777C33D5DFC025B");
            d_2 request = adRequest.a();
            ad.a.a(request.a);


            // When a() fires, the listener builds a fresh request and passes it to ad.a again, so
            // another load starts each time that callback runs; the other two callbacks only log.
            ad.a(new c.d.b.b.a.b_2() {
                @Override
                public void a() {
                    d_2.a_2 reloadRequestBuilder = new d_2.a_2();
                    reloadRequestBuilder.a.a("40628535E889E0057777C33D5DFC025B");
                    d_2 reloadRequest = reloadRequestBuilder.a();
                    ad.a.a(reloadRequest.a);
                }


                @Override
                public void a(int i) {
                    Log.d("MY_LOG","Inters failed:");
                }

                @Override
                public void d() {
                    Log.d("MY_LOG","Inters Loaded");
                }

            });



            return ad;
        }

        /**
         * Returns the built loader after a request has been sent. The content itself arrives later
         * through adLoadedListener, which fills and attaches a view inside viewContainer.
         */
        public c_2 loadNativeAd(String id, FrameLayout viewContainer, Activity activity){
            Context applicationContext = activity.getApplicationContext();
            Preconditions.checkNotNull(applicationContext, "context cannot be null");
            y12 builder = r12.j.b.a(applicationContext, id, new i9());

            // Runs on each delivery. It calls a() on any previously stored content before
            // overwriting nativeAd, so the field only ever refers to the newest delivery.
            j.b_2 adLoadedListener = unifiedNativeAd -> {
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = unifiedNativeAd;

                // Inflate a layout and add it to the parent ViewGroup.
                LayoutInflater inflater = activity.getLayoutInflater();
                // The layout has no parent at inflation; it is attached only at the end of this
                // listener, after every asset view has been registered and filled.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);

                MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

                adView.setMediaView(mediaView);


                // Set other ad assets.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.e());

                // Optional assets that are missing are made INVISIBLE, so the layout keeps their
                // space. A missing icon is made GONE instead, which collapses its space. The
                // headline is always set without a null check.
                if (unifiedNativeAd.c() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.c());
                }

                if (unifiedNativeAd.d() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.d());
                }

                // The icon is read from the c_4 field of the content cast to d3, not through a
                // getter. Its b_4 field supplies the drawable.
                d3 nativeAdThing = (d3)unifiedNativeAd;

                if (nativeAdThing.c_4 == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAdThing.c_4.b_4);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.f() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.f());
                }

                if (unifiedNativeAd.h() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.h());
                }

                if (unifiedNativeAd.g() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(unifiedNativeAd.g().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.b() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.b());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // The content is attached only after every asset view has been registered on
                // adView.
                adView.setNativeAd(unifiedNativeAd);

                unifiedNativeAd.i();

                // Clearing the container first means a later delivery replaces the old view
                // instead of stacking a second view under it.
                viewContainer.removeAllViews();
                // Place the AdView into the parent.
                viewContainer.addView(adView);
            };

            // the unreachable throws keep the RemoteException handlers valid
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                builder.a(new m3(adLoadedListener));
            } catch (RemoteException e) {
                v.d("Failed to add google native ad listener", e);
            }

            l.a_2 videoOptionsBuilder = new l.a_2();
            videoOptionsBuilder.a = true;
            l videoOptions = new l(videoOptionsBuilder, null);

            c.d.b.b.a.n.c_2.a_2 adOptionsBuilder = new c.d.b.b.a.n.c_2.a_2();
            adOptionsBuilder.e = videoOptions;
            c.d.b.b.a.n.c_2 adOptions = adOptionsBuilder.a();
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                builder.a(new w0(adOptions));
            } catch (RemoteException e) {
                v.d("Failed to specify native ad options", e);
            }

            // a(int) reports failure and d() reports success to listener when it is set; the
            // failure path also logs whether or not a listener is set.
            c.d.b.b.a.b_2 adListener = new c.d.b.b.a.b_2() {
                @Override
                public void a(int errorCode) {
                    if (listener != null )
                        ((AdCallback) listener).onNativeAdFailed();
                    Log.d("MY_LOG",
                            "Failed to load Native Ad");
                }

                @Override
                public void d() {
                    if (listener != null)
                        ((AdCallback) listener).onNativeAdLoaded();
                }
            };
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                builder.a(new u02(adListener));
            } catch (RemoteException e) {
                v.d("Failed to set AdListener.", e);
            }

            c_2 adLoader;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // If the build throws, adLoader stays null and the request call that follows
                // dereferences it.
                adLoader = new c_2(applicationContext, builder.x0());
            } catch (RemoteException e) {
                v.c("Failed to build AdLoader.", e);
                adLoader = null;
            }

            d_2.a_2 adRequestBuilder = new d_2.a_2();
            // This request adds the fixed string straight to the builder's d collection, while the
            // other request paths call a(...) on the builder.
            adRequestBuilder.a.d.add("40628535E889E0057777C33D5DFC025B");

            adLoader.a(adRequestBuilder.a());

            return adLoader;
        }
    }

    /**
     * Each call returns a new manager with its own nativeAd and listener, so content and listeners
     * are not shared between managers.
     */
    public static AdManager createAdManager(){
        return new AdManager();
    }

    /**
     * Declares no methods. A value stored in AdManager.listener must also implement
     * MainActivity.AdCallback, because the callbacks cast it to that type.
     */
    public interface AdListener{

    }



    /**
     * Expects a view whose headline, body, call-to-action, icon, price, store, rating and
     * advertiser views are already registered. It sets headline, body and call-to-action text
     * without null checks, and hides a missing icon with INVISIBLE rather than GONE.
     */
    public static void populateNativeAdView(j nativeAd,
                                            UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setVisibility(View.VISIBLE);

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.e());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.c());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.d());

        d3 iconAd = (d3)nativeAd;

        g1 icon = iconAd.c_4;

        if (icon == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                    icon.b_4);
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.b());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Makes the view visible only when the stored counter is a positive multiple of 3 and
     * adToShow.a.b() returns true.
     */
    public static void showInterstitial(i adToShow) {
        AppUtils.boxStore.boxFor(StatisticsEntity.class);
        AppUtils.boxStore.boxFor(AppEntity.class);
        AppUtils.boxStore.boxFor(AppSettingsEntity.class);
        AppUtils.boxStore.boxFor(NotificationEntity.class);
        AppUtils.boxStore.boxFor(LogAppsEntity.class);
        AppUtils.boxStore.boxFor(CallEntity.class);
        AppUtils.boxStore.boxFor(MonitorStyleEntity.class);


        Box<PrefsEntity> prefsBox = AppUtils.boxStore.boxFor(PrefsEntity.class);

        // If no PrefsEntity exists yet the count is 0, which takes the else branch; that branch
        // creates the record and stores 1.
        PrefsEntity prefs = prefsBox.query().build().findFirst();

        int count = 0;
        if (prefs != null){
            count = prefs.intersDisplayCount;
        }

        Log.d("MY_LOG","Inters Count:"+count);

        // the interstitial is shown on every third call
        if (count > 0 && count % 3 == 0){
            if (adToShow.a.b()) {
                Log.d("MY_LOG","Inters Loaded:");
                adToShow.a.c();
                // The record is queried again instead of reusing prefs, and a new one is created
                // if none is found, so the write below always has a record to increment.
                PrefsEntity prefsEntity = prefsBox.query().build().findFirst();
                if (prefsEntity == null) {
                    prefsEntity = new PrefsEntity();
                    prefsEntity.intersDisplayCount = 0;
                }

                prefsEntity.intersDisplayCount++;

                prefsBox.put(prefsEntity);
            }else {
                Log.d("MY_LOG","Inters failed:");

                d_2.a_2 adRequest = new d_2.a_2();
                adRequest.a.a("40628535E889E0057777C33D5DFC025B");
                d_2 request = adRequest.a();
                adToShow.a.a(request.a);
            }
        }else{
            PrefsEntity prefsEntity = prefsBox.query().build().findFirst();

            if (prefsEntity == null) {
                prefsEntity = new PrefsEntity();
                prefsEntity.intersDisplayCount = 0;
            }

            prefsEntity.intersDisplayCount++;

            prefsBox.put(prefsEntity);
        }


    }

    /**
     * These natives return strings from the "keys" library. Each one is read once, through
     * GbUtils.decrypt, when the static fields below are initialized.
     */
    public static native String getMonitorsNativeAd();

    static {
        // Static initializers run in source order, so this load happens before the field
        // initializers below call the native getters; those fields must stay after this block or
        // the calls fail with UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }





    /**
     * Every id below is computed when the class is first initialized, each with the same nonce
     * from GbUtils.getDefNonce; a failure in any of these calls fails initialization of the whole
     * class.
     */
    public static String nativeAdId = GbUtils.decrypt(getMonitorsNativeAd(),GbUtils.getDefNonce());

    public static native String getMonitorsRewardFpsAd();

    public static String rewardFpsAdId = GbUtils.decrypt(getMonitorsRewardFpsAd(),GbUtils.getDefNonce());

    public static String rewardPingAdId = GbUtils.decrypt(getMonitorsRewardPingAd(),GbUtils.getDefNonce());

    public static native String getMonitorsRewardPingAd();

    public static native String getMonitorsInters();

    public static String monitorsInterstitialId = GbUtils.decrypt(getMonitorsInters(),GbUtils.getDefNonce());

    public static native String getMainInters();

    public static String mainInterstitialId = GbUtils.decrypt(getMainInters(),GbUtils.getDefNonce());

    public static native String getMainBanner();

    public static String mainBannerId = GbUtils.decrypt(getMainBanner(),GbUtils.getDefNonce());

    public static native String getRecorderNative();

    public static String recorderNativeId = GbUtils.decrypt(getRecorderNative(),GbUtils.getDefNonce());

    public static native String getMainNativeDialog();

    public static String mainNativeDialogId = GbUtils.decrypt(getMainNativeDialog(),GbUtils.getDefNonce());

    public static native String getGamesNative();

    public static String gamesNativeId = GbUtils.decrypt(getGamesNative(),GbUtils.getDefNonce());

    public Ad(){
        // nativeAdId is already set when this runs, because the static initialization finishes
        // before any instance is created.
        Log.d("MY_LOG","Ad : "+nativeAdId);
    }
}
