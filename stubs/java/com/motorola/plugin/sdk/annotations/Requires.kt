// Stand-in for the host program's plug-in SDK (see com/motorola/plugins/ViewTypePlugin.kt).
package com.motorola.plugin.sdk.annotations

import kotlin.reflect.KClass

/** The plug-in interface, and its version, that a plug-in class implements for the host. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Requires(val target: KClass<*>, val version: Int)
