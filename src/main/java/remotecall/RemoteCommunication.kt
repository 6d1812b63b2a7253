package remotecall

import android.os.Bundle
import com.motorola.stylus.note.Note
import pluginsupport.ChecklistCallback
import pluginsupport.LoadCallback

/** The checklist plug-in's calls to the app, through the host's remote channel. */
interface RemoteCommunication {
    /** Answers with the checklist headers and their category colours. */
    fun callLoadAllChecklists(callback: ChecklistCallback)

    /** Answers with the header of the checklist as the app has it now. */
    fun callLoadChecklist(header: Note.Header, callback: LoadCallback)

    /**
     * Hands the app the checklist in bundle to save; it takes no callback, so no answer comes
     * back.
     */
    fun callSaveChecklist(bundle: Bundle)
}
