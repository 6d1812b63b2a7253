package floatingview

import android.util.Log

class FloatingViewCallback(
    private val controller: FloatingViewManager,
    private val type: Int,
) : (Any?) -> Unit {

    /**
     * Type 0 only logs and refreshes; any other type removes the views when z is true, else
     * refreshes.
     */
    fun onValueChanged(z: Boolean) {
        when (type) {
            0 -> {
                val str = "isMotoSpacesEnabled changed: $z"
                Log.d("FloatingViewManager", str)
                controller.updateFloatingViews()
            }
            else -> {
                if (z) {
                    controller.removeFloatViews(true)
                } else if (System.currentTimeMillis() - controller.lastDetachTime > 100L) {
                    controller.updateFloatingViews()
                }
            }
        }
    }

    override fun invoke(z: Any?) {
        when (type) {
            0 -> onValueChanged(z as Boolean)
            else -> onValueChanged(z as Boolean)
        }
    }
}
