/*
 * Binds one audio item in a RecyclerView, showing its name, duration, a state icon and a progress
 * fill behind the row. itemId doubles as the item's createTime: updateVisibility and
 * updateProgress act only when the value passed equals itemId, and the end listener on
 * progressAnimator finds the audio in the AudioAdapter by the same id. updateProgress starts
 * progressAnimator, which raises the progress drawable's level from the elapsed fraction up to
 * 10000. When that ends on an item in state 6, the row returns to its finished look. Row and
 * delete clicks are forwarded to itemClick with the view id and itemId.
 */
package audionote.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.motorola.stylus.R
import com.motorola.stylus.note.audio.AudioNote

import kotlin.properties.Delegates

import swipe.AudioItemBinder

import util.dimen
import util.dimenPx

class AudioNoteViewHolder(view: View, private val itemClick: (Int, Long) -> Unit) :
    RecyclerView.ViewHolder(view),
    AudioItemBinder {

    private val playAudioName: AppCompatTextView = view.findViewById(R.id.play_audio_name)
    private val playDuration: AppCompatTextView = view.findViewById(R.id.play_duration)
    val playIndicator: AppCompatImageView = view.findViewById(R.id.play_indicator)
    val durationIndicator: AppCompatTextView = view.findViewById(R.id.durationIndicator)
    private val indicatorDurationRoot: ViewGroup = view.findViewById(R.id.indicatorDurationRoot)
    val contentRoot: ViewGroup = view.findViewById(R.id.content_root)
    private val swipeRoot: ViewGroup = view.findViewById(R.id.swipe_root)
    /**
     * Delegates.notNull throws if this is read before it is assigned; nothing in this class reads
     * it.
     */
    var textTransitionThreshold: Int by Delegates.notNull()

    /**
     * Uses the swipe container's laid-out width, which is 0 before layout.
     */
    override fun getSwipeWidth(): Float {
        return swipeRoot.width.toFloat()
    }

    /**
     * The progress fill is a rounded ShapeDrawable with dp_25 corners, handed to MeasureCoroutine
     * along with a paint (sp_16 text size, primary text color) and the dp_21 pixel size, then
     * tinted with the audio progress color.
     */
    val progressDrawable: MeasureCoroutine = run {
        val roundRadius =
            view.context.dimen(R.dimen.dp_25)
        MeasureCoroutine(
            Paint(
                Paint.ANTI_ALIAS_FLAG
            ).apply {
                textSize =
                    view.context.dimen(R.dimen.sp_16)
                color = view.context.getColor(R.color.textColorPrimary)
            },
            view.context.dimenPx(R.dimen.dp_21)
        ).apply {
            drawable = ShapeDrawable(
                RoundRectShape(
                    floatArrayOf(
                        roundRadius,
                        roundRadius,
                        roundRadius,
                        roundRadius,
                        roundRadius,
                        roundRadius,
                        roundRadius,
                        roundRadius
                    ),
                    null,
                    null
                )
            )
            setTint(
                view.context.getColor(R.color.color_audio_progress)
            )
        }
    }

    /**
     * Layer 1 of the bg_record layer list is replaced by the progress drawable. LayerDrawable
     * passes its level on to its layers, so setting recordBackground.level resets the fill too.
     */
    val recordBackground: LayerDrawable =
        (ContextCompat.getDrawable(view.context, R.drawable.bg_record)!! as LayerDrawable).also {
            it.setDrawable(1, progressDrawable)
        }

    /**
     * Pulses the indicator's alpha from 1 to 0.3 over each second. Because it repeats forever, the
     * end listener runs only when the animator is cancelled or ended, and it restores full
     * opacity.
     */
    val flickerAnimator: ValueAnimator =
        ValueAnimator.ofFloat(
            1f,
            0.3f
        ).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                playIndicator.alpha = it.animatedValue as Float
            }
            addListener(onEnd = {
                playIndicator.alpha = 1f
            })
            repeatCount = ValueAnimator.INFINITE
        }

    /**
     * Runs over the 0 to 10000 Drawable level scale; updateProgress replaces the start value and
     * the duration before each start.
     */
    val progressAnimator: ValueAnimator =
        ValueAnimator.ofInt(0, 10000).apply {
            interpolator =
                LinearInterpolator()
            addUpdateListener {
                progressDrawable.level = it.animatedValue as Int
            }
            // Also runs on cancel. It does nothing if the row is detached; otherwise it resets the
            // row only if the matching audio is in state 6: level 0, background reapplied, play
            // icon and duration text.
            addListener(onEnd = {
                if (!itemView.isAttachedToWindow) return@addListener
                val audio = (bindingAdapter as? AudioAdapter)?.items?.find {
                    it.createTime == itemId
                }
                if (audio != null && audio.state == 6) {
                    recordBackground.level = 0
                    contentRoot.background = recordBackground
                    updateIndicator(6)
                    playDuration.text = audio.getAudioDurationFormat()
                }
            })
        }

    /**
     * The listeners read itemId at click time, so a reused holder reports its current item.
     * updateVisibility receives itemId itself, so its id check passes and a new holder starts with
     * the duration indicator shown and the name and duration hidden.
     */
    init {
        val delete: AppCompatImageView = view.findViewById(R.id.delete)
        contentRoot.setOnClickListener {
            this@AudioNoteViewHolder.itemClick(
                R.id.content_root,
                itemId
            )
        }
        updateVisibility(itemId, true)
        delete.setOnClickListener {
            this@AudioNoteViewHolder.itemClick(
                R.id.delete,
                itemId
            )
        }
    }

    /**
     * Only states 1 and 6 change the views; any other state leaves whatever the previous binding
     * set.
     */
    fun bind(audio: AudioNote.Audio) {
        when (audio.state) {
            1 -> {
                updateIndicator(1)
                playAudioName.visibility = View.GONE
                playDuration.visibility = View.VISIBLE
                playDuration.text = audio.getAudioDurationFormat()
            }

            6 -> {
                contentRoot.background = recordBackground
                updateIndicator(6)
                playAudioName.visibility = View.VISIBLE
                playAudioName.text = audio.getAudioNameFormat(playAudioName.context)
                playDuration.visibility = View.VISIBLE
                playDuration.text = audio.getAudioDurationFormat()
            }
        }
    }

    /**
     * Calls for other items are ignored. With selecting true the duration indicator shows and the
     * name and duration text hide; with false it is the reverse.
     */
    fun updateVisibility(createTime: Long, selecting: Boolean) {
        if (createTime != itemId) {
            return
        }
        durationIndicator.visibility =
            if (selecting) View.VISIBLE else View.GONE
        playDuration.visibility =
            if (selecting.not()) View.VISIBLE else View.GONE
        playAudioName.visibility =
            if (selecting.not()) View.VISIBLE else View.GONE
    }

    /**
     * Runs the action on the next animation frame and drops it if the view was detached meanwhile.
     */
    fun runOnAnimation(action: () -> Unit) {
        itemView.postOnAnimation {
            if (!itemView.isAttachedToWindow) return@postOnAnimation
            action()
        }
    }

    // 1 shows the recording icon, 4 the suspend icon, 5 and 6 the play icon
    fun updateIndicator(state: Int) {
        // Any other state leaves the icon as it was. The recording icon gets dp_8 padding on every
        // side, and the other icons clear it.
        if (state == 1) {
            playIndicator.setImageResource(R.drawable.icon_recording)
            playIndicator.setImageTintList(
                ColorStateList.valueOf(
                    Color.parseColor("#b00020")
                )
            )
            val padding = itemView.context.dimenPx(R.dimen.dp_8)
            playIndicator.setPadding(padding, padding, padding, padding)
        }
        if (state == 5 ||
            state == 6
        ) {
            playIndicator.setImageResource(R.drawable.ic_play_circle_filled)
            playIndicator.setImageTintList(
                ColorStateList.valueOf(
                    playIndicator.context.getColor(
                        R.color.color_icon_play_bg
                    )
                )
            )
            playIndicator.setPadding(0, 0, 0, 0)
        }
        if (state == 4) {
            playIndicator.setImageResource(R.drawable.ic_suspended)
            playIndicator.setImageTintList(
                ColorStateList.valueOf(
                    playIndicator.context.getColor(
                        R.color.color_icon_play_bg
                    )
                )
            )
            playIndicator.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * progress is a createTime and is compared with itemId. State 1 uses a fixed 60000 ms duration
     * and shows the indicator row; state 4 hides it, resets the fill and uses the audio's own
     * duration. Any other state, or no matching audio, leaves the duration at 0 and nothing
     * starts.
     */
    fun updateProgress(progress: Long) {
        if (progress != itemId) {
            return
        }
        var duration = 0L
        val audio = (bindingAdapter as AudioAdapter?)?.items?.find {
            it.createTime == progress
        }
        if (audio != null) {
            if (audio.state == 1) {
                duration = 60000L
                indicatorDurationRoot.visibility = View.VISIBLE
                playDuration.visibility = View.GONE
            }
            if (audio.state == 4) {
                indicatorDurationRoot.visibility = View.GONE
                progressDrawable.reset()
                duration = audio.duration
            }
        }
        if (duration != 0L) {
            // The record background is attached at level 0 only when the row has none, so an
            // existing background is kept.
            if (contentRoot.background == null) {
                recordBackground.level = 0
                contentRoot.background = recordBackground
            }
            runOnAnimation {
                // itemId is used as the start time in milliseconds, so the fill resumes part way
                // through. With duration 60000 and 15000 ms elapsed, the level starts at 2500 and
                // runs for the remaining 45000 ms. Cancelling the flicker restores the indicator's
                // alpha through its end listener.
                val time = System.currentTimeMillis() - itemId
                val level = time / duration.toFloat() * 10000
                flickerAnimator.cancel()
                progressAnimator.setIntValues(level.toInt(), 10000)
                progressAnimator.setDuration((duration - time).coerceAtLeast(0L))
                progressAnimator.start()
            }
        }
    }
}
