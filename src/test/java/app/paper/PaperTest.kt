package app.paper

import android.graphics.drawable.LayerDrawable
import com.google.gson.GsonBuilder
import com.motorola.stylus.note.background.`Paper$Deserializer`
import com.motorola.stylus.note.background.`Paper$Serializer`
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaperTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(Paper::class.java, `Paper$Serializer`())
        .registerTypeAdapter(Paper::class.java, `Paper$Deserializer`())
        .create()

    @Test
    fun paperChangedIsSavedAndReadBackAndDrawn() {
        val paper = Paper()
        paper.copyFrom(Paper(PaperPattern.GRID, Colour.COLOR_4, true))
        val restored = gson.fromJson(gson.toJson(paper), Paper::class.java)
        assertEquals(paper, restored)
        val drawable = Paper.createPaperDrawable(restored, RuntimeEnvironment.getApplication())
        assertTrue(drawable is LayerDrawable)
    }

    @Test
    fun olderStoredFormsAreRead() {
        assertEquals(Paper(PaperPattern.LINE, Colour.COLOR_1, false), Paper("COLOR_YELLOW,LINE"))
        assertEquals(Paper(PaperPattern.DOT, Colour.COLOR_BLANK, true), Paper("#000000|dot"))
        assertEquals(Paper(PaperPattern.NONE, Colour.COLOR_BLANK, false), Paper("unknown"))
    }
}
