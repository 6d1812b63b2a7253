/*
 * Zero-argument factory over a DrawContainer whose result depends on variant: 0 resets the layer
 * and returns Unit, 1 binds the container to its layer, 3 wraps just the container in a
 * ParameterHolder, and any other value returns the hosting activity's draw settings.
 */
package app.draw

import binding.ContainerBinding
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.draw.DrawContainer
import injection.ParameterHolder
import kotlin.jvm.internal.Lambda
import util.findActivity

class DrawContainerFactory(val container: DrawContainer, val variant: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                container.layer.reset()
                return Unit
            }
            1 -> return ContainerBinding(container, container.layer)
            3 -> return ParameterHolder(listOfNotNull(container, null))
            else -> {
                val context = container.context
                // Throws if the container's context does not resolve to an activity.
                val activity = findActivity(context)!!
                return ((activity as DrawNoteActivity).noteModel() as NoteModel).drawSettings()
            }
        }
    }
}
