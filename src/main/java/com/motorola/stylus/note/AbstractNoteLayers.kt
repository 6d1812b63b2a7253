package com.motorola.stylus.note

/**
 * The layers of a note view, as the editors name them: DraftSaver's layer list and loading, with
 * the background layer attached like any other.
 */
abstract class AbstractNoteLayers(layerOwner: NoteLayerOwner) : DraftSaver(layerOwner) {
    val layerOwners: List<NoteLayerOwner>
        get() = layers

    /**
     * The background owner goes through the same attach path as every other layer.
     */
    fun attachBackgroundOwner(owner: NoteLayerOwner) = onLayerAttached(owner)
}
