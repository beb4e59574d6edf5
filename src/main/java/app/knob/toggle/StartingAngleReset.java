/*
 * Toggle listener that rotates the knob back to its starting angle when toggled on; toggling off
 * does nothing.
 */
package app.knob.toggle;

import com.draritro.knobbyfree.widget.knob.KnobView;

public class StartingAngleReset implements ToggleListener {

    public KnobView knob;

    public StartingAngleReset(KnobView knob){
        this.knob =knob;
    }

    @Override
    public void onToggled(boolean on) {
        if(on){
            knob.rotateTo(knob.getStartingAngle());
        }
    }
}
