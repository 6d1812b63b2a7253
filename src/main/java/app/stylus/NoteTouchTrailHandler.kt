package app.stylus

import android.app.Application
import app.doodle.DoodleController
import autoshape.TouchTrailHandler

/** The touch trail handler of a note editor's doodle layer: it commits finished strokes to that layer. */
class NoteTouchTrailHandler(application: Application, host: DoodleController) : TouchTrailHandler(application, host)
