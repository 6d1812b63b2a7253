/*
 * After a 5 ms delay, returns an edit composer to the shared ComposerPool, or releases it when the
 * pool is full, then launches an idle-recycle pass over the pool. Pool checks and changes happen
 * under pool.lock, so the size test and the add or remove stay together.
 */
package app.note.actions

import android.content.MutableContextWrapper
import coroutine.CoroutineLauncher
import app.webview.pool.ComposerPool
import org.koin.core.context.GlobalContext
import app.webview.pool.RecycleIdleCoroutine
import com.motorola.stylus.note.text.composer.EditTextComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ComposerPoolRecycler(private val composer: EditTextComposer) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(5L);
        val pool = GlobalContext.get().get<ComposerPool>()
        synchronized(pool.lock) {
            // With a poolLimit of 3 and two composers pooled, this one is cleaned and kept; with
            // three already pooled it is released.
            if (pool.pool.size < pool.poolLimit) {
                composer.cleanup()
                // A pooled composer is rebound to the application context
                val mutableContextWrapper = composer.context as MutableContextWrapper
                mutableContextWrapper.setBaseContext(pool.context)
                if (!pool.pool.contains(composer)) {
                    pool.pool.add(composer)
                }
            } else {
                pool.pool.remove(composer)
                composer.release()
            }
        }
        val impl = GlobalContext.get().get<ComposerPool>()
        CoroutineLauncher.launch { RecycleIdleCoroutine(impl).invoke() }
    }
}
