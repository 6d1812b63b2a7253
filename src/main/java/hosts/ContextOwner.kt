package hosts

import android.content.Context

/** Something that holds a context (app.checklist3.ViewLambda kind 10 takes the popup's context from it). */
interface ContextOwner {
    /**
     * Non-null by type, so an implementer must always have a context to return.
     */
    val context: Context
}
