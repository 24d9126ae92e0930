/*
 * Home screen fragment that serves as the timer panel's callback. The Timer button places a new
 * SetTimerFragment, built with this fragment as its listener, into a child container. Closing
 * removes whatever fragment sits in that container, and Set asks the activity's bound player
 * service to start its countdown.
 */
package com.selmevel.relaxingnaturesounds.ui.home.defaultwallpapers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.base.BaseActivity;
import com.selmevel.relaxingnaturesounds.base.BaseFragment;
import com.selmevel.relaxingnaturesounds.ui.detailsmelodies.fragment.settimer.SetTimerFragment;

/**
 * The Home section. Its Timer button opens the timer panel, which it closes again and whose Set
 * starts the service's timer.
 */
public class HomeSoundFragment extends BaseFragment implements SetTimerFragment.CallbackSetTimmerDownButton {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_sound, container, false);
        // replace instead of add, so pressing Timer again swaps in a fresh panel rather than
        // stacking a second one.
        view.findViewById(R.id.button_home_timer).setOnClickListener(v -> getChildFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_home_timer, new SetTimerFragment(this))
                .commit());
        return view;
    }

    @Override
    public void setTimmerDownButtonClicked() {
        Fragment panel = getChildFragmentManager().findFragmentById(R.id.frameLayout_home_timer);
        // The panel may already be gone, so nothing is removed when the container is empty.
        if (panel != null) {
            getChildFragmentManager().beginTransaction().remove(panel).commit();
        }
    }

    @Override
    public void setTimmer() {
        ((BaseActivity) requireActivity()).getMediaPlayerService().startTimer();
    }
}
