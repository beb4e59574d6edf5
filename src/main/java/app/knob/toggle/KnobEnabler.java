/*
 * Toggle listener that flips the knob's enabled state on every toggle and ignores the value it is
 * passed.
 */
package app.knob.toggle;

import com.draritro.knobbyfree.widget.knob.KnobView;

public class KnobEnabler implements ToggleListener{

    public KnobView knob;

    @Override
    public void onToggled(boolean on) {
        knob.setKnobEnabled(!knob.knobEnabled);
    }

    public KnobEnabler(KnobView knob){
        this.knob = knob;
    }
}
