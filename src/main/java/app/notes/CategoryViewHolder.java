/*
 * Binds one category row of the navigation drawer: localized name, note count, icon, selection
 * highlight and click handling. A row's identity is either the category's negative type, for the
 * all-notes and uncategorized entries, or its position in the controller's category list. That
 * identity is compared with the controller's selected id.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.motorola.stylus.R;

import app.account.AppUtils;
import r8.ActionClickListener;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_FLAGS = 0;
    public final NavDrawerController owner;
    public final TextView nameView;
    public final TextView countView;
    public final AppCompatImageView imageView;

    public CategoryViewHolder(NavDrawerController navDrawerController, View view) {
        super(view);
        this.owner = navDrawerController;
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.countView = (TextView) view.findViewById(R.id.count);
        this.imageView = (AppCompatImageView) view.findViewById(com.lenovo.lr.lrdda.R.id.image);
    }

    public final void bind(Category category) {
        Intrinsics.checkNotNullParameter(category, "category");
        NavDrawerController navDrawerController = this.owner;
        // Built-in entries are identified by type, regular categories by list position
        Number num;
        // indexOf uses Category.equals, which ignores the count, so a category whose count changed
        // is still found; one not in the list gives -1. For example, the third regular category
        // gets 2 and all notes gets -100.
        if (!Intrinsics.areEqual(category, navDrawerController.allNotesCategory) && !Intrinsics.areEqual(category, navDrawerController.uncategorizedCategory)) {
            num = navDrawerController.categories.indexOf(category);
        } else {
            num = category.type;
        }
        View view = this.itemView;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        String displayName = category.getDisplayName(context, false);
        this.nameView.setText(displayName);
        String string = String.valueOf(category.count);
        this.countView.setText(string);
        AppCompatImageView imageView = this.imageView;
        Intrinsics.checkNotNullExpressionValue(imageView, "image");
        AppUtils.setCategoryIcon(category, imageView);
        // The row is highlighted when its identity equals the selected id, the same value the
        // click listener below receives.
        navDrawerController.applySelection(view, num.intValue() == navDrawerController.selectedCategoryId);
        view.setOnClickListener(new ActionClickListener(navDrawerController, category, num, 3));
    }
}
