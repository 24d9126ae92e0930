package com.selmevel.relaxingnaturesounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.selmevel.relaxingnaturesounds.service.MediaPlayerService;
import com.selmevel.relaxingnaturesounds.ui.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * Does the host's part that Robolectric leaves out: creates MediaPlayerService and hands its
 * binder to bindService, then launches MainActivity as the launcher (or a shortcut) would.
 */
public final class AppHost {

    public static ServiceController<MediaPlayerService> service;

    private AppHost() {
    }

    public static ActivityController<MainActivity> launch(String action) {
        service = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class),
                service.get().onBind(null));
        Intent intent = new Intent(action == null ? Intent.ACTION_MAIN : action)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (action == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric renders no frames: draws the window for a second of frames so that animations
     * (the drawer's slide) run to their end.
     */
    public static void drawFrames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
