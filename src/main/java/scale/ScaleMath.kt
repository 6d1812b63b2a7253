package scale

import android.graphics.Matrix

/** The zoom of a view's gesture state: its matrix's horizontal scale. */
object ScaleMath {
    private val values = FloatArray(9)

    @JvmStatic
    fun current(state: Matrix): Float = synchronized(values) {
        state.getValues(values)
        values[Matrix.MSCALE_X]
    }
}
