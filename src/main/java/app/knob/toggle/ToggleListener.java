/*
 * Callback interface with a single method that receives an on or off state.
 */
package app.knob.toggle;

public interface ToggleListener {
    void onToggled(boolean on);
}
