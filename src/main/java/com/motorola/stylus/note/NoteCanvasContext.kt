package com.motorola.stylus.note

/**
 * What a layer draws for: the screen, a shared image or the note's thumbnail.
 */
enum class NoteCanvasContext {
    Draw,
    ShareImage,
    Thumbnail,
}
