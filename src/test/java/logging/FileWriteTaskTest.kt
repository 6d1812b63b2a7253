/*
 * Checks how the metric log rolls over when the file is too large. The test writes an oversized
 * log, runs one write task, and checks two things. The old-log file must hold the whole previous
 * content, and the fresh log must hold a single line ending in the event name.
 */
package logging

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileWriteTaskTest {

    @Test
    fun aFullLogMovesAsideAndTheLineStartsANewOne() {
        val context = RuntimeEnvironment.getApplication()
        val log = File(context.filesDir, "metric_logs.txt")
        // Each character is one ASCII byte, so the length check below shows that all 300001 bytes
        // moved.
        log.writeText("x".repeat(300001))

        FileWriteTask(context, "PostEvent", null).invoke(null, null)

        assertEquals(300001L, File(context.filesDir, "metric_logs_old.txt").length())
        val lines = log.readLines()
        assertEquals(1, lines.size)
        // Only the ending is checked; whatever comes before the event name is left open.
        assertTrue(lines[0].endsWith(" PostEvent"))
    }
}
