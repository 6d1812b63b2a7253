package og

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import textwatcher.TextChangeEvent

/**
 * View, resource and context helpers shared by dialogs and screens. (The Koin accessors that
 * callers reach through this name are org.koin.core.context.GlobalContext.)
 */
object AppContainer {

    /** The activity behind [context], unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        // The walk ends at the first base that is not a wrapper, so an application or service
        // context gives null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun inflate(context: Context, resId: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(resId, parent, attachToRoot)

    /**
     * With no parent, the layout's root loses its layout params until the caller adds the view to
     * a parent.
     */
    @JvmStatic
    fun inflateView(context: Context, resId: Int): View =
        LayoutInflater.from(context).inflate(resId, null, false)

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /** Installs a text watcher on [editText] that [init] sets up. */
    @JvmStatic
    fun setTextWatcher(editText: EditText, init: (TextChangeEvent) -> Unit) {
        val event = TextChangeEvent()
        // init runs before the watcher is added, so its callbacks are set before the first text
        // change.
        init(event)
        editText.addTextChangedListener(event)
    }

    /**
     * Only an editor comes back; nothing is stored until the caller applies or commits it.
     */
    @JvmStatic
    fun editPreferences(context: Context, name: String): SharedPreferences.Editor =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
}
