package com.motorola.stylus.note

import org.koin.core.context.GlobalContext

/**
 * The app's instance of T from Koin, for the note model's classes that are not Koin components.
 */
inline fun <reified T : Any> get(): T = GlobalContext.get().get()
