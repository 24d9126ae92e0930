package com.selmevel.relaxingnaturesounds.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmevel.relaxingnaturesounds.ui.home.MainActivity;

/**
 * The playing state: one boolean per sound id, true while it plays. MainActivity's listener hears
 * every change of it.
 */
public class PlayingPref {

    private static SharedPreferences preferences;

    public static PlayingPref getInstance(Context context) {
        SharedPreferences opened = context.getApplicationContext().getSharedPreferences("PlayingPref", Context.MODE_PRIVATE);
        if (opened != preferences) {
            preferences = opened;
            preferences.registerOnSharedPreferenceChangeListener(MainActivity.mPreferencesListener);
        }
        return new PlayingPref();
    }

    public static boolean anyPlaying() {
        return preferences != null && preferences.getAll().containsValue(true);
    }

    public void clearPlaying() {
        preferences.edit().clear().apply();
    }
}
