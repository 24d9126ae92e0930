/*
 * Started and bound service. It lets the UI stop playback, listens for headset plug broadcasts,
 * and runs a sleep countdown whose progress it pushes to the bound BaseActivity. onCreate opens
 * the PlayingPref store and registers the receiver; onDestroy cancels the timer and unregisters
 * the receiver. An ACTION_PAUSE_NOISY start command moves the service to the foreground, clears
 * every playing flag and tells CategoryIdObservable's observers that nothing plays. The timer
 * state is kept in the static isTimerRunning and a shared preference, and the seconds left are
 * saved to TimePrefs on each tick.
 */
package com.selmevel.relaxingnaturesounds.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.base.BaseActivity;
import com.selmevel.relaxingnaturesounds.models.SoundsItem;
import com.selmevel.relaxingnaturesounds.observers.CategoryIdObservable;
import com.selmevel.relaxingnaturesounds.recievers.NoisyMusicReciever;
import com.selmevel.relaxingnaturesounds.utils.NotificationUtils;
import com.selmevel.relaxingnaturesounds.utils.PlayingPref;
import com.selmevel.relaxingnaturesounds.utils.TimePrefs;

/**
 * The bound player service: it owns the playing state (PlayingPref), pauses it when the headset is
 * unplugged, and runs the sleep timer.
 */
public class MediaPlayerService extends Service {

    public static final String ACTION_PAUSE_NOISY = "com.selmevel.naturebirdsounds.action.pause.noisy";
    public static final int STOP = 300;
    private static final int NOTIFICATION_ID = 1;
    /**
     * Static, so other classes can read it without a bound instance. setTimerRunning keeps it
     * equal to the timerRunning preference.
     */
    public static boolean isTimerRunning;

    private final IBinder binder = new LocalBinder();
    private final NoisyMusicReciever noisyMusicReciever = new NoisyMusicReciever();
    private BaseActivity activity;
    private CountDownTimer timer;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called for its side effect alone: it opens the store and registers MainActivity's change
        // listener before any playing state changes.
        PlayingPref.getInstance(this);
        registerReceiver(noisyMusicReciever, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PAUSE_NOISY.equals(intent.getAction())) {
            NotificationUtils.getInstance(this).createChannel();
            // The channel is created first because on Android 8 and later a foreground
            // notification needs an existing channel.
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, NotificationUtils.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stop)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
            PlayingPref.getInstance(this).clearPlaying();
            CategoryIdObservable.getInstance().musicStateChanged("");
        }
        // START_NOT_STICKY keeps the system from recreating the service after it kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        unregisterReceiver(noisyMusicReciever);
        super.onDestroy();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only STOP is handled here: it cancels the timer, leaves the foreground and stops the service.
     */
    public void performMediaFunctions(int function, int position, int categoryPosition, int progress, int volume, SoundsItem soundsItem) {
        if (function == STOP) {
            cancelTimer();
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Counts down from TimePrefs.getTime() seconds, saving and reporting the remaining time each
     * second. At zero the bound activity is told; with none bound the service stops itself.
     */
    public void startTimer() {
        cancelTimer();
        setTimerRunning(true);
        // getTime() is in seconds, so 1800 gives a 1,800,000 ms countdown that ticks each second.
        // A stored 0 finishes at once. Because onTick overwrites the stored value, a later
        // startTimer resumes from the seconds left at that point.
        timer = new CountDownTimer(TimePrefs.getInstance(this).getTime() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds instead of truncating, because ticks arrive slightly late: 1,799,990 ms
                // left reports 1800, not 1799.
                long remaining = Math.round(millisUntilFinished / 1000.0);
                TimePrefs.getInstance(MediaPlayerService.this).saveTime(remaining);
                if (activity != null) {
                    activity.updateTimerIfRunning(remaining, true);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the callbacks, so a later cancelTimer finds no timer and leaves
                // the flag alone.
                timer = null;
                setTimerRunning(false);
                if (activity != null) {
                    activity.updateTimerIfRunning(0, false);
                } else {
                    stopSelf();
                }
            }
        }.start();
    }

    /**
     * Acts only when a timer exists, so a call with no timer running leaves the running flag
     * untouched.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setTimerRunning(false);
        }
    }

    private void setTimerRunning(boolean running) {
        isTimerRunning = running;
        getSharedPreferences("sharedPreferences", 0).edit().putBoolean("timerRunning", running).apply();
    }
}
