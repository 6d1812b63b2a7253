/*
 * Binds one category row in the note manager menu. It shows the name, count and icon, and attaches
 * a click listener that carries the owner, the category and a key that depends on whether the
 * category is one of the owner's fixed entries.
 */
package eldavan;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.motorola.stylus.R;

import app.account.AppUtils;

import r8.ActionClickListener;

import app.notes.Category;


public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public static final int defaultIndex = 0;
    public final NoteManagerMenuHelper owner;
    public final TextView nameView;
    public final TextView countView;
    public final AppCompatImageView imageView;

    public CategoryViewHolder(NoteManagerMenuHelper noteManagerMenuHelper, View view) {
        super(view);
        this.owner = noteManagerMenuHelper;
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.countView = (TextView) view.findViewById(R.id.count);
        this.imageView = (AppCompatImageView) view.findViewById(com.lenovo.lr.lrdda.R.id.image);
    }

    /**
     * Equality with the fixed entries uses Intrinsics.areEqual, which is equals. A regular
     * category absent from owner.items gets index -1. The key is boxed as an Integer for positions
     * (the third entry gives 2) but as a Long for fixed entries.
     */
    public final void bind(Category category) {
        NoteManagerMenuHelper noteManagerMenuHelper = this.owner;
        // The fixed entries are identified by their type, the others by their position.
        Number number = !Intrinsics.areEqual(category, noteManagerMenuHelper.allCategory)
                && !Intrinsics.areEqual(category, noteManagerMenuHelper.uncategorizedCategory)
                ? (Number) Integer.valueOf(noteManagerMenuHelper.items.indexOf(category))
                : Long.valueOf(category.type);
        View itemView = this.itemView;
        Context context = itemView.getContext();
        String displayName = category.getDisplayName(context, false);
        this.nameView.setText(displayName);
        String count = String.valueOf(category.count);
        this.countView.setText(count);
        AppUtils.setCategoryIcon(category, this.imageView);
        itemView.setOnClickListener(new ActionClickListener(noteManagerMenuHelper, category, number, 4));
    }
}
