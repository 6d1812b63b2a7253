/*
 * Holds the recordings of a note document's layer 11 and carries them to and from JSON under
 * "audio_list". The constructor turns each array entry into an AudioNote.Audio, onSaveToJson
 * writes them back in list order, and toJson wraps that in a new object. recycle hands each
 * recording's file, found by name in the given folder, to OldAudioExtra.
 */
package com.motorola.stylus.note.audio.my

import com.motorola.stylus.note.BasicInfo
import com.motorola.stylus.note.Extra
import com.motorola.stylus.note.NoteDocument
import com.motorola.stylus.note.audio.AudioNote
import com.motorola.stylus.note.audio.OldAudioExtra
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The audio layer (layer 11) of a note document: the recordings it holds, with their files'
 * paths. AudioNoteOps copies them into an audio note.
 */
class AudioLayerExtra(jsonObject: JSONObject? = null, info: BasicInfo? = null) : Extra {

    companion object {
        const val AUDIO_LIST = "audio_list"
        const val AUDIO_PATH = "path"
        const val AUDIO_DURATION = "duration"
        const val AUDIO_CREATE_TIME = "create_time"
        const val AUDIO_TRANSLATION = "translation"
    }

    val audios: MutableList<AudioNote.Audio> = ArrayList()

    init {
        val list = jsonObject?.optJSONArray(AUDIO_LIST)
        if (list != null) {
            for (i in 0 until list.length()) {
                // Entries that are not JSON objects are skipped, so the list can hold fewer
                // recordings than the array has entries.
                val item = list.optJSONObject(i) ?: continue
                // A missing path reads as an empty string and missing numbers as 0, while a
                // missing or empty translation becomes null.
                audios.add(
                    AudioNote.Audio(
                        path = item.optString(AUDIO_PATH),
                        duration = item.optLong(AUDIO_DURATION),
                        createTime = item.optLong(AUDIO_CREATE_TIME),
                        translation = item.optString(AUDIO_TRANSLATION, "").ifEmpty { null },
                    )
                )
            }
        }
    }

    override fun onSaveToJson(json: JSONObject, info: NoteDocument) {
        json.put(AUDIO_LIST, JSONArray().apply {
            for (audio in audios) {
                put(JSONObject().apply {
                    put(AUDIO_PATH, audio.path)
                    put(AUDIO_DURATION, audio.duration)
                    put(AUDIO_CREATE_TIME, audio.createTime)
                    // A null translation removes the key from the object, and the reader above
                    // then turns the missing key back into null.
                    put(AUDIO_TRANSLATION, audio.translation)
                })
            }
        })
    }

    override fun toJson(noteBasic: NoteDocument): JSONObject = JSONObject().also { onSaveToJson(it, noteBasic) }

    override fun getOwnerLayer(): Int = 11

    override fun isBlank(): Boolean = audios.isEmpty()

    override fun addToHistory(): Boolean = true

    override fun viewPortTransform(ratio: Float, vx: Int, vy: Int) {
    }

    // Each recording's transcription is canceled and its file deleted, as the audio extra does.
    override fun recycle(path: String) {
        // Only the file name of the stored path is kept and joined to the given folder, so
        // "old/audio_1.wav" with "/notes/n1" gives "/notes/n1/audio_1.wav".
        audios.forEach { OldAudioExtra(File(path, File(it.path.orEmpty()).name).path, "").recycle(path) }
    }
}
