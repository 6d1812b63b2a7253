/*
 * Handles clicks on the navigation drawer's menu entries, choosing the action by the mode given at
 * construction. Mode 0 opens the new-category dialog, 1 opens the category manager, 2 starts the
 * tutorial, and any other value opens note settings. Mode 1 and the default build implicit intents
 * by action name and restrict them to this app's package. They resolve the context through the
 * same wrapper, view and fragment checks. Every action runs from the controller's activity.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.c1_2;

import tutorial.TutorialKt;
import app.ai.helper.CoroutineBuilders;
import app.dialog.CategoryDialogs;
import androidx.appcompat.app.AlertDialog;
import app.stylus.ActionHandler;
import app.sync2.ContextWrapperHolder;
import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteManagerActivity;
import com.motorola.stylus.manager.TutorialActivity;
import ext.ContextExtKt;
import kotlin.Lazy;
import android.app.ActivityOptions;

public final class CategoryMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final NavDrawerController owner;

    /**
     * The mode is read on each click, so one class serves every menu entry.
     */
    public CategoryMenuClickListener(NavDrawerController navDrawerController, int i) {
        this.mode = i;
        this.owner = navDrawerController;
    }

    @Override
    public final void onClick(View view) {
        NavDrawerController navDrawerController = this.owner;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(navDrawerController, "this$0");
                Lazy lazy = CategoryDialogs.categoryRepository$delegate;
                // The dialog's result goes to a handler that wraps this controller.
                ActionHandler actionHandler = new ActionHandler(2, navDrawerController);
                NoteManagerActivity activity = navDrawerController.activity;
                // The dialog is created with the controller's activity as its owner.
                AlertDialog alertDialogBuilderNewCategoryDialog = CategoryDialogs.newCategoryDialog(activity, actionHandler);
                // The shown dialog is dismissed when the activity is destroyed.
                CoroutineBuilders.doOnDestroy(activity, new c1_2(9, alertDialogBuilderNewCategoryDialog));
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(navDrawerController, "this$0");
                // An implicit intent by action name; setting the package below keeps it inside
                // this app.
                Intent intent = new Intent("com.motorola.stylus.category.manager");
                String packageName = null;
                NoteManagerActivity activity2 = navDrawerController.activity;
                if (activity2 != null) {
                    // Resolve the underlying context to target this app's package
                    Context context;
                    // The context is unwrapped before the package name is read. This uses a
                    // holder's stored context, a view's or fragment's context, or otherwise the
                    // activity itself.
                    if ((Object) activity2 instanceof ContextWrapperHolder) {
                        context = ((ContextWrapperHolder) (Object) activity2).context;
                    } else if ((Object) activity2 instanceof View) {
                        context = ((View) (Object) activity2).getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    } else if ((Object) activity2 instanceof androidx.fragment.app.Fragment) {
                        context = ((androidx.fragment.app.Fragment) (Object) activity2).requireContext();
                    } else if ((Object) activity2 instanceof Fragment) {
                        context = ((Fragment) (Object) activity2).getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    } else {
                        context = activity2;
                    }
                    if (context != null) {
                        packageName = context.getPackageName();
                    }
                }
                // If no package could be resolved, setPackage receives null and the intent is not
                // limited to one package. The drawer's list view is the shared element of the
                // transition under the name Classification, and the started screen must use that
                // name to match it.
                activity2.startActivity(intent.setPackage(packageName),
                        ActivityOptions.makeSceneTransitionAnimation(activity2, activity2.findViewById(R.id.drawer_recycler_view), "Classification").toBundle());
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(navDrawerController, "this$0");
                Context context = navDrawerController.activity;
                // The tutorial pages are built from this context and handed to the tutorial screen
                // as the PAGE_BUILD extra.
                TitledPageBuild pageBuild2U = TutorialKt.createPageBuild(context);
                Intent intent2 = new Intent(context, TutorialActivity.class);
                intent2.putExtra("PAGE_BUILD", pageBuild2U);
                // A flag is added only when the context has no activity behind it.
                if (ContextExtKt.findActivity(context) == null) {
                    intent2.addFlags(268435456);
                }
                if (ContextExtKt.findActivity(context) == null) {
                    intent2.addFlags(268435456);
                }
                context.startActivity(intent2);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(navDrawerController, "this$0");
                Intent[] intentArr = new Intent[1];
                // Settings screen intent, restricted to this app's package the same way as the
                // category manager.
                Intent intent3 = new Intent("com.motorola.stylus.NOTE_SETTING");
                Context context2 = navDrawerController.activity;
                String packageName;
                if (context2 != null) {
                    Context context3;
                    if ((Object) context2 instanceof ContextWrapperHolder) {
                        context3 = ((ContextWrapperHolder) (Object) context2).context;
                    } else if ((Object) context2 instanceof View) {
                        context3 = ((View) (Object) context2).getContext();
                        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                    } else if ((Object) context2 instanceof androidx.fragment.app.Fragment) {
                        context3 = ((androidx.fragment.app.Fragment) (Object) context2).requireContext();
                    } else if ((Object) context2 instanceof Fragment) {
                        context3 = ((Fragment) (Object) context2).getContext();
                        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                    } else {
                        context3 = context2;
                    }
                    if (context3 != null) {
                        packageName = context3.getPackageName();
                    } else {
                        packageName = null;
                    }
                } else {
                    packageName = null;
                }
                intent3.setPackage(packageName);
                intentArr[0] = intent3;
                // The intent is sent as a one-element array through the start helper, with the raw
                // activity as context.
                com.bumptech.glide.StartActivities.startActivitiesSafely(context2, null, true, intentArr);
                return;
            }
        }
    }
}
