/*
 * Supplies two Koin-style definition functions selected by kind: kind 0 prepares a configs folder
 * under the external cache directory, copies shape.conf and shape.hdb into it from assets when
 * they are absent, and returns a new AssetCopier. Any other kind builds a DoodleRenderer from the
 * application and the first injected parameter. The companion exposes one shared instance per kind
 * for Java callers.
 */
package app.stylus

import android.content.Context
import autoshape.ShapeTargetMarker
import app.doodle.DoodleController as GalnoliaDoodleTarget
import app.stylus.AppInitializer as DoodleRenderer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.context.GlobalContext
import org.koin.android.ext.koin.androidApplication
import java.io.File

class DefinitionLambda(
    val kind: Int,
) : (Scope, ParametersHolder) -> Any {
    /**
     * p1 is the resolving scope and p2 holds the parameters passed at injection; only the non-zero
     * branch reads p2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return when(kind) {
            0 -> {
                p1.androidApplication()
                val assetCopier = AssetCopier()
                val configDirPath = "${
                    GlobalContext.get().get<Context>().externalCacheDir?.path
                }/configs"
                val configsDir = File(configDirPath)
                if (!configsDir.exists()) {
                    configsDir.mkdirs()
                }
                // Each file is copied only when it is missing, so a copy already in the folder is
                // kept on later resolutions.
                if (!File(configDirPath, "shape.conf").exists()) {
                    AssetCopier.copyAsset(
                        GlobalContext.get().get<Context>(),
                        configDirPath,
                        "shape.conf",
                    )
                }
                if (!File(configDirPath, "shape.hdb").exists()) {
                    AssetCopier.copyAsset(
                        GlobalContext.get().get<Context>(),
                        configDirPath,
                        "shape.hdb",
                    )
                }
                assetCopier
            }

            else -> {
                // The first parameter must be a GalnoliaDoodleTarget; any other type makes the cast
                // throw ClassCastException.
                val params = p2.elementAt<ShapeTargetMarker>(0, ShapeTargetMarker::class)
                DoodleRenderer(p1.androidApplication(), params as GalnoliaDoodleTarget)
            }
        }
    }

    companion object {
        @JvmField
        val assetCopierDefinition = DefinitionLambda(0)

        @JvmField
        val doodleRendererDefinition = DefinitionLambda(1)
    }
}
