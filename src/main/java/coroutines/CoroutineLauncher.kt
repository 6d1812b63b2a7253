package coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Launches the app's own coroutines: work of the process that outlives any one screen. */
object CoroutineLauncher {
    /** The app's scope, on the main thread; one failing job doesn't cancel the others. */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Work starts on the main thread; blocking calls need the block to switch dispatcher.
     */
    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = appScope.launch(block = block)

    /**
     * Unlike appScope, this scope is cancelled when the owner is destroyed.
     */
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
