/*
 * Drives the sleep-timer panel opened from the home timer button. It covers the default time,
 * picking a time on the wheel, the per-second countdown shown in the home time label, what happens
 * at zero, and closing the panel with the arrow or a fling. Timer state is split across the static
 * MediaPlayerService.isTimerRunning, the "timerRunning" preference and TimePrefs. The static flag
 * outlives a test, so it is reset afterwards.
 */
package com.selmevel.relaxingnaturesounds.ui.detailsmelodies.fragment.settimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.selmevel.relaxingnaturesounds.AppHost;
import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.service.MediaPlayerService;
import com.selmevel.relaxingnaturesounds.ui.home.MainActivity;
import com.selmevel.relaxingnaturesounds.utils.TimePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetTimerTest {

    private MainActivity activity;

    @After
    public void stopTimer() {
        MediaPlayerService.isTimerRunning = false;
    }

    private SetTimerFragment openPanel() {
        activity = AppHost.launch(null).get();
        activity.findViewById(R.id.button_home_timer).performClick();
        AppHost.idle();
        // The panel is a child fragment of the section in the main container, hosted in the home
        // timer frame.
        return (SetTimerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_fragments)
                .getChildFragmentManager().findFragmentById(R.id.frameLayout_home_timer);
    }

    private String label() {
        TextView label = activity.findViewById(R.id.text_home_time);
        // A hidden label reads as null, which is how the tests check that no timer is shown.
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
    }

    /**
     * Sends a down and an up at y = 10, 100 ms apart. Equal x values make a tap; different ones
     * make a horizontal swipe.
     */
    private static void touch(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void setStartsTheTimerThatCountsDownToTheEnd() {
        SetTimerFragment panel = openPanel();
        // The default of 180 seconds is three minutes, shown as "00:03:00".
        assertEquals(180, TimePrefs.getInstance(activity).getTime());
        panel.getView().findViewById(R.id.button_setTimmer_set).performClick();
        AppHost.idle();
        assertFalse(panel.isAdded());
        assertTrue(MediaPlayerService.isTimerRunning);
        assertTrue(activity.getSharedPreferences("sharedPreferences", 0).getBoolean("timerRunning", false));
        assertEquals("00:03:00", label());

        // idleFor moves the looper clock forward, so one tick runs: 180 becomes 179, shown as
        // "00:02:59".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02:59", label());
        assertEquals(179, TimePrefs.getInstance(activity).getTime());

        // 180 more seconds takes the remaining 179 past zero. That ends the timer, restores the
        // stored time to 180, stops the service and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertFalse(MediaPlayerService.isTimerRunning);
        assertFalse(activity.getSharedPreferences("sharedPreferences", 0).getBoolean("timerRunning", true));
        assertNull(label());
        assertEquals(180, TimePrefs.getInstance(activity).getTime());
        assertTrue(shadowOf(AppHost.service.get()).isStoppedBySelf());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wheelSwipesAndTapsPickTheTime() {
        SetTimerFragment panel = openPanel();
        AbstractWheel wheel = panel.getView().findViewById(R.id.hour_horizontal);
        // The test treats the wheel as three items wide, so item is one item's width in pixels.
        float item = wheel.getWidth() / 3f;
        touch(wheel, wheel.getWidth() - 1, wheel.getWidth() - 1);
        // The tap and the five-item leftward swipe together move the wheel from item 0 to item 6.
        touch(wheel, wheel.getWidth() - 1, wheel.getWidth() - 1 - 5 * item);
        assertEquals(6, wheel.getCurrentItem());
        panel.getView().findViewById(R.id.button_setTimmer_set).performClick();
        // Item 6 maps to 5400 seconds, which is one and a half hours.
        assertEquals(5400, TimePrefs.getInstance(activity).getTime());
    }

    @Test
    public void arrowClosesThePanelWithoutATimer() {
        SetTimerFragment panel = openPanel();
        panel.getView().findViewById(R.id.imageView_setTimmer_moveDown).performClick();
        AppHost.idle();
        assertFalse(panel.isAdded());
        assertFalse(MediaPlayerService.isTimerRunning);
    }

    @Test
    public void activityCreatedWhileTheTimerRunsShowsTheTimeLeft() {
        activity = AppHost.launch(null).get();
        // The timer is started on the service directly, and five seconds pass before a second
        // launch.
        AppHost.service.get().startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity = AppHost.launch(null).get();
        // A new activity reads the time left, 180 - 5 = 175 seconds, and shows it as "00:02:55".
        assertEquals("00:02:55", label());
    }

    @Test
    public void wheelChangeParsesHoursAndMinutes() {
        SetTimerFragment panel = openPanel();
        AbstractWheel wheel = panel.getView().findViewById(R.id.hour_horizontal);
        wheel.setCurrentItem(23);
        // Item 23 gives 36000 s (10 h), item 4 gives 2700 s (45 min) and item 0 gives 180 s (3
        // min).
        assertEquals(36000, panel.timeInSec);
        wheel.setCurrentItem(4);
        assertEquals(2700, panel.timeInSec);
        wheel.setCurrentItem(0);
        assertEquals(180, panel.timeInSec);
    }

    @Test
    public void onlyAStraightDownwardFlingCloses() {
        SetTimerFragment panel = openPanel();
        long now = SystemClock.uptimeMillis();
        MotionEvent start = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // An upward fling and a downward fling ending 40 px left of its start both return true,
        // yet neither closes the panel.
        assertTrue(panel.onFling(start, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 40, 0), 0, -900));
        assertTrue(panel.onFling(start, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 300, 0), 0, 900));
        AppHost.idle();
        assertTrue(panel.isAdded());
        // A downward fling ending 20 px right of its start closes the panel.
        panel.onFling(start, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 300, 0), 0, 900);
        AppHost.idle();
        assertFalse(panel.isAdded());
    }
}
