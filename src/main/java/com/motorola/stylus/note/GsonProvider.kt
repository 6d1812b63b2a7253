/*
 * Builds a single Gson on the first get() and returns that same instance on every later call.
 * Kotlin's default lazy is synchronized, so callers racing on first use still share one instance.
 */
package com.motorola.stylus.note

import android.graphics.Rect
import android.graphics.RectF
import app.paper.Paper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.motorola.stylus.note.background.`Paper$Deserializer`
import com.motorola.stylus.note.background.`Paper$Serializer`
import com.motorola.stylus.note.gsonutil.CharSequenceGsonAdapter
import com.motorola.stylus.note.gsonutil.RectFGsonAdapter
import com.motorola.stylus.note.gsonutil.RectGsonAdapter

/**
 * The Gson that reads and writes note files: only fields marked @Expose, with the adapters of the
 * note model's own types.
 */
object GsonProvider {
    /**
     * registerTypeAdapter matches exact types only, so the CharSequence adapter serves fields
     * declared as CharSequence, not String. Paper's serializer and deserializer are kept as the
     * write and read sides of one type.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(NoteType::class.java, NoteTypeGsonAdapter())
            .registerTypeAdapter(Note.Extra::class.java, Note.ExtraGsonAdapter())
            .registerTypeAdapter(Paper::class.java, `Paper$Serializer`())
            .registerTypeAdapter(Paper::class.java, `Paper$Deserializer`())
            .registerTypeAdapter(NoteSegment::class.java, SegmentDeserializer())
            .registerTypeAdapter(Rect::class.java, RectGsonAdapter())
            .registerTypeAdapter(RectF::class.java, RectFGsonAdapter())
            .registerTypeAdapter(CharSequence::class.java, CharSequenceGsonAdapter())
            .registerTypeAdapter(app.stream.DoodleLine::class.java, com.motorola.stylus.note.doodle.stroke.DoodleLineGsonAdapter())
            .create()
    }

    /**
     * JvmStatic lets Java call GsonProvider.get() without going through INSTANCE.
     */
    @JvmStatic
    fun get(): Gson = gson
}
