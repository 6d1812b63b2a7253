/*
 * Implements the pool's prepare hook by casting the view to EditTextComposer and checking the
 * context for null, with no further setup.
 */
package app.webview.pool;

import android.content.Context;
import android.view.View;

import com.motorola.stylus.note.text.composer.EditTextComposer;

import kotlin.jvm.internal.Intrinsics;

public final class ComposerPoolImpl extends ComposerPool {
    @Override // app.webview.pool.ComposerPool
    public final void prepare(Context context, View view) {
        EditTextComposer composer = (EditTextComposer) view;
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
