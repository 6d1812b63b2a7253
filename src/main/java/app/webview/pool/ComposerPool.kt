/*
 * Hands out editor views, taking the first pooled one if there is one and otherwise building a
 * focusable one around a context wrapper. The view's context is then cast to MutableContextWrapper
 * and re-pointed at the caller's context before setup and prepare run. Pool access is guarded by
 * lock, and execute, the one-shot action, empties the pool.
 */
package app.webview.pool

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import com.motorola.stylus.note.text.composer.EditTextComposer
import oneshot.OneShotAction

abstract class ComposerPool : OneShotAction() {
    @JvmField var context: Context? = null
    @JvmField val poolLimit: Int = 0
    @JvmField val pool = ArrayList<View>()
    @JvmField val lock = Any()

    final override fun execute() {
        recycleAll()
    }

    fun obtain(context: Context): View {
        // Only the take-or-create step holds the lock; rebinding, setup and prepare run outside
        // it.
        val view: View = synchronized(lock) {
            if (pool.size > 0) {
                pool.removeFirst()
            } else {
                EditTextComposer(MutableContextWrapper(context)).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                }
            }
        }

        (view.context as MutableContextWrapper).setBaseContext(context)
        (view as EditTextComposer).setup(context)
        prepare(context, view)
        return view
    }

    fun recycleAll() {
        synchronized(lock) {
            pool.forEach { (it as BaseWebView).release() }
            pool.clear()
        }
    }

    abstract fun prepare(context: Context, view: View)
}
