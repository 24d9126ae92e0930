/*
 * Wheel adapter over a fixed array of labels. The item count is the array length, and each index
 * returns its string unchanged, so indexes must lie between zero and length minus one.
 */
package com.selmevel.relaxingnaturesounds.ui.detailsmelodies.fragment.settimer.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * The timer wheel's items, the durations as "HH:MM".
 */
public class TimmerAdapter extends AbstractWheelTextAdapter {

    private final String[] items;

    public TimmerAdapter(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return items[index];
    }
}
