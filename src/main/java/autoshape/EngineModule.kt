package autoshape

import org.koin.dsl.module
import touch.AutoShapeHelper

/** The pen engine's Koin definitions: the auto-shape helper that TouchTrailHandler gets. */
val engineModule = module {
    // single: one helper for the whole app, made on first request.
    single { AutoShapeHelper() }
}
