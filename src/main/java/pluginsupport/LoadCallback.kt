package pluginsupport

import android.os.Bundle
import com.motorola.stylus.note.Note

/** Hands the header in the app's answer to "load checklist" (null when it has none) on. */
class LoadCallback(private val onLoaded: (Note.Header?) -> Unit) : (Bundle?) -> Unit {
    override fun invoke(answer: Bundle?) {
        // A null Bundle or a missing key_header both pass null on; this getParcelable overload
        // needs API 33.
        onLoaded(answer?.getParcelable("key_header", Note.Header::class.java))
    }
}
