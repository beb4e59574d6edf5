/*
 * Callback interface with a single method that receives an angle as a float.
 */
package app.knob.listener;

public interface AngleListener {
    void onAngleChanged(float angle);
}
