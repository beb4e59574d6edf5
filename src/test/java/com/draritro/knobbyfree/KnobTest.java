/*
 * Checks the knob widget and its splash screen on Robolectric's paused main looper: the splash
 * percentage climb and hand-off to MainActivity, KnobView's animation and cancelling, and the two
 * toggles that block touches and reset the angle. Time moves only through idle from TestBase, so
 * every wait is a step of the simulated clock, not a real sleep.
 */
package com.draritro.knobbyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.draritro.knobbyfree.activities.MainActivity;
import com.draritro.knobbyfree.activities.SplashActivity;
import com.draritro.knobbyfree.widget.knob.KnobView;

import app.knob.toggle.KnobEnabler;
import app.knob.toggle.StartingAngleReset;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KnobTest extends TestBase {

    @Test
    public void splashClimbsToFullThenOpensMainScreenOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView percentage = splash.findViewById(R.id.knob_percentage_tv);
        // The first step of the climb has run by the time the screen shows.
        assertTrue(percentage.getText().toString().matches("[0-2]%"));

        // Five simulated seconds are enough for the climb to reach 100% and for the splash to
        // finish and start MainActivity.
        idle(5000);

        assertEquals("100%", percentage.getText().toString());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A null second intent shows that MainActivity was started only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void animationEndsExactlyOnTargetAndANewOneStopsTheOld() {
        KnobView knob = new KnobView(app);
        assertEquals(knob.getStartingAngle(), knob.getCurrentAngle(), 0f);

        knob.animateTo(300f);
        assertTrue(knob.isAnimating());
        idle(100);
        float midway = knob.getCurrentAngle();
        assertTrue(midway > 60f && midway < 300f);

        // rotateTo during an animation must stop it; if the 300 target were still running, the
        // angle after idling would not stay at 100.
        knob.rotateTo(100f);
        idle(5000);
        assertEquals(100f, knob.getCurrentAngle(), 0f);
        assertFalse(knob.isAnimating());
        // With a starting angle of 60, as the later checks show, 100 degrees gives (100 - 60) /
        // 240, so the value is measured across 240 degrees from the start.
        assertEquals(40f / 240f, knob.getNormalizedValue(), 1e-6f);
    }

    @Test
    public void enablerStopsAndAllowsTouchesAndResetTurnsBackOnlyWhenOn() {
        KnobView knob = new KnobView(app);
        // Layout gives the view a 100x100 size, so touch points map to angles around the centre at
        // (50, 50).
        knob.layout(0, 0, 100, 100);
        KnobEnabler enabler = new KnobEnabler(knob);

        // onToggled(true) blocks touches, so the knob stays at its starting 60 degrees; after
        // onToggled(false) the same touch turns it to 90.
        enabler.onToggled(true);
        // Left of the centre is 90 degrees on the knob.
        touch(knob, MotionEvent.ACTION_DOWN, 0, 50);
        assertEquals(60f, knob.getCurrentAngle(), 0f);

        enabler.onToggled(false);
        touch(knob, MotionEvent.ACTION_DOWN, 0, 50);
        assertEquals(90f, knob.getCurrentAngle(), 0f);

        StartingAngleReset reset = new StartingAngleReset(knob);
        // With false the knob keeps 90; with true it moves back to 60, and the idle before each
        // check lets any animation finish.
        reset.onToggled(false);
        idle(5000);
        assertEquals(90f, knob.getCurrentAngle(), 0f);
        reset.onToggled(true);
        idle(5000);
        assertEquals(60f, knob.getCurrentAngle(), 0f);
    }
}
