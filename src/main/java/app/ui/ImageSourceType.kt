package app.ui

/**
 * Where an image sticky's picture came from: the photo album or a sketch turned into an image.
 * [value] is the code stored with the sticky.
 */
enum class ImageSourceType(@JvmField val value: Int) {
    /**
     * These codes are stored with stickies, so do not renumber or reuse them.
     */
    Album(0),
    BellaNix(1),
}
