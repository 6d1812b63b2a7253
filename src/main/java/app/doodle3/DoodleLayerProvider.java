/*
 * Lets callers obtain a GalnoliaDoodleLayer from any implementing object.
 */
package app.doodle3;

import app.stylus.GalnoliaDoodleLayer;

public interface DoodleLayerProvider {
    GalnoliaDoodleLayer getDoodleLayer();
}
