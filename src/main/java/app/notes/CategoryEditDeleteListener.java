/*
 * Handles the edit and delete buttons of one category row in the category manager. Which action
 * runs is fixed by the constructor that built the listener. Editing reopens the name-and-color
 * dialog. Deleting either removes an empty category at once or asks first. Each path keeps its
 * dialog in an activity field, so a repeated click closes the old dialog before showing a new one.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.view.View;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.CategoryManagerActivity;

import app.dialog.CategoryDialogs;
import app.dialog.NameIndexCallback;
import kotlin.Lazy;

public final class CategoryEditDeleteListener implements View.OnClickListener {
    public final int mode;
    public final CategoryManagerActivity activity;
    public final Category category;

    /**
     * Activity-first argument order selects mode 0, the edit action.
     */
    public CategoryEditDeleteListener(CategoryManagerActivity categoryManagerActivity, Category category) {
        this.mode = 0;
        this.activity = categoryManagerActivity;
        this.category = category;
    }

    /**
     * Category-first argument order selects mode 1, the delete action.
     */
    public CategoryEditDeleteListener(Category category, CategoryManagerActivity categoryManagerActivity) {
        this.mode = 1;
        this.category = category;
        this.activity = categoryManagerActivity;
    }

    @Override
    public final void onClick(View view) {
        CategoryManagerActivity categoryManagerActivity = this.activity;
        Category category = this.category;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(categoryManagerActivity, "this$0");
                Intrinsics.checkNotNullParameter(category, "$category");
                Dialog dialog = categoryManagerActivity.firstDialog;
                // Closing the previous edit dialog means only one stays open when the button is
                // tapped again.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Lazy lazy = CategoryDialogs.categoryRepository$delegate;
                RequestTransform requestTransform = new RequestTransform(categoryManagerActivity, 0, category);
                NameIndexCallback nameIndexCallback = new NameIndexCallback(1, requestTransform);
                // The dialog starts with the category's current name and color, and its result
                // goes to the callback built just above for this category.
                categoryManagerActivity.firstDialog = CategoryDialogs.buildCategoryDialog(categoryManagerActivity, R.string.dialog_title_edit_category, category.name, category.color, nameIndexCallback);
                break;
            default:
                Intrinsics.checkNotNullParameter(category, "$category");
                Intrinsics.checkNotNullParameter(categoryManagerActivity, "this$0");
                // Empty categories are deleted right away, others need confirmation
                if (category.count == 0) {
                    int i = CategoryManagerActivity.DEFAULT_VALUE;
                    categoryManagerActivity.getViewModel().deleteCategory(category);
                    break;
                } else {
                    Dialog dialog2 = categoryManagerActivity.secondDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(categoryManagerActivity);
                    dialogBuilder.setCancelable(true);
                    // The confirmation message names the category. Only the positive button acts;
                    // cancel just closes the dialog.
                    dialogBuilder.setMessage(categoryManagerActivity.getString(R.string.dialog_delete_category_msg, category.name));
                    // Deletion itself happens in the listener attached to the positive button,
                    // built with this activity and category.
                    dialogBuilder.setPositiveButton(R.string.dialog_button_delete, new DialogClickListener(categoryManagerActivity, 0, category));
                    dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                    categoryManagerActivity.secondDialog = dialogBuilder.show();
                    break;
                }
        }
    }
}
