/*
 * Caches the title text view of one popup row so binding can set its text without a lookup.
 * Construction throws if the row layout has no title view.
 */
package app.photo;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lenovo.lr.lrdda.R;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        View title = view.findViewById(R.id.title);
        Intrinsics.checkNotNull(title);
        this.titleView = (AppCompatTextView) title;
    }
}
