/*
 * On back press it ignores the callback argument and closes the image viewer in the given
 * fragment.
 */
package com.motorola.stylus.note.text

import androidx.activity.OnBackPressedCallback
import kotlin.jvm.internal.Lambda

class ImageViewerBackCallback(val fragment: TextNoteActivity.ImageViewerFragment) :
    Lambda<Unit>(1), Function1<OnBackPressedCallback, Unit> {
    override operator fun invoke(callback: OnBackPressedCallback) {
        fragment.closeViewer()
    }
}
