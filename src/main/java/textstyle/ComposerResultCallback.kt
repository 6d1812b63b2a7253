package textstyle

import android.webkit.ValueCallback

/**
 * The page's answer to a composer script: kind 1 runs [action] once the content is set, any other
 * kind hands the answer to it.
 */
class ComposerResultCallback(private val action: Any, private val kind: Int) : ValueCallback<String> {
    @Suppress("UNCHECKED_CAST")
    override fun onReceiveValue(value: String?) {
        // The cast must match kind; a lambda of the other arity throws ClassCastException here.
        if (kind == 1) (action as () -> Any?).invoke() else (action as (String?) -> Any?).invoke(value)
    }
}
