package com.selmevel.relaxingnaturesounds.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's purchase state. Nothing in this app buys: the in-app flag stays false until a purchase
 * stores it.
 */
public class MyPrefs {

    private final SharedPreferences preferences;

    private MyPrefs(Context context) {
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    public static MyPrefs getInstance(Context context) {
        return new MyPrefs(context.getApplicationContext());
    }

    public boolean checkInappStatus() {
        return preferences.getBoolean("inappStatus", false);
    }
}
