/*
 * Caches the anchor image and title text views of a list row so they can be bound without repeated
 * lookups. Each lookup is null-checked and cast in the constructor, so a row layout missing either
 * id fails as soon as the holder is built.
 */
package app.checklist4;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.motorola.stylus.R;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class AnchorTitleViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatImageView anchorView;

    public final TextView titleView;

    public AnchorTitleViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.anchor);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.anchorView = (AppCompatImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;
    }
}
