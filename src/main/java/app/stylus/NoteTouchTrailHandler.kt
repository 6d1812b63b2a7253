package app.stylus

import android.app.Application
import autoshape.TouchTrailHandler
import app.doodle.DoodleController as DoodleLayerBase

/**
 * The touch trail handler of a note's doodle layer (DefinitionLambda kind 1 builds it for the
 * layer): the recognised segments are committed to the layer's background ([target], a
 * [StylusDoodleTarget]) through [SegmentCommitCoroutine].
 */
class NoteTouchTrailHandler(application: Application, host: DoodleLayerBase) : TouchTrailHandler(application, host) {
    /** The doodle layer the segments go to. */
    val target: Any
        get() = host
}
