package com.motorola.stylus.note

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/**
 * The body of [NoteViewModel.loadStateFlow]: waits while the note is loading (the view model's
 * state is a plain field, so it is read again every 50 ms), then emits the state it reached.
 */
class LoadStateWatcher(private val viewModel: NoteViewModel, continuation: Continuation<*>?) :
    suspend (FlowCollector<NoteState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NoteState>) {
        // A note that never leaves LOADING keeps this waiting until cancelled; delay is where
        // cancellation happens.
        while (viewModel.state == NoteState.LOADING) {
            delay(50)
        }
        // Emits a single state, then the flow completes.
        collector.emit(viewModel.state)
    }
}

/** Runs the view model's discard once its note has loaded ([NoteViewModel.discard]). */
class DiscardAfterLoad(private val discard: () -> Any?, continuation: Continuation<*>?) :
    suspend (NoteState) -> Unit {
    override suspend fun invoke(state: NoteState) {
        // The state passed in is ignored; discard runs whatever state the load reached.
        discard()
    }
}
