/*
 * Calls prepare on the edit composer after a 50 ms delay; the coroutine scope argument is unused.
 */
package app.note.actions

import com.motorola.stylus.note.text.composer.EditComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedComposerRefresh(private val composer: EditComposer) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(50L);
        composer.prepare();
    }
}
