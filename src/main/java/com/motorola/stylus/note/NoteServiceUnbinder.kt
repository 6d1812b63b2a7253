/*
 * Waits two seconds, then unbinds the note-saving service connection if the coroutine is still
 * active; any failure is ignored.
 */
package com.motorola.stylus.note

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.settings.Logger2

class NoteServiceUnbinder(val context: Context, val connection: NoteSavingHolder) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    delay(2000L)
    Logger2.log("NoteSavingServiceHelper", "unbindService")
    try {
      // The `!= false` test also unbinds when the context carries no Job at all.
      if (scope.coroutineContext[Job]?.isActive != false) {
        context.unbindService(connection.connection)
      }
    } catch (e: Throwable) {
      // failures while unbinding are ignored
    }
  }
}
