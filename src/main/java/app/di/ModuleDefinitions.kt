package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The bodies of the Koin modules that [LrSettings] holds. The app's definitions are the parts'
 * modules listed in [appModules]: the feature module includes them all, and the four other
 * modules add none of their own, so LrSettings' modules start that one set of definitions.
 */
object ModuleDefinitions {
    /**
     * Reads appModules once, when this object initializes, since the getter builds a new list on
     * each call.
     */
    @JvmField
    val featureModule: Module = module { includes(appModules) }

    /**
     * These four bodies add nothing, so the modules built from them stay empty.
     */
    @JvmField
    val activityModule: (Module) -> Unit = {}

    @JvmField
    val aiModule: (Module) -> Unit = {}

    @JvmField
    val dataModule: (Module) -> Unit = {}

    @JvmField
    val extraModule: (Module) -> Unit = {}
}
