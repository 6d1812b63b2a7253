package app.widget

import android.widget.SeekBar
import app.seekbar.SeekBarListenerBuilder

/** Hears the seek bar's progress as it changes, by the user or by code. */
fun SeekBar.onProgressChanged(action: (Int) -> Unit) {
    // This replaces any earlier listener; the fromUser flag is dropped.
    setOnSeekBarChangeListener(SeekBarListenerBuilder().also { it.onProgressChanged = { _, progress, _ -> action(progress) } })
}
