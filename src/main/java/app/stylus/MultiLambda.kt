package app.stylus

import app.draw.DrawLayer
import com.motorola.stylus.note.NoteLayerOwner
import autoshape.TouchTrailHandler

/**
 * One lambda class serves three roles chosen by kind; kind values other than 0 and 1 all fall to
 * the DrawLayer branch.
 */
class MultiLambda(private val kind: Int) : Function1<Any, Any?> {
    override fun invoke(input: Any): Any? {
        return when (kind) {
            0 -> {
                val module = input as lh.a
                val rootScope = oh.a.e
                // single definition, also queued for eager creation when the module asks for it
                val singleDefinition =
                    hh.b(rootScope, SingletonService::class, DefinitionLambda.singletonDefinition, 1)
                val singleKey = com.bumptech.glide.d.O(singleDefinition.b, null, rootScope)
                val singleFactory = jh.d(singleDefinition)
                module.a(singleKey, singleFactory, false)
                // The factory is added to the eager list only when the module flag is set;
                // otherwise it is created on first lookup.
                if (module.a) {
                    module.b.add(singleFactory)
                }
                // The Pair is built and discarded; only the registration calls above have effects.
                Pair(module, singleFactory)
                // factory definition
                val factoryDefinition =
                    hh.b(rootScope, TouchTrailHandler::class, DefinitionLambda.factoryDefinition, 2)
                val factory = hh.d.o(
                    factoryDefinition,
                    module,
                    com.bumptech.glide.d.O(factoryDefinition.b, null, rootScope),
                    false
                )
                Pair(module, factory)
                // Registration works by side effect on the module, so this branch always returns
                // Unit.
                Unit
            }
            1 -> {
                val owner = input as NoteLayerOwner
                owner.getLayer()
            }
            else -> {
                val layer = input as DrawLayer
                layer.children
            }
        }
    }

    companion object {
        /**
         * Shared instances, so callers reuse one object per kind instead of allocating.
         */
        val moduleInit = MultiLambda(0)
        val layerProvider = MultiLambda(1)
        val pageProvider = MultiLambda(2)
    }
}
