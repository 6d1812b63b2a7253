package helper

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment's string property kept in its arguments, under the property's name. */
class FragmentArgument : ReadWriteProperty<Fragment, String> {
    /**
     * A missing arguments bundle or key reads as the empty string, never null.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String =
        thisRef.arguments?.getString(property.name).orEmpty()

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String) {
        // The bundle is created and attached on the first write, so later reads find it.
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        args.putString(property.name, value)
    }
}
