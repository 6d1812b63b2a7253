package app.paper

import android.graphics.Color

/**
 * The paper colours a note can take, each with its shade on light and on dark paper; [key] is the
 * name stored in a paper's string form.
 */
enum class Colour(val key: String, val lightColour: Int, val darkColour: Int) {
    /**
     * key is stored in a paper's string form. Changing it stops papers saved with the old key from
     * matching. Blank is white on light paper and black on dark paper.
     */
    COLOR_BLANK("blank", Color.WHITE, Color.BLACK),
    COLOR_0("c0", Color.rgb(0xFF, 0xF8, 0xD6), Color.rgb(0x3A, 0x35, 0x1E)),
    COLOR_1("c1", Color.rgb(0xFF, 0xEE, 0x99), Color.rgb(0x4A, 0x42, 0x18)),
    COLOR_2("c2", Color.rgb(0xDD, 0xF3, 0xDD), Color.rgb(0x1E, 0x3A, 0x22)),
    COLOR_3("c3", Color.rgb(0xD8, 0xEA, 0xFB), Color.rgb(0x1C, 0x2E, 0x42)),
    COLOR_4("c4", Color.rgb(0xFF, 0xDD, 0xB8), Color.rgb(0x4A, 0x2E, 0x14)),
    COLOR_5("c5", Color.rgb(0xE6, 0xE6, 0xE6), Color.rgb(0x2B, 0x2B, 0x2B)),
}
