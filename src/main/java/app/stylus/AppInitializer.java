package app.stylus;

import android.app.Application;

import app.doodle.DoodleController;
import autoshape.TouchTrailHandler;

/**
 * The touch trail handler of a note's doodle layer: the recognised segments are committed to its
 * host ({@link #getTarget()}, a StylusDoodleTarget) through ShortcutSyncCoroutine.
 */
public final class AppInitializer extends TouchTrailHandler {
    public AppInitializer(Application application, DoodleController configProvider) {
        super(application, configProvider);
    }

    /** The doodle layer the segments go to. */
    public Object getTarget() {
        return host;
    }
}
