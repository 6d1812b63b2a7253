/*
 * Idle handler that fills the composer pool up to poolLimit while holding the pool's lock. Each
 * new EditTextComposer is focusable, including in touch mode.
 */
package app.webview.pool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.MessageQueue;

import com.motorola.stylus.note.text.composer.EditTextComposer;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class EditorPoolFiller implements MessageQueue.IdleHandler {
    public final ComposerPool pool;

    public EditorPoolFiller(ComposerPool composerPool) {
        this.pool = composerPool;
    }

    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        ComposerPool composerPool = this.pool;
        Intrinsics.checkNotNullParameter(composerPool, "this$0");
        synchronized (composerPool.lock) {
            while (composerPool.pool.size() < composerPool.poolLimit) {
                ArrayList composers = composerPool.pool;
                Context context = composerPool.context;
                // The pool's context must be set before the queue goes idle; otherwise this throws
                // instead of building composers.
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                // MutableContextWrapper lets the composer's base context be replaced later with
                // setBaseContext.
                EditTextComposer editTextComposer = new EditTextComposer(new MutableContextWrapper(context));
                editTextComposer.setFocusable(true);
                editTextComposer.setFocusableInTouchMode(true);
                composers.add(editTextComposer);
            }
        }
        // Returning false removes this handler from the MessageQueue, so the pool is filled once
        // per registration.
        return false;
    }
}
