/*
 * Replacement for the antistatic spinnerwheel widget (not served): the horizontal wheel that
 * layouts name; AbstractWheel does the work.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
