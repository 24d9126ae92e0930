/*
 * Connectivity check: isInternetAvailable asks ConnectivityManager for the active network and
 * returns true only when one exists and is connected. With no network at all it returns false
 * rather than throwing.
 */
package com.selmevel.relaxingnaturesounds.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DownloadUtils {

    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
