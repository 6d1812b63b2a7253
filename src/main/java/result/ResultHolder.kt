package result

import androidx.activity.result.ActivityResultCallback

/**
 * Holds the callback of an activity result that is registered before the caller knows who takes
 * the result; listener.MultiplexCallback (kind 7) hands each result to the callback held then.
 */
class ResultHolder {
    /**
     * Null until a taker is set; each result goes to whatever is held when it arrives.
     */
    @JvmField
    var callback: ActivityResultCallback<*>? = null
}
