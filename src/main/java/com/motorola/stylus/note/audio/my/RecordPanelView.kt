package com.motorola.stylus.note.audio.my

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import audionote.ui.RecordPanelAnimatorCallback
import audionote.ui.RecordPanelUpdateListener
import com.motorola.stylus.R

/**
 * The panel shown while a recording runs: a bar that fills over the longest recording (an hour),
 * and a dot that blinks while the recording is not paused.
 */
class RecordPanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Levels run 0 to 10000, the ClipDrawable range: 0 shows none of the bar and 10000 shows all
     * of it.
     */
    val vProgress = ClipDrawable(ColorDrawable(context.getColor(R.color.color_audio_progress)), Gravity.START, ClipDrawable.HORIZONTAL)
    val vFlicker = View(context).apply { setBackgroundResource(R.drawable.icon_recording) }

    /**
     * Goes from 1 to 0.3 each second and repeats until flicker(false) cancels it.
     */
    private val flickerAnimator = ValueAnimator.ofFloat(1f, 0.3f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(RecordPanelUpdateListener(this@RecordPanelView, 1))
    }

    /**
     * One step per ClipDrawable level. It is linear so the bar grows at the same rate as recording
     * time.
     */
    private val progressAnimator = ValueAnimator.ofInt(0, 10000).apply {
        interpolator = LinearInterpolator()
        addUpdateListener(RecordPanelUpdateListener(this@RecordPanelView, 0))
        doOnStart(RecordPanelAnimatorCallback(this@RecordPanelView, 0))
        doOnEnd(RecordPanelAnimatorCallback(this@RecordPanelView, 1))
    }

    init {
        background = vProgress
        val size = resources.getDimensionPixelSize(R.dimen.dp_8)
        addView(vFlicker, LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.START))
    }

    fun flicker(on: Boolean) {
        if (on) {
            flickerAnimator.start()
        } else {
            flickerAnimator.cancel()
            // A cancelled blink can stop half-faded, so the dot is left fully visible while paused
            // or stopped.
            vFlicker.alpha = 1f
        }
    }

    /** Fills the bar from [elapsedMs] of a recording that may last [maxMs]. */
    fun start(elapsedMs: Long, maxMs: Long) {
        // maxMs must be positive (zero throws) and elapsedMs at most maxMs, or the duration is
        // negative and the animator rejects it. Example: 15 of 60 minutes starts at level 2500 and
        // runs 45 minutes.
        progressAnimator.setIntValues((elapsedMs * 10000 / maxMs).toInt(), 10000)
        progressAnimator.duration = maxMs - elapsedMs
        progressAnimator.start()
    }

    /** The recording's level (a sample's peak, 0 to 32767): the dot grows with it. */
    fun showLevel(amplitude: Int) {
        // Scale goes from 1 (silence) to 2 (full peak), so 16384 gives about 1.5. Values out of
        // range are clamped first.
        val scale = 1f + amplitude.coerceIn(0, 32767) / 32767f
        vFlicker.scaleX = scale
        vFlicker.scaleY = scale
    }

    fun pause() {
        progressAnimator.pause()
        flicker(false)
    }

    fun resume() {
        progressAnimator.resume()
        flicker(true)
    }

    fun stop() {
        // Cancelling also ends the animator, so the end callback runs here too.
        progressAnimator.cancel()
        flicker(false)
        // Empties the bar, which cancel() leaves at its last level.
        vProgress.level = 0
    }
}
