/*
 * Runs the main screen: a drawer menu, a title bar that follows the fragment back stack, an ad
 * container, a sleep-timer label and a playback stop button. onCreate only calls super, and setup
 * happens in the onCreateUI override: views, an upgrade trigger, the in-app update check, ads, the
 * start fragment chosen from the launching intent's action, a rate-us prompt driven by a launch
 * counter, and a local broadcast receiver. Back stack entry names double as titles:
 * onBackStackChanged copies the top name into the title bar, and onBackPressed pops down to one
 * entry, then needs a second press to exit. A static stop button reference lets the static
 * preference listener toggle it from outside any instance.
 */
package com.selmevel.relaxingnaturesounds.ui.home;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selmevel.relaxingnaturesounds.InAppUpdate.InAppUpdate;
import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.base.BaseActivity;
import com.selmevel.relaxingnaturesounds.models.Category;
import com.selmevel.relaxingnaturesounds.models.SoundsItem;
import com.selmevel.relaxingnaturesounds.observers.CategoryIdObservable;
import com.selmevel.relaxingnaturesounds.service.MediaPlayerService;
import com.selmevel.relaxingnaturesounds.ui.ads.AD_Providers;
import com.selmevel.relaxingnaturesounds.ui.ads.AdFragment;
import com.selmevel.relaxingnaturesounds.ui.downloads.DownloadsRootFragment;
import com.selmevel.relaxingnaturesounds.ui.favorite.FavoriteRootFragment;
import com.selmevel.relaxingnaturesounds.ui.home.defaultwallpapers.HomeSoundFragment;
import com.selmevel.relaxingnaturesounds.ui.home.defaultwallpapers.adapter.HomeMenuListAdopter;
import com.selmevel.relaxingnaturesounds.ui.marketplace.MarketplaceRootFragment;
import com.selmevel.relaxingnaturesounds.ui.setting.SettingFragment;
import com.selmevel.relaxingnaturesounds.utils.MyPrefs;
import com.selmevel.relaxingnaturesounds.utils.MyUtils;
import com.selmevel.relaxingnaturesounds.utils.NotificationUtils;
import com.selmevel.relaxingnaturesounds.utils.PlayingPref;
import com.selmevel.relaxingnaturesounds.utils.TimePrefs;
import com.selmevel.relaxingnaturesounds.utils.UpdateAsyncTask;

import java.util.Stack;

