package app.seekbar

import android.widget.SeekBar

/** A seek bar listener made of the lambdas that its builder sets; an unset one does nothing. */
class SeekBarListenerBuilder : SeekBar.OnSeekBarChangeListener {
    var onProgressChanged: ((SeekBar, Int, Boolean) -> Unit)? = null

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        onProgressChanged?.invoke(seekBar, progress, fromUser)
    }

    /**
     * Touch start and stop are ignored; only progress changes reach the lambda.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
