/*
 * Drawer list adapter over six titles whose positions drive navigation. getView attaches a click
 * listener to each row. onEntryClicked maps the row to a section fragment, swaps it into
 * MainActivity's container_fragments on the back stack, closes the drawer and calls the given
 * listener. Position 5 instead starts FeedbackActivity and returns before any fragment work.
 * Position 0, or any other unlisted value, falls to the default Home fragment from MyUtils. The
 * title order in the constructor must match the switch cases, or rows open the wrong section.
 */
package com.selmevel.relaxingnaturesounds.ui.home.defaultwallpapers.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.ui.downloads.DownloadsRootFragment;
import com.selmevel.relaxingnaturesounds.ui.favorite.FavoriteRootFragment;
import com.selmevel.relaxingnaturesounds.ui.feedback.FeedbackActivity;
import com.selmevel.relaxingnaturesounds.ui.home.MainActivity;
import com.selmevel.relaxingnaturesounds.ui.marketplace.MarketplaceRootFragment;
import com.selmevel.relaxingnaturesounds.ui.setting.SettingFragment;
import com.selmevel.relaxingnaturesounds.utils.MyUtils;

/**
 * The drawer's entries. A section entry shows its section under a back-stack entry named by its
 * title and closes the drawer; Feedback opens the feedback form.
 */
public class HomeMenuListAdopter extends ArrayAdapter<String> {

    private final MainActivity activity;
    private final FragmentManager.OnBackStackChangedListener callback;

    public HomeMenuListAdopter(MainActivity activity, FragmentManager.OnBackStackChangedListener callback) {
        super(activity, android.R.layout.simple_list_item_1, new String[]{
                activity.getString(R.string.home), activity.getString(R.string.marketplace),
                activity.getString(R.string.favorite), activity.getString(R.string.downloads),
                activity.getString(R.string.settings), activity.getString(R.string.feedback)});
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // super.getView can reuse convertView, so the listener is set each time to bind a recycled
        // row to its current position.
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(v -> onEntryClicked(position));
        return view;
    }

    private void onEntryClicked(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new MarketplaceRootFragment();
                break;
            case 2:
                fragment = new FavoriteRootFragment();
                break;
            case 3:
                fragment = new DownloadsRootFragment();
                break;
            case 4:
                fragment = new SettingFragment();
                break;
            case 5:
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                activity.drawer_layout.closeDrawer(GravityCompat.START);
                // Returning here skips the transaction and the back-stack callback, because no
                // fragment changed.
                return;
            default:
                fragment = MyUtils.getFragmentForDefault(activity);
                break;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_fragments, fragment)
                .addToBackStack(getItem(position))
                .commit();
        activity.drawer_layout.closeDrawer(GravityCompat.START);
        // Called directly because commit runs asynchronously, so the back stack has not changed
        // yet when this line runs.
        callback.onBackStackChanged();
    }
}
