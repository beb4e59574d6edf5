/*
 * Advances its RotationAnimator by one frame: while steps remain, it adds angleStep and reposts
 * itself after 16 ms (1000/60 in integer division); after that it snaps to targetAngle, clears
 * running and releases the knob.
 */
package app.knob.rotation;

public class RotationStep implements Runnable
{
    public final RotationAnimator owner;

    public RotationStep(RotationAnimator owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if(owner.remainingSteps > 0){
            owner.knob.setRotorAngle(owner.knob.getCurrentAngle() + owner.angleStep);
            owner.remainingSteps--;
            owner.handler.postDelayed(new RotationStep(owner), 1000 /60);
        } else {
            owner.knob.setRotorAngle(owner.targetAngle);
            owner.running = false;
            owner.knob =null;
        }
    }
}
