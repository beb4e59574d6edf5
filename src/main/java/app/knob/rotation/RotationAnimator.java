/*
 * Holds the shared state of an animated knob rotation that RotationStep runnables advance; stop
 * drops every pending step queued on its handler.
 */
package app.knob.rotation;

import android.os.Handler;

import com.draritro.knobbyfree.widget.knob.KnobView;

public class RotationAnimator extends RotationTask {

    public KnobView knob;
    public int remainingSteps = 0;
    public Handler handler = new Handler();
    public float targetAngle, angleStep;


    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        running = false;
    }

}
