package com.motorola.stylus.note

/**
 * A note whose content the layers of a note view load and export: the draw and merged notes.
 */
abstract class LoadParams : NoteItem()
