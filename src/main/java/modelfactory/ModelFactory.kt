package modelfactory

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** Makes a database open helper from its configuration, as AiUtils implements it. */
interface ModelFactory {
    /**
     * Returns a helper for the configuration's database; implementers choose how it is made.
     */
    fun createModel(params: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper
}
