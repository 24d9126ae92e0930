/*
 * Checks how the playing flags in the "PlayingPref" preferences drive the home stop button, the
 * player service and CategoryIdObservable. Tests write a flag directly, launch MainActivity
 * through AppHost, and then read three things: the service AppHost holds, the service intents
 * Robolectric recorded, and the category ids sent to the observer.
 */
package com.selmevel.relaxingnaturesounds.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.selmevel.relaxingnaturesounds.AppHost;
import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.observers.CategoryIdObservable;
import com.selmevel.relaxingnaturesounds.ui.home.MainActivity;
import com.selmevel.relaxingnaturesounds.utils.PlayingPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class PlayingStateTest {

    /**
     * Holds the second argument of each update, in arrival order.
     */
    private final List<Object> told = new ArrayList<>();
    private final Observer observer = (observable, categoryId) -> told.add(categoryId);

    @After
    public void forgetObserver() {
        // The observable comes from getInstance, so the observer is detached after each test to
        // keep one test's updates out of the next.
        CategoryIdObservable.getInstance().deleteObserver(observer);
    }

    private static void play() {
        // Marks one sound, keyed "rain", as playing. commit writes synchronously, so the activity
        // reads it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("PlayingPref", 0).edit().putBoolean("rain", true).commit();
    }

    private static Intent nextStartedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void stopButtonFollowsThePlayingState() {
        MainActivity activity = AppHost.launch(null).get();
        View stop = activity.findViewById(R.id.imageView_home_stop);
        play();
        // The button changes on the preference write itself, with no looper idle in between.
        assertEquals(View.VISIBLE, stop.getVisibility());
        PlayingPref.getInstance(activity).clearPlaying();
        assertEquals(View.GONE, stop.getVisibility());
    }

    @Test
    public void stopClearsTellsObserversAndStopsTheService() {
        MainActivity activity = AppHost.launch(null).get();
        CategoryIdObservable.getInstance().addObserver(observer);
        play();
        activity.findViewById(R.id.imageView_home_stop).performClick();
        assertFalse(PlayingPref.anyPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_home_stop).getVisibility());
        // The observers get a single empty category id when playback stops.
        assertEquals(List.of(""), told);
        assertTrue(shadowOf(AppHost.service.get()).isStoppedBySelf());
        assertTrue(shadowOf(AppHost.service.get()).isForegroundStopped());
    }

    @Test
    public void activityStartsAndBindsTheServiceAndMakesItsChannel() {
        MainActivity activity = AppHost.launch(null).get();
        // The activity is bound to the same instance that AppHost drives.
        assertSame(AppHost.service.get(), activity.getMediaPlayerService());
        assertEquals(MediaPlayerService.class.getName(), nextStartedService().getComponent().getClassName());
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("player"));
    }

    @Test
    public void headsetUnplugAfterPlugPausesOnce() {
        AppHost.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        // The empty body just drains the intents that the launch queued.
        while (nextStartedService() != null) {
            // the activity's own start of the service
        }
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.idle();
        // An unplug with no plug before it starts nothing.
        assertNull(nextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // One plug followed by two unplugs yields exactly one pause intent.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.idle();
        Intent pause = nextStartedService();
        assertEquals("com.selmevel.naturebirdsounds.action.pause.noisy", pause.getAction());
        assertNull(nextStartedService());

        play();
        CategoryIdObservable.getInstance().addObserver(observer);
        // Delivers that intent with flags 0 and start id 1. Unlike the stop button, a pause keeps
        // the foreground notification and the service keeps running.
        AppHost.service.withIntent(pause).startCommand(0, 1);
        assertNotNull(shadowOf(AppHost.service.get()).getLastForegroundNotification());
        assertFalse(PlayingPref.anyPlaying());
        assertEquals(List.of(""), told);
        assertFalse(shadowOf(AppHost.service.get()).isStoppedBySelf());
    }
}
