package com.selmevel.relaxingnaturesounds.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sleep timer's time in seconds: the chosen length, then the time left while it runs.
 */
public class TimePrefs {

    private final SharedPreferences preferences;

    private TimePrefs(Context context) {
        preferences = context.getSharedPreferences("TimePrefs", Context.MODE_PRIVATE);
    }

    public static TimePrefs getInstance(Context context) {
        return new TimePrefs(context.getApplicationContext());
    }

    public long getTime() {
        return preferences.getLong("time", 0);
    }

    public void saveTime(long seconds) {
        preferences.edit().putLong("time", seconds).apply();
    }
}
