package ui

/**
 * What a [com.motorola.stylus.note.audio.my.MutableFab] shows and does: its icon, the colour the
 * icon is tinted with, and the action a tap runs (none when null).
 */
class ButtonState(
    @JvmField val iconRes: Int,
    @JvmField val tintRes: Int,
    @JvmField val callback: Function0<*>?
)
