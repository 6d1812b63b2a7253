package app.stylus

import android.content.Context
import autoshape.ShapeTargetMarker
import com.motorola.stylus.GalnoliaDoodleTarget
import params.KoinParams
import scope.ContextProvider
import container.AppContainer
import support.androidApplication
import java.io.File

/**
 * A single class serves two dependency definitions, chosen by kind: 0 builds an AssetCopier, and
 * any other kind builds a DoodleRenderer.
 */
class DefinitionLambda(
    val kind: Int,
) : (ContextProvider, KoinParams) -> Any {
    override fun invoke(p1: ContextProvider, p2: KoinParams): Any {
        return when(kind) {
            0 -> {
                p1.androidApplication()
                val assetCopier = AssetCopier()
                // If externalCacheDir is null, the interpolation yields the literal text
                // "null/configs".
                val configDirPath = "${
                    AppContainer.current().koin.registry.resolve(
                        null,
                        Context::class,
                        null,
                    ).let { it as Context }.externalCacheDir?.path
                }/configs"
                val configsDir = File(configDirPath)
                // The directory is created first so that the asset copies below have a target.
                if (!configsDir.exists()) {
                    configsDir.mkdirs()
                }
                // Each asset is copied only when missing, so existing files, including edited
                // ones, are never overwritten.
                if (!File(configDirPath, "shape.conf").exists()) {
                    assetCopier.copyAsset(
                        AppContainer.current().koin.registry.resolve(
                            null,
                            Context::class,
                            null,
                        ).let { it as Context },
                        configDirPath,
                        "shape.conf",
                    )
                }
                if (!File(configDirPath, "shape.hdb").exists()) {
                    assetCopier.copyAsset(
                        AppContainer.current().koin.registry.resolve(
                            null,
                            Context::class,
                            null,
                        ).let { it as Context },
                        configDirPath,
                        "shape.hdb",
                    )
                }
                assetCopier
            }

            else -> {
                // The first parameter must be a GalnoliaDoodleTarget; any other type makes the cast
                // throw ClassCastException.
                val params = p2.get(0, ShapeTargetMarker::class)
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
