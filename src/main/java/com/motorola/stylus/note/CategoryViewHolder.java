/*
 * Holds a spinner row's title, icon and count views. They are looked up once when the holder is
 * created, so binding does not search the view tree again.
 */
package com.motorola.stylus.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView counts;
    public final ImageView image;
    public final TextView title;

    public CategoryViewHolder(View view) {
        super(view);
        // Each lookup is checked for null, so a layout missing the text, image or counts id fails
        // here with a NullPointerException rather than later during binding.
        View findViewById = view.findViewById(R.id.text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.title = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.image);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.image = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.counts);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.counts = (TextView) findViewById3;
    }
}
