/*
 * Bundles three unrelated single-argument callbacks into one Function1 and picks the behaviour by
 * the kind fixed at construction; the companion keeps one shared instance per kind.
 */
package app.stylus

import app.draw.DrawLayer
import com.motorola.stylus.note.NoteLayerOwner
import autoshape.TouchTrailHandler
import org.koin.core.module.Module

class MultiLambda(private val kind: Int) : Function1<Any, Any?> {
    override fun invoke(input: Any): Any? {
        return when (kind) {
            0 -> {
                val module = input as Module
                // single definition, also queued for eager creation when the module asks for it
                module.single { params -> DefinitionLambda.assetCopierDefinition(this, params) as AssetCopier }
                // factory definition
                module.factory { params -> DefinitionLambda.doodleRendererDefinition(this, params) as TouchTrailHandler }
                // Kind 0 works only through its side effects on the module, so it returns Unit.
                Unit
            }
            1 -> {
                val owner = input as NoteLayerOwner
                owner.getLayer()
            }
            else -> {
                // Every kind other than 0 and 1 lands here, so the pageProvider instance returns
                // the layer's children.
                val layer = input as DrawLayer
                layer.children
            }
        }
    }

    companion object {
        @JvmField val moduleInit = MultiLambda(0)
        val layerProvider = MultiLambda(1)
        val pageProvider = MultiLambda(2)
    }
}
