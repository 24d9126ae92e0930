/*
 * Covers MainActivity as launched through AppHost: the default home section, the shortcut actions,
 * the drawer and back handling, the rate-us prompt, clearing Glide's disk cache after an upgrade,
 * and the in-app update flow. title and section read the header text and the class of the fragment
 * in the main container.
 */
package com.selmevel.relaxingnaturesounds.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.bumptech.glide.Glide;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.selmevel.relaxingnaturesounds.AppHost;
import com.selmevel.relaxingnaturesounds.InAppUpdate.InAppUpdate;
import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.ui.downloads.DownloadsRootFragment;
import com.selmevel.relaxingnaturesounds.ui.favorite.FavoriteRootFragment;
import com.selmevel.relaxingnaturesounds.ui.feedback.FeedbackActivity;
import com.selmevel.relaxingnaturesounds.ui.home.defaultwallpapers.HomeSoundFragment;
import com.selmevel.relaxingnaturesounds.ui.marketplace.MarketplaceRootFragment;
import com.selmevel.relaxingnaturesounds.ui.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView_home_title)).getText().toString();
    }

    private static Class<?> section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragments).getClass();
    }

    private static SharedPreferences appPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        // Rate-us counts live in the preferences file named after the package.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void launcherStartShowsHome() {
        MainActivity activity = AppHost.launch(null).get();
        assertEquals("Home", title(activity));
        assertEquals(HomeSoundFragment.class, section(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.text_home_time).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_home_stop).getVisibility());
    }

    @Test
    public void shortcutActionsShowTheirSection() {
        // Each action name is appended to the package name; titles and fragment classes are
        // matched to it by index.
        String[][] cases = {{"MARKETPLACE", "Marketplace"}, {"FAVORITE", "Favorite"}, {"DOWNLOADS", "Downloads"}, {"SETTINGS", "Settings"}};
        Class<?>[] sections = {MarketplaceRootFragment.class, FavoriteRootFragment.class, DownloadsRootFragment.class, SettingFragment.class};
        for (int i = 0; i < cases.length; i++) {
            MainActivity activity = AppHost.launch("com.selmevel.relaxingnaturesounds." + cases[i][0]).get();
            assertEquals(cases[i][1], title(activity));
            assertEquals(sections[i], section(activity));
        }
    }

    @Test
    public void drawerNavigatesAndBackReturns() {
        MainActivity activity = AppHost.launch(null).get();
        // The menu button is the first child of the title's parent.
        View menu = ((android.view.ViewGroup) activity.findViewById(R.id.textView_home_title).getParent()).getChildAt(0);
        menu.performClick();
        // Runs frames so the drawer animation ends before its state is read.
        AppHost.drawFrames(activity);
        assertTrue(activity.drawer_layout.isDrawerOpen(GravityCompat.START));
        menu.performClick();
        AppHost.drawFrames(activity);
        assertFalse(activity.drawer_layout.isDrawerOpen(GravityCompat.START));

        ListView list = activity.findViewById(R.id.list_menu_home);
        assertEquals(6, list.getAdapter().getCount());
        // The sixth entry, Feedback, starts an activity instead of swapping the section.
        assertEquals("Feedback", list.getAdapter().getItem(5));
        menu.performClick();
        AppHost.drawFrames(activity);
        list.getAdapter().getView(1, null, list).performClick();
        AppHost.drawFrames(activity);
        assertEquals("Marketplace", title(activity));
        assertEquals(MarketplaceRootFragment.class, section(activity));
        assertFalse(activity.drawer_layout.isDrawerOpen(GravityCompat.START));

        list.getAdapter().getView(5, null, list).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back from a section returns home. At home, the first back only shows a toast and a
        // second one finishes the activity.
        activity.onBackPressed();
        AppHost.idle();
        assertEquals("Home", title(activity));
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsCountsLaunchesAndAsksOnTheSixth() {
        AppHost.launch(null);
        // Each launch adds one to rateUs, and the first launch alone does not ask.
        assertEquals(1, appPrefs().getInt("rateUs", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        appPrefs().edit().putInt("rateUs", 5).commit();
        // A stored 5 turns this launch into the sixth, which shows the dialog.
        MainActivity activity = AppHost.launch(null).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        // Declining resets the count to 0.
        assertEquals(0, appPrefs().getInt("rateUs", -1));

        appPrefs().edit().putInt("rateUs", 5).commit();
        activity = AppHost.launch(null).get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("market://details?id=com.selmevel.relaxingnaturesounds",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Accepting opens the store link and leaves the count at 6.
        assertEquals(6, appPrefs().getInt("rateUs", 0));
    }

    @Test
    public void rateUsFallsBackToTheWebWithoutAStore() {
        appPrefs().edit().putInt("rateUs", 5).commit();
        MainActivity activity = AppHost.launch(null).get();
        // checkActivities(true) makes startActivity throw for intents nothing resolves. Only the
        // web URL is registered, so the market link fails and the web link is used.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selmevel.relaxingnaturesounds"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void upgradeClearsGlideDiskCacheOncePerVersion() throws Exception {
        // tearDown drops the Glide instance so it is rebuilt in this test's app. The executor runs
        // each task on a new thread and waits for it, because Glide clears its disk cache only off
        // the main thread, and waiting lets the result be checked right after launch.
        Glide.tearDown();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // image_manager_disk_cache is Glide's default internal cache folder; the marker file shows
        // whether it was cleared.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        File marker = new File(cache, "cached-image");
        cache.mkdirs();
        marker.createNewFile();
        AppHost.launch(null);
        assertFalse(marker.exists());
        // The first launch clears the cache and records version code 64.
        assertEquals(64, RuntimeEnvironment.getApplication().getSharedPreferences("UPGRADE", 0).getInt("versionCode", 0));

        cache.mkdirs();
        marker.createNewFile();
        // A second launch at the same recorded version leaves the cache alone.
        AppHost.launch(null);
        assertTrue(marker.exists());
    }

    @Test
    public void inAppUpdateStartsTheFlowAndChecksAgainWhenItFails() {
        MainActivity activity = AppHost.launch(null).get();
        FakeAppUpdateManager manager = new FakeAppUpdateManager(activity);
        // Swaps in a fake update manager so the test controls what the update check finds.
        ReflectionHelpers.setField(activity.inAppUpdate, "appUpdateManager", manager);
        manager.setUpdateAvailable(65);
        // RESULT_OK for the update request starts no new flow.
        activity.onActivityResult(InAppUpdate.REQUEST_CODE, Activity.RESULT_OK, null);
        AppHost.idle();
        assertFalse(manager.isImmediateFlowVisible());

        // A cancelled update check runs again and opens the immediate flow.
        activity.onActivityResult(InAppUpdate.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        AppHost.idle();
        assertTrue(manager.isImmediateFlowVisible());
        manager.userRejectsUpdate();
        // After the user rejects, a result for any other request code starts nothing.
        activity.onActivityResult(InAppUpdate.REQUEST_CODE + 1, Activity.RESULT_CANCELED, null);
        AppHost.idle();
        assertFalse(manager.isImmediateFlowVisible());
    }
}
