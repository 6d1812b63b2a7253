/*
 * Holds the icon and remove button of one slot in the shortcut grid, each found once by id when
 * the row is created.
 */
package app.floatingmenu;

import android.view.View;

import com.motorola.stylus.R;
import com.motorola.stylus.floatingview.BubbleTextView;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class EditableAppViewHolder extends RecyclerView.ViewHolder {
    public final BubbleTextView iconView;

    /**
     * Set by FloatingMenuAdapter when the slot shows a shortcut. DragCallback drags, and drops
     * onto, only slots where it is true.
     */
    public boolean pinned;

    public final View removeView;

    public EditableAppViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.iconView = (BubbleTextView) findViewById;
        View findViewById2 = itemView.findViewById(com.motorola.stylus.R.id.remove);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.removeView = findViewById2;
    }
}
