package com.motorola.stylus.note

/**
 * What takes a place in the note's frame; every note layer does (NoteLayer), and RectUpdateAction
 * hands the new edges to each layer through it.
 */
interface LayerBounds {
    /** The edges are in pixels of the owner's frame. */
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int)
}
