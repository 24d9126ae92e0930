/*
 * Listens for headset state broadcasts and asks MediaPlayerService to pause when a headset that
 * was seen plugged in is removed. The static flag carries state between broadcasts, so an unplug
 * only sends the pause after a plugged event has been received in the same process.
 */
package com.selmevel.relaxingnaturesounds.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.selmevel.relaxingnaturesounds.service.MediaPlayerService;

public class NoisyMusicReciever extends BroadcastReceiver {
    /**
     * Set only by a state 1 broadcast and cleared once the pause is sent; static so it outlives
     * each receiver instance.
     */
    private static boolean isHeadSetPluged = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing "state" extra yields -1 and falls to the default branch, changing nothing.
        switch (intent.getIntExtra("state",-1)){
            case 0:
                // headset is unplugged
                if(isHeadSetPluged) {
                    Log.d("NoisyMusicReciever","Headset is unplugged");
                    Intent pauseIntent = new Intent(context, MediaPlayerService.class);
                    pauseIntent.setAction(MediaPlayerService.ACTION_PAUSE_NOISY);
                    // From API 26 the service is started with startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        context.startForegroundService(pauseIntent);
                    } else {

                        context.startService(pauseIntent);
                    }

                    isHeadSetPluged = false;
                }
                break;
            case 1:
                // headset is plugged
                Log.d("NoisyMusicReciever","Headset is plugged");
                isHeadSetPluged = true;
                break;
            default:
                Log.d("NoisyMusicReciever","I have no idea what the headset state is");
        }
    }
}
