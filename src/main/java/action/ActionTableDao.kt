package action

import kotlinx.coroutines.flow.Flow

/**
 * The DAO of action_table as the Kotlin callers see it; ActionDao is its generated
 * implementation. An action's id is the id of the to-do it reminds of.
 */
interface ActionTableDao {
    /**
     * Room's Flow emits the full list again after every change to action_table.
     */
    fun queryAllActions(): Flow<List<Action>>

    suspend fun getAll(): List<Action>

    /**
     * The result is a list, which is empty when no row has the id.
     */
    suspend fun actionById(id: Long): List<Action>

    suspend fun insert(action: Action)

    suspend fun update(action: Action)

    suspend fun deleteById(actionId: Long)

    suspend fun deleteByTodoId(todoId: Long)
}
