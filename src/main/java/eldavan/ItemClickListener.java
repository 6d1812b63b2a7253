/*
 * Handles the two buttons of the category menu, chosen by kind. Kind 0 opens the new-category
 * dialog wired to an ActionHandler over the owner. Any other kind launches the category manager
 * screen with a shared-element transition from the menu's list.
 */
package eldavan;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.c1_2;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteManagerActivity;

import app.ai.helper.CoroutineBuilders;

import app.dialog.CategoryDialogs;

import androidx.appcompat.app.AlertDialog;

import app.stylus.ActionHandler;

import app.sync2.ContextWrapperHolder;

import kotlin.Lazy;

import android.app.ActivityOptions;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final NoteManagerMenuHelper owner;

    public ItemClickListener(NoteManagerMenuHelper noteManagerMenuHelper, int kind) {
        this.kind = kind;
        this.owner = noteManagerMenuHelper;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        NoteManagerMenuHelper noteManagerMenuHelper = this.owner;
        // Any nonzero kind takes this branch, not only 1.
        if (kind != 0) {
            // The target screen is found by this action string, and setPackage below limits the
            // match to the package of the activity's context.
            Intent intent = new Intent("com.motorola.stylus.category.manager");
            NoteManagerActivity activity = noteManagerMenuHelper.activity;
            String packageName;
            if (activity != null) {
                Context appContext;
                // The context is taken from whatever the activity object also is, checked as a
                // ContextWrapperHolder, a View, then either Fragment type, and otherwise the
                // activity itself. A null context leaves packageName null, and setPackage(null)
                // does not restrict the intent.
                if ((Object) activity instanceof ContextWrapperHolder) {
                    appContext = ((ContextWrapperHolder) (Object) activity).context;
                } else if ((Object) activity instanceof View) {
                    appContext = ((View) (Object) activity).getContext();
                } else if ((Object) activity instanceof androidx.fragment.app.Fragment) {
                    appContext = ((androidx.fragment.app.Fragment) (Object) activity).requireContext();
                } else if ((Object) activity instanceof Fragment) {
                    appContext = ((Fragment) (Object) activity).getContext();
                } else {
                    appContext = activity;
                }
                if (appContext != null) {
                    packageName = appContext.getPackageName();
                } else {
                    packageName = null;
                }
            } else {
                packageName = null;
            }
            // The drawer's recycler view inside the popup is the shared element, paired by the
            // name Classification with a view in the started screen.
            activity.startActivity(intent.setPackage(packageName),
                    ActivityOptions.makeSceneTransitionAnimation(activity,
                            noteManagerMenuHelper.popupView.findViewById(R.id.drawer_recycler_view),
                            "Classification").toBundle());
        } else {
            Lazy delegate = CategoryDialogs.categoryRepository$delegate;
            ActionHandler actionHandler = new ActionHandler(4, noteManagerMenuHelper);
            NoteManagerActivity activity = noteManagerMenuHelper.activity;
            AlertDialog dialog = CategoryDialogs.newCategoryDialog(activity, actionHandler);
            // The shown dialog is dismissed when the activity is destroyed.
            CoroutineBuilders.doOnDestroy(activity, new c1_2(9, dialog));
        }
    }
}
