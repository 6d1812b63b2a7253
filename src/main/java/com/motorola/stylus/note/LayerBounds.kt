package com.motorola.stylus.note

/**
 * What the layer actions that a note view runs on each of its layers set (NoteLayer extends it):
 * RectUpdateAction hands each layer its new edges, FlagSetterAction its selected flag.
 */
interface LayerBounds {
    /** The edges are in pixels of the owner's frame. */
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int)

    /**
     * FlagSetterAction calls this on every layer of the view.
     */
    fun setSelected(selected: Boolean)
}
