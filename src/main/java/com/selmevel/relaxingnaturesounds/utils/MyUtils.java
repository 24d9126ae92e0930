/*
 * Static helpers: the fragment shown for the default drawer entry, a clock string for the timer,
 * and a banner ad size.
 */
package com.selmevel.relaxingnaturesounds.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.selmevel.relaxingnaturesounds.ui.home.defaultwallpapers.HomeSoundFragment;

import java.util.Locale;

public final class MyUtils {

    private MyUtils() {
    }

    public static Fragment getFragmentForDefault(Activity activity) {
        return new HomeSoundFragment();
    }

    /**
     * Seconds as "HH:MM:SS".
     */
    public static String secToTimeForHomeScreen(long seconds) {
        // For example, 3725 s gives 01:02:05. Hours are not wrapped, so 90000 s gives 25:00:00.
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * A banner as wide as the screen, in dp.
     */
    public static AdSize deviceWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density give the width in dp: 1080 px at density 3.0 gives 360. The 50
        // is the banner height in dp.
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }
}
