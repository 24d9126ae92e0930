/*
 * Base for the activities that use the player service. onCreate starts the service so it can
 * outlive this activity, binds to it, and only then calls the subclass's onCreateUI. The
 * connection callback stores the service and registers this activity with it. onDestroy clears
 * that registration before unbinding, so the service stops calling back into a destroyed activity.
 * Binding finishes asynchronously, so getMediaPlayerService returns null until the connection
 * arrives.
 */
package com.selmevel.relaxingnaturesounds.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.selmevel.relaxingnaturesounds.service.MediaPlayerService;

/**
 * Starts and binds MediaPlayerService before the screen is built; the bound service reports its
 * timer back through updateTimerIfRunning.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private MediaPlayerService mediaPlayerService;
    /**
     * The service reference arrives here some time after onCreate has returned, never during it.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mediaPlayerService = ((MediaPlayerService.LocalBinder) service).getService();
            mediaPlayerService.setActivity(BaseActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaPlayerService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MediaPlayerService.class);
        // Starting the service as well as binding it keeps it alive after unbindService in
        // onDestroy; a service that is only bound would be destroyed with its last binding.
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        onCreateUI(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity that is destroyed before the connection arrives.
        if (mediaPlayerService != null) {
            mediaPlayerService.setActivity(null);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Returns null before onServiceConnected has run and again after onServiceDisconnected.
     */
    public MediaPlayerService getMediaPlayerService() {
        return mediaPlayerService;
    }

    public abstract void onCreateUI(Bundle savedInstanceState);

    public abstract void updateTimerIfRunning(long timerSeconds, boolean timerRunning);

    public abstract void updateUI(String s, boolean b, int i);

    public abstract void showAds();

    public abstract void removeAds();
}
