/*
 * Abstract base that gives tasks a shared running flag and a stop method.
 */
package app.knob.rotation;

public abstract class RotationTask {
    public boolean running = false;

    public abstract void stop();
}
