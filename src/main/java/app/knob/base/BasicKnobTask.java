/*
 * Concrete subclass of KnobTask with no members of its own, so it can be instantiated.
 */
package app.knob.base;

public class BasicKnobTask extends KnobTask {
}