/**
 * Registers itself as a back stack listener in initResources, and also hands onBackStackChanged to
 * the menu adapter, so both back stack changes and menu actions refresh the title.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    public static final int HOME_REQUEST_CODE = 1, OFFLINE_REQUEST_CODE = 2, ONLINE_REQUEST_CODE = 3, MARKETPLACE_REQUEST_CODE = 4;
    public static final String ACTION_LOCAL_BROADCAST = "localbroadcast";
    public static final String ACTION_LOCAL_BROADCAST_PLAY_PAUSE = "PLAY_PAUSE";
    public static SoundsItem currentAnimatedSoundItem;
    public static SoundsItem lastAnimatedSoundItem;
    /**
     * Shows the stop button only while PlayingPref.anyPlaying() is true. The view is static, set
     * in onCreateUI and cleared in onDestroy, so the null check ignores changes that arrive while
     * no home screen exists.
     */
    public static SharedPreferences.OnSharedPreferenceChangeListener mPreferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (imageView_home_stop != null) {
                if (PlayingPref.anyPlaying()) {
                    imageView_home_stop.setVisibility(View.VISIBLE);
                } else {
                    imageView_home_stop.setVisibility(View.GONE);
                }
            }
        }
    };
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer_layout;
    @BindView(R.id.textView_home_title)
    TextView textView_home_title;
    @BindView(R.id.text_home_time)
    TextView text_home_time;
    public Stack<String> titles;
    public String adUnitId;
    static ImageView imageView_home_stop;
    @BindView(R.id.list_menu_home)
    ListView list_menu_home;
    HomeMenuListAdopter homeMenuListAdopter;
    LocalBroadcastManager localBroadcastManager;
    LocalBroadcast localBroadcast;
    AD_Providers ad_provider = new AD_Providers(this);
    /**
     * Set by the first back press at the root and cleared by a delayed runnable; while it is true,
     * the next root back press finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    InAppUpdate inAppUpdate;
    AdFragment adFragment;


    int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        bindingViews();
        updateTrigger();
        inAppUpdate = new InAppUpdate(this);
        inAppUpdate.checkForAppUpdate();
        ad_provider.loadAdmobAds();
        titles = new Stack<>();
        // Must be assigned before addListener, which attaches the click handler, and it is the
        // view mPreferencesListener shows or hides.
        imageView_home_stop = findViewById(R.id.imageView_home_stop);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        NotificationUtils.getInstance(this).createChannel();
        ButterKnife.bind(this);
        initResources();
        initData();
        addListener();

        // A stored time of 0 is treated as unset and replaced with 180, the same value
        // updateTimerIfRunning restores when the timer ends.
        if (TimePrefs.getInstance(this).getTime() == 0) {
            TimePrefs.getInstance(this).saveTime(180);
        }
        // The counter rises by one on each onCreateUI, and the prompt appears only when it reads
        // exactly 5, so from a fresh 0 the sixth creation shows it. Closing the dialog without
        // pressing either button leaves 5 stored, so the prompt shows again next time.
        final int rateUsCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("rateUs", 0);
        if (rateUsCount == 5) {
            AlertDialog.Builder alertDialog;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
            } else {
                alertDialog = new AlertDialog.Builder(this);
            }

            alertDialog.setTitle("Rate Us")
                    .setMessage("Please spare a few moments to rate us if you like using our app")
                    .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The market: URI targets a store app; if no activity can handle
                                // it, the catch opens the web listing for the same package
                                // instead.
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            // Writing 6 moves the counter past 5, and the else branch keeps
                            // raising it from there, so the prompt is not shown again.
                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                    .edit()
                                    .putInt("rateUs", rateUsCount + 1)
                                    .apply();
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting to 0 brings the prompt back: five more creations store 1
                            // through 5, and the sixth reads 5.
                            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                                    .edit()
                                    .putInt("rateUs", 0)
                                    .apply();
                        }
                    }).show();
        } else {
            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .edit()
                    .putInt("rateUs", rateUsCount + 1)
                    .apply();
        }

        localBroadcast = new LocalBroadcast();
        // Paired with unregisterReceiver in onDestroy, where a failure is only logged.
        localBroadcastManager.registerReceiver(localBroadcast, new IntentFilter(ACTION_LOCAL_BROADCAST));
    }

    private void bindingViews() {
        drawer_layout = findViewById(R.id.drawer_layout);
        list_menu_home = findViewById(R.id.list_menu_home);
        text_home_time = findViewById(R.id.text_home_time);
        textView_home_title = findViewById(R.id.textView_home_title);
    }

    /**
     * Acts when the stored versionCode in the UPGRADE preferences differs from 64, including the
     * default 0 on a fresh install. It then clears Glide's memory cache and starts UpdateAsyncTask
     * with the application context. Storing 64 afterwards makes later launches skip this block
     * until that literal changes.
     */
    private void updateTrigger() {

        SharedPreferences preferences = getSharedPreferences("UPGRADE", MODE_PRIVATE);

        if (preferences.getInt("versionCode", 0) != 64) {
            Glide.get(this).clearMemory();
            new UpdateAsyncTask().execute(getApplicationContext());
        }

        preferences.edit().putInt("versionCode", 64).apply();

    }

    class LocalBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            localBroadcastManager.unregisterReceiver(localBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Another home screen may already have set its own stop button.
        if (imageView_home_stop == findViewById(R.id.imageView_home_stop)) {
            imageView_home_stop = null;
        }
        super.onDestroy();
    }

    @Override
    public void updateTimerIfRunning(long timerSeconds, final boolean timerRunning) {
        // While the timer runs, only the label changes. When it stops, the saved time goes back to
        // 180, the service gets the same performMediaFunctions(STOP, ...) call the stop button
        // makes, and the activity closes.
        if (timerRunning) {
            if (text_home_time.getVisibility() == View.GONE) {
                text_home_time.setVisibility(View.VISIBLE);
            }
            text_home_time.setText(MyUtils.secToTimeForHomeScreen(timerSeconds));
        } else {
            text_home_time.setVisibility(View.GONE);
            TimePrefs.getInstance(this).saveTime(180);
            getMediaPlayerService().performMediaFunctions(MediaPlayerService.STOP, 0, 0, 0, 0, null);
            finish();
        }
    }

    private void addListener() {
        // Clears the stored playing state and notifies CategoryIdObservable with an empty id
        // before the service gets the STOP call.
        imageView_home_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayingPref.getInstance(getApplicationContext()).clearPlaying();
                CategoryIdObservable.getInstance().musicStateChanged("");
                getMediaPlayerService().performMediaFunctions(MediaPlayerService.STOP, 0, 0, 0, 0, null);
            }
        });
    }

    private void initData() {
        // Sets the label once at creation from the static timer flag and the saved time, before
        // any ticks arrive through updateTimerIfRunning. onResume then sets visibility again from
        // the timerRunning boolean in the sharedPreferences file, so that value decides visibility
        // after each resume.
        if (MediaPlayerService.isTimerRunning) {
            if (text_home_time.getVisibility() == View.GONE) {
                text_home_time.setVisibility(View.VISIBLE);
            }
            text_home_time.setText(MyUtils.secToTimeForHomeScreen(TimePrefs.getInstance(this).getTime()));
        } else {
            text_home_time.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the start fragment in two steps: the action string becomes an index from 0 to 3, or -1
     * for any other action, and the index becomes a fragment, with MyUtils.getFragmentForDefault
     * supplying the default. For example, the FAVORITE action gives 1 and a FavoriteRootFragment.
     */
    private void initResources() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String action;
        Fragment fragment;
        int val;
        // A null action is replaced with "" because a switch on a null String throws
        // NullPointerException.
        if ((action = getIntent().getAction()) == null) {
            action = "";
        }

        switch (action) {
            case "com.selmevel.relaxingnaturesounds.MARKETPLACE":
                val = 0;
                break;
            case "com.selmevel.relaxingnaturesounds.FAVORITE":
                val = 1;
                break;
            case "com.selmevel.relaxingnaturesounds.DOWNLOADS":
                val = 2;
                break;
            case "com.selmevel.relaxingnaturesounds.SETTINGS":
                val = 3;
                break;
            default:
                val = -1;
                break;
        }

        switch (val) {
            case 0:
                fragment = new MarketplaceRootFragment();
                break;
            case 1:
                fragment = new FavoriteRootFragment();
                break;
            case 2:
                fragment = new DownloadsRootFragment();
                break;
            case 3:
                fragment = new SettingFragment();
                break;
            default:
                fragment = MyUtils.getFragmentForDefault(this);
                break;
        }

        // Each recognised fragment type gets a back stack entry named with its localized title,
        // which becomes the title bar text through onBackStackChanged. A default fragment of any
        // other type is committed without an entry, so no title is set.
        if (fragment instanceof HomeSoundFragment) {
            // The ad fragment is placed only while checkInappStatus returns false.
            if (!MyPrefs.getInstance(this).checkInappStatus()) {
                showAds();
            }
            // The home fragment receives a Category whose id is set to "Home" through its
            // "category" argument.
            Category tempCategory = new Category("", "Home, Installed, Offline, Musics", "Home", 0, "");
            tempCategory.setCategoryId("Home");
            Bundle bundle = new Bundle();
            bundle.putParcelable("category", tempCategory);
            fragment.setArguments(bundle);
            fragmentTransaction.addToBackStack(getResources().getString(R.string.home));
        } else if (fragment instanceof FavoriteRootFragment) {
            if (!MyPrefs.getInstance(this).checkInappStatus()) {
                showAds();
            }
            fragmentTransaction.addToBackStack(getResources().getString(R.string.favorite));
        } else if (fragment instanceof DownloadsRootFragment) {
            if (!MyPrefs.getInstance(this).checkInappStatus()) {
                showAds();
            }
            fragmentTransaction.addToBackStack(getResources().getString(R.string.downloads));
        } else if (fragment instanceof MarketplaceRootFragment) {
            if (!MyPrefs.getInstance(this).checkInappStatus()) {
                showAds();
            }
            fragmentTransaction.addToBackStack(getResources().getString(R.string.marketplace));
        } else if (fragment instanceof SettingFragment) {
            if (!MyPrefs.getInstance(this).checkInappStatus()) {
                showAds();
            }
            fragmentTransaction.addToBackStack(getResources().getString(R.string.settings));
        }

        fragmentManager.addOnBackStackChangedListener(this);
        fragmentTransaction.replace(R.id.container_fragments, fragment);
        fragmentTransaction.commit();

        settingUpOptionMenuItem();


        if (!MyPrefs.getInstance(this).checkInappStatus()) {
            showAds();
        }

    }

    public void setActionbarTitle(String text) {
        textView_home_title.setText(text);
    }

    private void settingUpOptionMenuItem() {
        // Passing onBackStackChanged as a callback lets the adapter refresh the title after it
        // changes sections.
        homeMenuListAdopter = new HomeMenuListAdopter(this, this::onBackStackChanged);
        list_menu_home.setAdapter(homeMenuListAdopter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inAppUpdate.checkNewAppVersionState();
        SharedPreferences sh = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        boolean timerRunning = sh.getBoolean("timerRunning", false);
        if (timerRunning) {
            text_home_time.setVisibility(View.VISIBLE);
        } else {
            text_home_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUI(String s, boolean b, int i) {

    }

    @Override
    public void showAds() {
        // replace on the ad container means repeated calls swap in a new AdFragment rather than
        // stacking several. adFragment always points at the latest one, which is the one removeAds
        // removes.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString(AdFragment.AD_UNIT_ID, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adFragment = new AdFragment();
        adFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.linearLayout_home_adContainer, adFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void removeAds() {
        // The isAdded check skips removal when no ad fragment has been created or it is no longer
        // attached.
        if (adFragment != null && adFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(adFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            if (doubleBackToExitPressedOnce) {
                finish();
            } else {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.back_to_exit_text), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 20000); //after 20 seconds reset it to false
            }

        }
    }

    /**
     * Has the public View-parameter signature that an XML android:onClick handler needs, and
     * toggles the drawer on the START edge.
     */
    public void onMenuClicked(View view) {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            drawer_layout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackStackChanged() {
        // The top entry sits at count minus one; an empty stack gives -1 and the title is left
        // unchanged. For example, entries Home and Favorite give index 1 and the title Favorite.
        int index = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (index >= 0) {
            setActionbarTitle(getSupportFragmentManager().getBackStackEntryAt(index).getName());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The in-app update's request code is the only one handled here. Any result other than
        // RESULT_OK starts the update check again.
        if (requestCode == InAppUpdate.REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.i("checkUpdate", "Update flow failed! Result code: " + resultCode);

                inAppUpdate.checkForAppUpdate();
            } else {
                Log.i("checkUpdate", "Update flow success! Result code: " + resultCode);
            }
        }
    }

}
