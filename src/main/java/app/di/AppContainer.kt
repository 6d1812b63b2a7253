package app.di

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Layout inflation for adapters. (The Koin accessors that callers reach through this name are
 * org.koin.core.context.GlobalContext.)
 */
object AppContainer {
    /**
     * JvmOverloads gives Java callers the shorter forms. By default the view is not attached.
     */
    @JvmStatic
    @JvmOverloads
    fun inflate(context: Context, resId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(resId, parent, attachToRoot)
}
