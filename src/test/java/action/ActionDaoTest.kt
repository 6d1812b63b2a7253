package action

import com.motorola.stylus.note.checklist.db.ActionDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionDaoTest {
    @Test
    fun reminderActionIsStoredUpdatedAndDeletedByTodoId() = runBlocking {
        val dao = ActionDatabase.provider.getDatabase(RuntimeEnvironment.getApplication()).actionDao()
        dao.insert(Action(42L, "call back", 1L, 2L, 0L, 0L, 1))
        val stored = dao.actionById(42L).single()
        stored.notifyCounts++
        stored.actionContent = "call back now"
        dao.update(stored)

        val listed = dao.queryAllActions().first().single { it.actionId == 42L }
        assertEquals("call back now", listed.actionContent)
        assertEquals(2, listed.notifyCounts)

        dao.deleteByTodoId(42L)
        assertTrue(dao.actionById(42L).isEmpty())
        assertTrue(dao.getAll().none { it.actionId == 42L })
    }
}
