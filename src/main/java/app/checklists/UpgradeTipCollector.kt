package app.checklists

import com.motorola.stylus.fragment.checklists.CheckListsFragment

/** Each list of headers that the note repository publishes refreshes the checklists tab ([UpgradeTipLoader]). */
class UpgradeTipCollector(private val fragment: CheckListsFragment, continuation: Any?) : suspend (Any?) -> Unit {
    /**
     * The headers are not passed on; each emission only triggers onNotesLoaded.
     */
    override suspend fun invoke(headers: Any?) = fragment.onNotesLoaded()
}
