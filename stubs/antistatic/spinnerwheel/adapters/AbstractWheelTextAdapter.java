/*
 * Replacement for the antistatic spinnerwheel widget (not served): the items a wheel shows, as
 * text.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
