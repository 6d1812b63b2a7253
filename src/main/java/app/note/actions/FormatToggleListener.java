/*
 * One click listener class serves three text-style buttons, chosen by the id given at
 * construction: 0 for bold, 1 for italic, any other value for underline. Each click flips the
 * matching flag on the TextStyleMenuItem, repaints the button from the new flag, and then sends
 * the matching command to the editor script. EditorBridge.sendEvent overwrites these same flags
 * from editor events, so the next event replaces the local toggle with what the editor reports.
 */
package app.note.actions;

import android.view.View;

import com.motorola.stylus.note.text.composer.EditTextComposer;


public final class FormatToggleListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; set once in the constructor.
     */
    public final int $r8$classId;
    public final TextStyleMenuItem toolbar;
    public final AudioRecordingPart host;
    public FormatToggleListener(TextStyleMenuItem style, AudioRecordingPart host, int classId) {
        this.$r8$classId = classId;
        this.toolbar = style;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        final int r8$classId = this.$r8$classId;
        final AudioRecordingPart host = this.host;
        final TextStyleMenuItem toolbar = this.toolbar;
        switch (r8$classId) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toolbar, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$1");
                toolbar.boldActive = !toolbar.boldActive;
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                // The background is repainted from the flag after it is toggled, so the button
                // shows the new state before the script call is made.
                TextStyleMenuItem.applyItemBackground(view, toolbar.boldActive);
                host.getEditComposer().callScript("setBold", new Object[]{""}, null);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toolbar, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$1");
                toolbar.italicActive = !toolbar.italicActive;
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                TextStyleMenuItem.applyItemBackground(view, toolbar.italicActive);
                host.getEditComposer().callScript("setItalic", new Object[]{""}, null);
                return;
            // Every id other than 0 and 1, for example 2 or 7, falls into the underline branch.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toolbar, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$1");
                toolbar.underlineActive = !toolbar.underlineActive;
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                TextStyleMenuItem.applyItemBackground(view, toolbar.underlineActive);
                host.getEditComposer().callScript("setUnderline", new Object[]{""}, null);
        }
    }

}
