/*
 * Hooks child additions to an MRadioGroup. Each MRadioButton added straight to the group gets an
 * id if it lacks one, is wired to the group's buttonListener, and sets checkedId when already
 * checked. Every add and remove event, for any child, is then passed to previousListener if one is
 * set.
 */
package app.settings.widget;

import android.view.View;
import android.view.ViewGroup;

import com.motorola.stylus.settings.widget.MRadioButton;
import com.motorola.stylus.settings.widget.MRadioGroup;

public final class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public OnHierarchyChangeListener previousListener;
    public final MRadioGroup radioGroup;

    public RadioGroupHierarchyListener(MRadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override 
    public void onChildViewAdded(View view, View view2) {
        MRadioGroup mRadioGroup = this.radioGroup;
        if (view == mRadioGroup && (view2 instanceof MRadioButton)) {
            // -1 is View.NO_ID; a generated id lets checkedId refer to this button.
            if (view2.getId() == -1) {
                view2.setId(View.generateViewId());
            }
            MRadioButton mRadioButton = (MRadioButton) view2;
            mRadioButton.setParentListener(mRadioGroup.buttonListener);
            // If several checked buttons are added, checkedId ends as the id of the last one.
            if (mRadioButton.checked) {
                mRadioGroup.checkedId = mRadioButton.getId();
            }
        }
        OnHierarchyChangeListener onHierarchyChangeListener = this.previousListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(view, view2);
        }
    }

    @Override 
    public void onChildViewRemoved(View view, View view2) {
        if (view == this.radioGroup && (view2 instanceof MRadioButton)) {
        }
        OnHierarchyChangeListener onHierarchyChangeListener = this.previousListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(view, view2);
        }
    }
}
