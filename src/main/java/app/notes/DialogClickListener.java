/*
 * Reacts to a dialog button press for two different dialogs, chosen by kind. Kind 0 deletes a
 * category through the category manager's view model. Any other kind saves the state of a doodle
 * dialog's "not show again" check box. owner and argument hold what each branch needs and are cast
 * to that branch's types, so a mismatched pair fails with ClassCastException on click. The pressed
 * button index is ignored, so whichever button this listener is attached to performs the action.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.CategoryManagerActivity;

import app.doodle.DoodleController;
import kotlin.reflect.KProperty;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 means category deletion, and any other value means the
     * doodle preference.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public DialogClickListener(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                CategoryManagerActivity activity = (CategoryManagerActivity) owner;
                Category category = (Category) argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(category, "$category");
                int defaultIndex = CategoryManagerActivity.DEFAULT_INDEX;
                // The category deleted is the one captured when the listener was built, not one
                // looked up at click time.
                activity.getViewModel().deleteCategory(category);
                return;
            }
            default: {
                DoodleController controller = (DoodleController) owner;
                View view = (View) argument;
                KProperty[] properties = DoodleController.delegatedProperties;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(view, "$content");
                // argument is the dialog content view, and the check box is looked up inside it.
                // If that view lacks R.id.not_show_again, findViewById returns null and this line
                // throws.
                boolean checked = ((CheckBox) view.findViewById(R.id.not_show_again)).isChecked();
                // the "not show again" preference is the fifth delegated property
                KProperty property = DoodleController.delegatedProperties[4];
                Boolean value = checked;
                // The choice is stored through the delegate rather than a plain field, so it goes
                // wherever that delegate keeps its value.
                controller.notShowAgainDelegate.setValue(value, property);
                return;
            }
        }
    }
}
