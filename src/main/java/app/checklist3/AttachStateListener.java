/*
 * Hooks an EditorFocusHelper up to the RecyclerView's ViewTreeObserver, or unhooks it, following
 * the view's attach state. A mode 0 instance acts only on attach: it removes itself, then
 * registers the helper for global layout, global focus and window focus changes. An instance with
 * any other mode acts only on detach and removes those same three listeners. Because each instance
 * removes itself first, it runs at most once.
 */
package app.checklist3;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final EditorFocusHelper listener;
    public final RecyclerView recyclerView;

    /**
     * Selects the transition this instance handles: 0 means attach only, and any other value means
     * detach only.
     */
    public final int mode;

    public AttachStateListener(RecyclerView view, RecyclerView recyclerView, EditorFocusHelper listener, int mode) {
        this.mode = mode;
        this.view = view;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.mode) {
            case 0:
                // The listener unregisters before doing its work, so a later re-attach of the same
                // view does not add the helper a second time.
                this.view.removeOnAttachStateChangeListener(this);
                ViewTreeObserver viewTreeObserver = this.recyclerView.getViewTreeObserver();
                EditorFocusHelper editorFocusHelper = this.listener;
                viewTreeObserver.addOnGlobalLayoutListener(editorFocusHelper);
                viewTreeObserver.addOnGlobalFocusChangeListener(editorFocusHelper);
                viewTreeObserver.addOnWindowFocusChangeListener(editorFocusHelper);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (this.mode) {
            default:
                this.view.removeOnAttachStateChangeListener(this);
                ViewTreeObserver viewTreeObserver = this.recyclerView.getViewTreeObserver();
                EditorFocusHelper editorFocusHelper = this.listener;
                // Removal finds listeners by the object passed, so this must be the same helper
                // instance that the mode 0 branch registered.
                viewTreeObserver.removeOnGlobalLayoutListener(editorFocusHelper);
                viewTreeObserver.removeOnGlobalFocusChangeListener(editorFocusHelper);
                viewTreeObserver.removeOnWindowFocusChangeListener(editorFocusHelper);
                return;
            case 0:
                return;
        }
    }
}
