/*
 * Checks that a property delegated to AiUtils(0) on a fragment, set twice, reads back the second
 * value rather than keeping the first.
 */
package app.ai.helper

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiUtilsTest {
    class TitledFragment : Fragment() {
        var title by AiUtils(0)
    }

    @Test
    fun aFragmentArgumentSetAgainReadsBackTheNewValue() {
        val fragment = TitledFragment()
        fragment.title = "first"
        fragment.title = "second"
        assertEquals("second", fragment.title)
    }
}
