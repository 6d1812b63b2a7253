/*
 * Popup dismiss listener that launches a coroutine to refresh the editor's table menu. Mode 0
 * launches TableMenuRefreshJob, any other mode launches TableMenuRefreshJobAlt, and both run the
 * same updateTableMenu script.
 */
package app.note.actions;

import android.widget.PopupWindow;
import coroutine.CoroutineLauncher;
import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    /**
     * Chooses which of the two refresh jobs is launched on dismiss.
     */
    public final int mode;
    public final EditTextComposer composer;

    public PopupDismissHandler(EditTextComposer editTextComposer, int mode) {
        this.mode = mode;
        this.composer = editTextComposer;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
                // Fails fast if the composer is null, before any job is launched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.composer, "this$0");
                CoroutineLauncher.launch(new TableMenuRefreshJob(this.composer, null));
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.composer, "this$0");
                CoroutineLauncher.launch(new TableMenuRefreshJobAlt(this.composer, null));
                break;
        }
    }
}
