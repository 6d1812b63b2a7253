/*
 * Returning -1 when a has the larger modTime puts recently changed headers first; equal times give
 * 0.
 */
package com.motorola.stylus.note

/**
 * Orders note headers descending on modTime
 */
object ItemComparator : (Note.Header, Note.Header) -> Int {
    override fun invoke(a: Note.Header, b: Note.Header): Int {
        return if (a.modTime > b.modTime) {
            -1
        } else if (a.modTime < b.modTime) {
            1
        } else {
            0
        }
    }
}
