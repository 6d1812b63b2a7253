/*
 * Supplies Koin factory functions: each instance holds an integer code, and when Koin calls it
 * with a scope and parameters it builds one object chosen by that code and casts it to T. Codes 0
 * and 4 to 7 build from the Android application taken from the scope. Codes 1 to 3 read their
 * collaborators by position from the parameters. Every other code, 8 and 9 included, builds a
 * ContextProvider from the Android context.
 */
package app.di

import app.canvas.InsertMenuLayer
import app.draw.DrawLayerParent
import app.draw.DrawLayerParent2
import layer.NoteLayer
import app.settings2.StylusSettingsViewModel
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.ParentNoteLayer
import floatingview.FloatingViewManager
import floatingview.NoteActivityModel
import floatingview.StylusAppController
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The casts to T are unchecked because T is erased, so a wrong T fails only later, where the
 * result is used.
 */
@Suppress("UNCHECKED_CAST")
class ServiceDefinitions<out T : Any> constructor(
    val type: Int
) : Function2<Scope, ParametersHolder, T> {
    companion object {
        /**
         * The constants differ only in their code, and only that code picks the branch in invoke.
         */
        val TEXT_RECOGNITION = ServiceDefinitions<Any>(
            0
        )
        val SCANNER_NOTE = ServiceDefinitions<Any>(
            1
        )
        val NOTE_SYNC = ServiceDefinitions<Any>(
            2
        )
        val NOTE_SEARCH = ServiceDefinitions<Any>(
            3
        )
        val PREFERENCES = ServiceDefinitions<Any>(
            4
        )
        val MEDIA_STORE = ServiceDefinitions<Any>(
            5
        )
        val STORAGE = ServiceDefinitions<Any>(
            6
        )
        val DATABASE = ServiceDefinitions<Any>(
            7
        )
        val ANALYTICS = ServiceDefinitions<Any>(
            8
        )
        val CONTEXT_HELPER = ServiceDefinitions<Any>(
            9
        )
    }
    /**
     * Koin passes the definition scope and the parameters given where the object is requested.
     */
    override fun invoke(contextProvider: Scope, koinParams: ParametersHolder): T {
        when (type) {
            0 -> {
                val application = contextProvider.androidApplication()
                return TextRecognitionModel(application) as T
            }
            1 -> {
                // Parameters are read by position, so the caller must pass a NoteLayerOwner first
                // and a ParentNoteLayer second.
                val noteLayerOwner = koinParams.elementAt<NoteLayerOwner>(0, NoteLayerOwner::class)
                val paramType = koinParams.elementAt<ParentNoteLayer>(1, ParentNoteLayer::class)
                return DrawLayerParent(noteLayerOwner) as T
            }
            2 -> {
                val pairOwner = koinParams.elementAt<NoteLayerOwner>(0, NoteLayerOwner::class)
                // The order is the same as in case 1, but the second value must be a
                // DrawLayerParent2.
                val reecotgnise = koinParams.elementAt<DrawLayerParent2>(1, DrawLayerParent2::class)
                return InsertMenuLayer(pairOwner, reecotgnise) as T
            }
            3 -> {
                val noteLayerOwner = koinParams.elementAt<NoteLayerOwner>(0, NoteLayerOwner::class)
                val draw = koinParams.elementAt<DrawLayerParent2>(1, DrawLayerParent2::class)
                return NoteLayer(noteLayerOwner, draw) as T
            }
            4 -> {
                return FloatingViewManager(contextProvider.androidApplication()) as T
            }
            5 -> {
                return StylusSettingsViewModel(contextProvider.androidApplication()) as T
            }
            6 -> {
                val application = contextProvider.androidApplication()
                return StylusAppController(application) as T
            }
            7 -> {
                val application = contextProvider.androidApplication()
                return NoteActivityModel(application) as T
            }
        }
        // This is reached for codes 8 and 9 and for any code outside 0..7, because the when has no
        // else branch and every matched branch returns.
        val context = contextProvider.androidContext()
        return stylus.notification.ContextProvider(context) as T
    }
}
