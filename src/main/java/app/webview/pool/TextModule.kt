package app.webview.pool

import org.koin.dsl.module

/**
 * The text part's Koin definitions: the one pool of editor WebViews.
 */
val textModule = module {
    // single: one ComposerPoolImpl is shared by every injection while the Koin app lives.
    single<ComposerPool> { ComposerPoolImpl() }
}
