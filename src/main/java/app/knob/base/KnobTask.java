/*
 * Abstract base type with no members; subclasses supply all behavior.
 */
package app.knob.base;

public abstract class KnobTask {
}
