/*
 * Checks what the home ad container holds for different purchase states and ad-provider outcomes.
 * bannerShown digs into the ad fragment's frame, and the result is compared by identity with the
 * static banner views held by AD_Providers.
 */
package com.selmevel.relaxingnaturesounds.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.selmevel.relaxingnaturesounds.AppHost;
import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static ViewGroup adContainer(MainActivity activity) {
        return activity.findViewById(R.id.linearLayout_home_adContainer);
    }

    /** The view that the ad fragment shows, or null when there is no ad fragment. */
    private static Object bannerShown(MainActivity activity) {
        ViewGroup container = adContainer(activity);
        if (container.getChildCount() == 0) {
            return null;
        }
        // The container's first child is the ad fragment's root view, and the banner sits first in
        // its frame.
        ViewGroup frame = container.getChildAt(0).findViewById(R.id.frameLayout_ad_container);
        return frame.getChildAt(0);
    }

    @Test
    public void unpaidHomeShowsOneAdmobBanner() {
        MainActivity activity = AppHost.launch(null).get();
        activity.showAds();
        AppHost.idle();
        assertEquals(1, adContainer(activity).getChildCount());
        assertSame(AD_Providers.adView, bannerShown(activity));
    }

    @Test
    public void paidHomeShowsNoAd() {
        // The purchase flag must be stored before launch, because the activity decides at creation
        // whether to add the ad fragment.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putBoolean("inappStatus", true).commit();
        MainActivity activity = AppHost.launch(null).get();
        assertEquals(0, adContainer(activity).getChildCount());
    }

    @Test
    public void removeAdsTakesTheBannerAway() {
        MainActivity activity = AppHost.launch(null).get();
        activity.removeAds();
        AppHost.idle();
        assertEquals(0, adContainer(activity).getChildCount());
    }

    @Test
    public void facebookFailureFallsBackToAdmob() {
        MainActivity activity = AppHost.launch(null).get();
        // Here the Facebook load is expected to fail, and that failure has to switch the provider.
        new AD_Providers(activity).loadFBAds();
        activity.showAds();
        // Runs only the fragment transaction, not the looper, so the Facebook banner is shown
        // before the failure callback arrives.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(AD_Providers.fbAdView, bannerShown(activity));
        AppHost.idle();
        // Once the failure is delivered, the next showAds picks AdMob.
        assertEquals("admobBannerAds", AD_Providers.adBiasness);
        activity.showAds();
        AppHost.idle();
        assertSame(AD_Providers.adView, bannerShown(activity));
    }
}
