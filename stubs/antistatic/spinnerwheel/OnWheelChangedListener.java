/*
 * Replacement for the antistatic spinnerwheel widget (not served): told each change of the
 * wheel's current item.
 */
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
