/*
 * Coordinates a set of child note layers under one parent host. Layers register through
 * onLayerAttached, which drops their type from the pending list; once the list is empty, it sorts
 * the layers by type and calls owner.save(). Loading depends on that: loadLayersWithHeader polls
 * until nothing is pending, and loadData waits for a positive frame size, runs onLayersAdded,
 * queries every layer on the IO dispatcher, then marks the state loaded and notifies layers that
 * are hosts. Edits, transforms, blank checks and item lists are forwarded to each layer. `lock`
 * guards changes to the layer list, `pendingLock` guards the pending types, and `released` stops
 * loads that have not begun.
 */
package com.motorola.stylus.note

import android.graphics.Point
import android.graphics.RectF
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import app.settings.LogTags
import app.settings.Logger2
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.account.AppUtils
import listener.MultiplexCallback
import com.motorola.stylus.note.NoteContent as NoteEntity
import com.motorola.stylus.note.NoteSegment as NoteAction

abstract class DraftSaver(layerOwner: NoteLayerOwner): NoteHost(layerOwner, 0) {
    /**
     * Holds both the hex and decimal identity hash, so log lines from separate instances can be
     * told apart.
     */
    val tag: String = "${javaClass.simpleName}@${hashCode().toString(16)}, @${hashCode()}"
    val lock = Any()
    // 0: not loaded, 1: loading, 2: loaded
    val loadState = AtomicInteger(0)
    /**
     * Serializes render(): a caller arriving while it is set polls every 10 ms until the running
     * call clears it.
     */
    val rendering = AtomicBoolean(false)
    /**
     * Incremented once per finished loadData, after loadState becomes 2.
     */
    val loadCount = AtomicInteger(0)
    val layers = ArrayList<NoteLayerOwner>()
    val pendingLock = Any()
    val attachedLayers = Collections.synchronizedList<NoteLayerOwner>(arrayListOf())
    /**
     * Layer types still expected; loads poll it until onLayerAttached has emptied it.
     */
    val pendingLayerIds = ArrayList<Int>(supportedTypes)
    val released = AtomicBoolean(false)

    /** The layer types this parent takes, each attached once before the note loads. */
    abstract val supportedTypes: List<Int>

    /** The note is closed: a load that has not started yet won't. */
    override fun release() {
        released.set(true)
    }

    fun isLoaded(): Boolean {
        return loadState.get() == 2
    }

    /**
     * Joins the layers' item lists in layer order and skips a layer that returns null, e.g. [a,
     * b], null, [c] gives [a, b, c].
     */
    override fun getItems(): List<Any?> {
        return ArrayList<List<Any?>>().apply {
            layers.forEach { layerOwner ->
                layerOwner.layer.getItems()?.let {
                    add(it)
                }
            }
        }.flatten()
    }

    override fun applyAction(noteAction: NoteAction?) {
        synchronized(lock) {
            layers.forEach { it.layer.applyAction(noteAction) }
        }
    }

    override fun applyTransform(noteAction: NoteAction?, immediate: Boolean) {
        synchronized(lock) {
            layers.forEach { it.layer.applyTransform(noteAction, immediate) }
        }
    }

    open suspend fun render() {
        if (rendering.get()) Log.d(tag, "under rendering, wait...")
        while (rendering.get()) {
            delay(10)
        }
        rendering.set(true)
        measureLayers()
        rendering.set(false)
    }

    override fun isBlank(): Boolean {
        synchronized(lock) {
            return layers.all { it.layer.isBlank }
        }
    }

    override suspend fun loadNoteForHeader(header: Note.Header, cache: SavedStateHandle) {
        loadLayersWithHeader(header, cache)
    }

    suspend fun loadLayersWithHeader(header: Note.Header, cache: SavedStateHandle) {
        // Only a load in progress or a released note stops this; a state of 2 does not, so a
        // loaded note can be loaded again.
        if (loadState.get() == 1 || released.get()) {
            Logger2.d(tag, "data is under loading!")
        } else {
            // wait until every expected layer has been attached
            while (synchronized(pendingLock) { pendingLayerIds.isNotEmpty() }) {
                Logger2.log(tag, "delay to load data for unattached layers")
                delay(10)
            }
            // Marked as loading only after every expected layer is attached.
            loadState.set(1)
            layers.forEach { layer ->
                layer.layer.loadNoteForHeader(header, cache)
            }
        }
    }

