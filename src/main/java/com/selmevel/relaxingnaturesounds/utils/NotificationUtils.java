/*
 * Creates the channel that the player service's foreground notification posts to. getInstance
 * wraps the application context. createChannel does nothing below Android 8, which has no
 * channels. On later versions it registers CHANNEL_ID with low importance, so the notification
 * shows without sound, and creating it again with the same id is harmless.
 */
package com.selmevel.relaxingnaturesounds.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.selmevel.relaxingnaturesounds.R;

/**
 * The notification channel of the player service's foreground notification.
 */
public class NotificationUtils {

    public static final String CHANNEL_ID = "player";
    private final Context context;

    private NotificationUtils(Context context) {
        this.context = context;
    }

    public static NotificationUtils getInstance(Context context) {
        return new NotificationUtils(context.getApplicationContext());
    }

    public void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
