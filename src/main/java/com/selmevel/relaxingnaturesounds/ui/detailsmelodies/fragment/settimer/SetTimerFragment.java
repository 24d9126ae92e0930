/*
 * Shows a wheel of sleep-timer durations, converts the chosen entry to seconds, and on Set saves
 * it through TimePrefs before telling the host through callbacks. The host comes in through the
 * constructor; without it the close arrow, the Set button and the fling do nothing. A
 * GestureDetector on the base layout turns a mostly vertical downward fling into the same close
 * callback as the arrow. onCreateView binds the views, sets the wheel adapter, then attaches
 * listeners, in that order, because the listeners reference the bound views.
 */
package com.selmevel.relaxingnaturesounds.ui.detailsmelodies.fragment.settimer;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.base.BaseFragment;
import com.selmevel.relaxingnaturesounds.ui.detailsmelodies.fragment.settimer.adapter.TimmerAdapter;
import com.selmevel.relaxingnaturesounds.utils.TimePrefs;

import java.util.Observable;

public class SetTimerFragment extends BaseFragment implements GestureDetector.OnGestureListener {

    CallbackSetTimmerDownButton callbackSetTimmerDownButton;
    @BindView(R.id.hour_horizontal)
    AbstractWheel abstractWheel;
    /**
     * Entries are "HH:MM"; the wheel index passed to onChanged selects an entry directly.
     */
    String[] time = {"00:03", "00:05", "00:15", "00:30", "00:45", "01:00",
                        "01:30", "02:00", "02:30", "03:00",
                        "03:30", "04:00", "04:30", "05:00", "05:30", "06:00",
                        "06:30", "07:00", "07:30", "08:00", "08:30", "09:00",
                        "09:30", "10:00"};
    @BindView(R.id.button_setTimmer_set)
    Button button_setTimmer_set;
    @BindView(R.id.imageView_setTimmer_moveDown)
    ImageView imageView_setTimmer_moveDown;
    @BindView(R.id.linearLayout_setTimer_base)
    LinearLayout linearLayout_setTimer_base;

    /**
     * 180 seconds matches the first entry "00:03" and is what Set saves if the wheel never reports
     * a change.
     */
    long timeInSec = 3 * 60;
    private GestureDetector gestureScanner;

    public SetTimerFragment() {
    }

    public SetTimerFragment(CallbackSetTimmerDownButton callbackSetTimmerDownButton) {
        this.callbackSetTimmerDownButton = callbackSetTimmerDownButton;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set_timmer, container, false);
        ButterKnife.bind(this, v);
        bindingViews(v);
        initResources();
        addListener();
        // Created after addListener; the touch listener only reads gestureScanner once a touch
        // arrives, so it is set by then.
        gestureScanner = new GestureDetector(this);
        return v;
    }

    private void bindingViews(View v) {
        imageView_setTimmer_moveDown = v.findViewById(R.id.imageView_setTimmer_moveDown);
        button_setTimmer_set = v.findViewById(R.id.button_setTimmer_set);
        abstractWheel = v.findViewById(R.id.hour_horizontal);
        linearLayout_setTimer_base = v.findViewById(R.id.linearLayout_setTimer_base);
    }


    private void addListener() {

        imageView_setTimmer_moveDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callbackSetTimmerDownButton == null)
                    return;
                callbackSetTimmerDownButton.setTimmerDownButtonClicked();
            }
        });
        abstractWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                try {
                    // Reset before summing hours and minutes. Example: "01:30" gives 1*3600 = 3600
                    // plus 30*60 = 1800, total 5400 seconds.
                    timeInSec = 0;
                    String[] split = time[newValue].split(":");
                    if (Integer.parseInt(split[0].trim()) > 0) {
                        timeInSec = (Integer.parseInt(split[0].trim()) * 60 * 60);
                    }
                    if (Integer.parseInt(split[1].trim()) > 0) {
                        timeInSec += (Integer.parseInt(split[1].trim()) * 60);
                    }

                } catch (Exception e) {
                    // A parse or index error is only printed, leaving timeInSec as computed so
                    // far: 0 if the hours part failed, the hours alone if the minutes failed.
                    e.printStackTrace();

                }
            }
        });
        button_setTimmer_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callbackSetTimmerDownButton == null)
                    return;
                // Save the selected duration in seconds. Saved before the callbacks run, so the
                // stored duration is in place when setTimmer is called.
                TimePrefs.getInstance(requireContext()).saveTime(timeInSec);
                // setTimmer runs before the close callback, so the host handles the new duration
                // before the panel-close call.
                callbackSetTimmerDownButton.setTimmer();
                callbackSetTimmerDownButton.setTimmerDownButtonClicked();
            }
        });
        linearLayout_setTimer_base.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector's result decides whether this touch is consumed by the base layout.
                return gestureScanner.onTouchEvent(event);
            }
        });
    }

    private void initResources() {
        abstractWheel.setViewAdapter(new TimmerAdapter(requireContext(), time));
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture, so the detector keeps receiving the later move and up
        // events it needs to report onFling.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float maxX;
        float minX;
        // maxX - minX is the horizontal distance.
        // Example: e1.x = 100 and e2.x = 120 give 20, under the 30 limit.
        if (e1.getX() - e2.getX() > 0) {
            maxX = e1.getX();
            minX = e2.getX();
        } else {
            maxX = e2.getX();
            minX = e1.getX();
        }
        // Downward fling with little horizontal movement closes the timer panel
        if (e1.getY() < e2.getY() && (int) (maxX - minX) < 30 && callbackSetTimmerDownButton != null) {
            callbackSetTimmerDownButton.setTimmerDownButtonClicked();
        }
        // Every fling is reported as handled, including ones that do not close the panel.
        return true;
    }

    /**
     * Empty override of the Observer-style update method.
     */
    @Override
    public void update(Observable observable, Object o) {
    }

    /**
     * setTimmer is called only by the Set button, after the duration is saved;
     * setTimmerDownButtonClicked is called by the arrow, the Set button and a downward fling.
     */
    public interface CallbackSetTimmerDownButton {
        void setTimmerDownButtonClicked();

        void setTimmer();
    }
}