    suspend fun loadAllLayers(requestParams: NoteEntity, cache: SavedStateHandle) {
        // The content is scaled to the owner's frame width before any layer queries it.
        requestParams.scaleTo(owner.frameWidth, MultiplexCallback(14, requestParams))
        if (!released.get()) {
            val header = requestParams.header
            // The recorder gets the extraction directory only when the note is not released and
            // the header names one.
            if (header != null && header.extractedDir != null) {
                (this.owner.noteRecorder as HistoryRecorder).extractDir = requestParams.header?.extractedDir!!
            }
        }
        Log.d(tag, "start loadData for all layers...")
        withContext(Dispatchers.IO) {
            // The list is copied under lock, so each layer is queried in turn without holding the
            // lock during IO.
            synchronized(lock) { layers.toList() }.forEach { layer ->
                layer.layer.queryNote(requestParams, cache)
            }
        }
    }

    suspend fun loadData(requestParams: LoadParams, cache: SavedStateHandle) {
        val params = requestParams as NoteEntity
        Logger2.log(tag, "start to load data!")
        // The key is per subclass. The first call finds no value and treats it as false, then
        // stores true, so a later call on the same handle takes the saved-data path.
        val key = "${javaClass.simpleName}_has_saved_doodle"
        val saveState = cache.get<Boolean>(key) ?: false
        cache[key] = true
        if (saveState) {
            Log.d(LogTags.defaultTag(), "$this hasSavedData, save recorder's data into note")
            // On the saved-data path, recorder data is attached for each layer, and the recorder's
            // done history is then cleared if there are layers.
            AppUtils.forEachLayerSuspend(this, RecorderAttachSuspend(this as AbstractNoteLayers, params))
            if (layers.size > 0) {
                (this.owner.noteRecorder as HistoryRecorder).history.done.clear()
            }
        }
        owner.run {
            // Polls every 1 ms until both frame sizes are positive, which onLayersAdded relies on.
            if (frameWidth <= 0 || frameHeight <= 0) {
                Logger2.log(tag, "wait for sizeChange, frameWidth/frameHeight: $frameWidth/$frameHeight")
                do {
                    delay(1)
                } while (frameWidth <= 0 || frameHeight <= 0)
            }
            Logger2.log(tag, "frameWidth/frameHeight: $frameWidth/$frameHeight")
        }

        onLayersAdded(params)
        if (!released.get()) {
            loadAllLayers(params, cache)
        }
        // Set to loaded even when release skipped the layer queries.
        loadState.set(2)
        loadCount.incrementAndGet()
        Logger2.log(tag, "all layers loadData completed!")
        coroutineScope {
            layers.forEach {
                (it.layer as? NoteHost)?.onAllDataLoaded()
            }
        }
    }

    /** The content is in and the frame has its size: the parent fits its page to the content. */
    open suspend fun onLayersAdded(content: NoteEntity) {
    }

    open suspend fun measureLayers() {
        layers.forEach {
            val v = it.layer
            val bounds = RectF(0f, 0f, v.contentWidth.toFloat(), v.contentHeight.toFloat())
        }
    }

    /**
     * Every layer exports into the same file in layer order; the returned point is always (0, 0).
     */
    open suspend fun exportLayers(requestParams: NoteEntity, file: File): Point {
        this.layers.forEach {
            it.layer.exportNoteToFile(requestParams, file)
        }
        return Point()
    }

    fun onLayerAttached(layerOwner: NoteLayerOwner) {
        synchronized(lock) { layers.removeIf { it == layerOwner } }
        if (layers.contains(layerOwner)) return
        // A type outside supportedTypes throws IllegalStateException through error().
        if (!supportedTypes.contains(layerOwner.layer.layerType)) {
            error("unexpected child $layerOwner attached!")
        }
        synchronized(lock) { layers.add(layerOwner) }
        synchronized(pendingLock) {
            // Removes one matching type entry per attach. E.g. pending [1, 15]: attaching type 1
            // leaves [15], which the next step drops, so the list empties and save runs.
            pendingLayerIds.remove(layerOwner.layer.layerType)
            // a lone pending layer 15 is not waited for
            if (pendingLayerIds.size == 1 && pendingLayerIds[0] == 15) {
                pendingLayerIds.remove(15)
            }
            if (pendingLayerIds.isEmpty()) {
                Logger2.log(tag, "onAllLayersAttached")
                if (layers.size > 1) {
                    // Sorting makes the layer order follow layer type rather than attach order.
                    synchronized(lock) { layers.sortWith(compareBy { it.layer.layerType }) }
                }
                owner.save()
            }
        }
    }
}
