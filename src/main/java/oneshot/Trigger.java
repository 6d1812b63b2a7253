package oneshot;

/**
 * Something that can be fired, such as a deferred cleanup handed to a model or lifecycle.
 */
public interface Trigger {
    /**
     * Fired by the holder of the trigger, for example when a lifecycle ends.
     */
    void trigger();
}
