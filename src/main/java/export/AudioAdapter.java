package export;

import java.lang.ref.WeakReference;

/**
 * Holds an offline export's state weakly.
 */
public class AudioAdapter {
    /**
     * This is a weak reference, so get() returns null once nothing else holds the state. Check it
     * before use.
     */
    public WeakReference<LoadState> weakReference;
}
