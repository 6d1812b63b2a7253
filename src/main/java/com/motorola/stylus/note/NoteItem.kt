package com.motorola.stylus.note

/**
 * A note with its header, as the editors, the list and the storage handle it; each note type's
 * content class extends it.
 */
abstract class NoteItem : Note()
