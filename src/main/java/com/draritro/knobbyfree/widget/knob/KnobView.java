/*
 * Draws a knob image rotated by the current angle. The angle changes either from drags, clamped to
 * the 60 to 300 degree range, or through step animations run by RotationAnimator. Every change
 * passes through setCurrentAngle, which redraws and informs the AngleListener, so the listener
 * hears drags and animations alike. A touch stops any running animation first.
 */
package com.draritro.knobbyfree.widget.knob;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.knob.listener.AngleListener;
import app.knob.rotation.RotationAnimator;
import app.knob.rotation.RotationStep;

import com.draritro.knobbyfree.R;

/**
 * The volume knob. Its angle runs from 60 degrees (0 %) to 300 (100 %), measured clockwise from
 * straight down; the image is drawn turned by that angle.
 */
public class KnobView extends View {

    public static final float STARTING_ANGLE = 60f;
    public static final float END_ANGLE = 300f;

    public float currentAngle = STARTING_ANGLE;
    public boolean knobEnabled = true;
    public Drawable knobDrawable;
    public AngleListener listener;
    public RotationAnimator animator;

    public KnobView(Context context) {
        super(context);
    }

    public KnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStartingAngle() {
        return STARTING_ANGLE;
    }

    // The angle's place in the range, 0 at the start and 1 at the end.
    public float getNormalizedValue() {
        // At 180 degrees this gives (180 - 60) / 240 = 0.5.
        return (currentAngle - STARTING_ANGLE) / (END_ANGLE - STARTING_ANGLE);
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    // The listener hears only changes: an animation's last step and its final snap may meet.
    public void setCurrentAngle(float angle) {
        if (angle == currentAngle) {
            return;
        }
        currentAngle = angle;
        invalidate();
        if (listener != null) {
            listener.onAngleChanged(angle);
        }
    }

    public void setRotorAngle(float angle) {
        setCurrentAngle(angle);
    }

    public void setListener(AngleListener listener) {
        this.listener = listener;
    }

    public void setKnobEnabled(boolean enabled) {
        knobEnabled = enabled;
    }

    public void setKnobDrawable(Drawable drawable) {
        knobDrawable = drawable;
        invalidate();
    }

    public boolean isAnimating() {
        return animator != null && animator.running;
    }

    // Turns the knob to the angle in steps of at most 4 degrees, one every 1000/60 ms, ending
    // exactly on the angle.
    public void animateTo(float angle) {
        // The old animator is stopped before the field is replaced, because isAnimating looks only
        // at the latest one.
        if (animator != null) {
            animator.stop();
        }
        animator = new RotationAnimator();
        animator.knob = this;
        animator.targetAngle = angle;
        // From 60 to 300 degrees this is 240 / 4 = 60 steps of 4 degrees; from 60 to 62 it is one
        // step of 2. With no distance to cover it is zero steps of size zero, which avoids a
        // divide by zero.
        animator.remainingSteps = (int) Math.ceil(Math.abs(angle - currentAngle) / 4f);
        animator.angleStep = animator.remainingSteps == 0 ? 0 : (angle - currentAngle) / animator.remainingSteps;
        animator.running = true;
        animator.handler.post(new RotationStep(animator));
    }

    public void animateToAngle(float angle) {
        animateTo(angle);
    }

    public void rotateTo(float angle) {
        animateTo(angle);
    }

    // A drag turns the knob to the touched direction, kept within the range.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!knobEnabled) {
            return false;
        }
        if (animator != null) {
            animator.stop();
        }
        // These are offsets from the view's centre. atan2(-dx, dy) gives 0 straight below the
        // centre, 90 to its left and 180 straight above, which matches the clockwise turn that
        // canvas.rotate applies.
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float angle = (float) Math.toDegrees(Math.atan2(-dx, dy));
        // atan2 returns values from -180 to 180, so touches right of centre are moved into the 180
        // to 360 range.
        if (angle < 0) {
            angle += 360f;
        }
        // A touch just left of straight down, near 1 degree, clamps to 60 (0 %). One just right of
        // it, near 359 degrees, clamps to 300. So each side of the gap at the bottom goes to its
        // own end of the range.
        setRotorAngle(Math.max(STARTING_ANGLE, Math.min(END_ANGLE, angle)));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (knobDrawable == null) {
            // When no image has been set, the default knob image is loaded on the first draw.
            knobDrawable = getContext().getDrawable(R.drawable.knob_image);
        }
        // A 300 x 200 view gets a 200 px square at left 50, top 0, centred so that turning about
        // the view's centre keeps the image in place.
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        knobDrawable.setBounds(left, top, left + size, top + size);
        canvas.save();
        canvas.rotate(currentAngle, getWidth() / 2f, getHeight() / 2f);
        knobDrawable.draw(canvas);
        canvas.restore();
    }
}
