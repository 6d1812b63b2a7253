/*
 * Handles each intent from the note channel as a suspend function object. Only while the view
 * model is still UNLOADED does it start StylusService with the saving action and launch loading of
 * the note header carried in "extra_note" in the view model's scope.
 */
package com.motorola.stylus.note

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.motorola.stylus.StylusService
import kotlinx.coroutines.launch
import app.settings.LogTags

class NoteChannelReceiver(
    private val viewModel: NoteViewModel
    ): suspend (Intent) -> Unit {

    override suspend fun invoke(intent: Intent) {
        Log.d("NoteViewModel", "noteChannel receive: $intent")
        // loading starts only once; a later intent means the screen is being recreated
        if (viewModel.state != NoteState.UNLOADED) {
            Log.d(LogTags.defaultTag(), "already loaded, now is recreating")
        } else {
            val application = viewModel.getApplication<Application>()
            application.startService(Intent(application, StylusService::class.java).apply {
                action = "com.motorola.stylus.action.START_SAVING_SERVICE"
            })
            viewModel.viewModelScope.launch {
                // Without a header the coroutine ends without loading, though the service has
                // already been started.
                viewModel.loadNoteForHeader(intent.getParcelableExtra<Note.Header>("extra_note") ?: return@launch, viewModel.savedStateHandle)
            }
        }
    }
}
