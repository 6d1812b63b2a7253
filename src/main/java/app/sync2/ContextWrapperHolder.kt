package app.sync2

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import oneshot.Trigger

/**
 * Base of the long-lived stylus models that Koin creates. It holds the context, registers the
 * model's receivers once the model is built (posted to the main thread, so subclasses are fully
 * constructed), and fires the cleanups handed to it when the owner it is registered with is
 * destroyed.
 */
open class ContextWrapperHolder(@JvmField val context: Context) : ContextWrapper(context) {

    /**
     * Copy-on-write, so a cleanup can be added from any thread while release copies the list.
     */
    private val cleanups = CopyOnWriteArrayList<Trigger>()

    init {
        // Posting waits until every subclass constructor and initialiser has finished. A direct
        // call would run overridden code on a half-built object.
        Handler(Looper.getMainLooper()).post { registerReceivers() }
    }

    /** Registers receivers and listeners; subclasses add theirs after calling super. */
    open fun registerReceivers() {}

    open fun onDestroy() {}

    open fun isPenSupported(): Boolean = true

    open fun isThirdPartyAvailable(): Boolean = false

    /** Ties this model to [owner]: its cleanups run when the owner is destroyed. */
    fun register(owner: LifecycleOwner) {
        // Each call adds a new observer, so every owner this is registered with triggers a release
        // when it is destroyed.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    /** Ties the pen state [model] to this holder: it is released with this one. */
    fun attachPenState(model: ContextWrapperHolder) = addCleanup { model.release() }

    /** [cleanup] fires when this model is released. */
    fun addCleanup(cleanup: Trigger) {
        cleanups.add(cleanup)
    }

    /** Fires the cleanups in the order they were added, then [onDestroy]. */
    fun release() {
        val fired = ArrayList(cleanups)
        // The list is cleared before any cleanup fires. A cleanup that calls release again finds
        // it empty, so no cleanup fires twice, but onDestroy can run again.
        cleanups.clear()
        fired.forEach { it.trigger() }
        onDestroy()
    }
}
