package support

import app.settings.NoteRecorder

/** A flag stored in the app's preferences; see [NoteRecorder]. */
fun <T> setting(key: String, previewValue: T, defaultValue: T): NoteRecorder<T> =
    NoteRecorder(key, previewValue, defaultValue)
