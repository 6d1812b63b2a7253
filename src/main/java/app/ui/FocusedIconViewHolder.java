/*
 * Holds the views a recycler item needs for its icon and its focused state, looked up once when
 * the holder is built.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.motorola.stylus.R;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

public final class FocusedIconViewHolder extends RecyclerView.ViewHolder {
    public final View iconView;
    public final View focusedBackground;
    public final View focusedBackgroundImage;

    public FocusedIconViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.icon_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // Takes the container's first child as the icon; an empty container makes
        // SequencesKt.first throw.
        this.iconView = (View)SequencesKt.first(ViewGroupKt.getChildren((ViewGroup)findViewById));
        View findViewById2 = view.findViewById(R.id.focused_bg);
        Intrinsics.checkNotNull(findViewById2);
        this.focusedBackground = findViewById2;
        // Unlike the focused background above, this lookup is not checked and may be null.
        this.focusedBackgroundImage = view.findViewById(R.id.focused_bg_image);
    }
}
