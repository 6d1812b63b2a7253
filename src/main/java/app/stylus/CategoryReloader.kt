/*
 * Reloads the category cache from the provider, recounts notes, then emits the fresh list on
 * changes.
 */
package app.stylus

class CategoryReloader(private val repository: CategoryRepository) {

    suspend fun reload() {
        repository.loadCategories()
        CategoryRepository.refreshCounts(repository)
        val categoryList = repository.getCategoryList()
        repository.changes.emit(categoryList)
    }
}
