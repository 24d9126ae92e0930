package com.selmevel.relaxingnaturesounds.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache after an upgrade; Glide allows that only off the main thread.
 */
public class UpdateAsyncTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... contexts) {
        Glide.get(contexts[0]).clearDiskCache();
        return null;
    }
}
