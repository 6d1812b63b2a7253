package observer

import android.database.ContentObserver
import android.os.Handler
import app.stylus.CategoryRepository

/**
 * A content observer whose [kind] says what it refreshes: 3 reloads a [CategoryRepository]'s
 * categories with their note counts and publishes them.
 */
class ContentChangeObserver(handler: Handler, private val target: Any, private val kind: Int) :
    ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        when (kind) {
            3 -> {
                val repository = target as CategoryRepository
                // Reloads before counting, so the counts match the fresh list.
                repository.loadCategories()
                CategoryRepository.refreshCounts(repository)
                // tryEmit never suspends; it drops the update when the flow cannot take it.
                repository.changes.tryEmit(repository.getCategoryList())
            }
        }
    }
}
