/*
 * Creates and hands out a banner ad view, trying a Facebook banner first and switching to an AdMob
 * banner if that load fails. The banner views and the adBiasness marker are static, so whichever
 * loader ran last decides which view AdFragment reads and which display method it calls. Each
 * display method removes its banner from any previous parent before adding it to the given
 * container, so one view can move between screens. The load methods pass the stored activity to
 * the ad view constructors.
 */
package com.selmevel.relaxingnaturesounds.ui.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selmevel.relaxingnaturesounds.utils.MyUtils;

public class AD_Providers {

    public static final AD_Providers ourInstance = new AD_Providers();
    /**
     * The log tag uses AdFragment's simple name, so these logs appear under that tag.
     */
    private String TAG = AdFragment.class.getSimpleName();
    Activity activity;
    AdSize admobAdSize;
    public static AdView adView;
    public static com.facebook.ads.AdView fbAdView;
    /**
     * Holds "fbBannerAds" or "admobBannerAds", assigned at the start of the matching load method;
     * null until either has run.
     */
    public static String adBiasness;

    public AD_Providers() {
    }


    public AD_Providers(FragmentActivity activity) {
        this.activity = activity;
    }

    public void loadFBAds()
    {
        adBiasness = "fbBannerAds";
        fbAdView = new com.facebook.ads.AdView(activity,"YOUR_FB_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.loadAd();
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to AdMob
                Log.e(TAG, "Banner ad failed to load: " + adError.getErrorMessage());
                // loadAdmobAds overwrites adBiasness, so fragment views created afterwards show
                // the AdMob banner instead of the failed Facebook one.
                loadAdmobAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.d(TAG, "Banner ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Banner ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Banner ad impression logged!");
            }
        });
    }

    public void loadAdmobAds()
    {
        adBiasness = "admobBannerAds";

        adView = new AdView(activity);
        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        admobAdSize = MyUtils.deviceWidth(activity);
        adView.setAdSize(admobAdSize);
        AdRequest adRequest = new
                AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Every override only calls super; onAdLoaded also logs, and a failed AdMob load has no
        // further fallback.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                Log.i("checkadmob" , "loaded");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }

    public com.facebook.ads.AdView fbAdParentView()
    {
        return fbAdView;
    }

    public AdView admobAdParentView()
    {
        return adView;
    }

    /**
     * Detaches the shared AdMob view from its old parent first, since a View can have only one
     * parent and addView would otherwise throw IllegalStateException; then clears the container so
     * the banner is its only child.
     */
    public void displayAdmobs(FrameLayout frameLayout_ad_container)
    {
        if(admobAdParentView().getParent() != null) {
            ((ViewGroup)admobAdParentView().getParent()).removeView(admobAdParentView());
        }
        frameLayout_ad_container.removeAllViews();
        frameLayout_ad_container.addView(adView);
    }

    /**
     * Same detach, clear and add sequence as displayAdmobs, applied to the Facebook banner.
     */
    public void displayFacebookAds(FrameLayout frameLayout_ad_container)
    {
        if(fbAdParentView().getParent() != null) {
            ((ViewGroup)fbAdParentView().getParent()).removeView(fbAdParentView());
        }
        frameLayout_ad_container.removeAllViews();
        frameLayout_ad_container.addView(fbAdView);
    }


    /**
     * Returns the shared instance created eagerly in ourInstance.
     */
    public static AD_Providers getInstance() {
        return ourInstance;
    }
}
