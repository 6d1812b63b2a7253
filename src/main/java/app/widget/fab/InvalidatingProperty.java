/*
 * Backs a delegated numeric property of a checkbox view and redraws that view whenever the
 * property is assigned. The kind given at construction only chooses how the old and new values are
 * unboxed: kind 0 reads them as floats and every other kind reads them as ints. Each branch then
 * invalidates the view.
 */
package app.widget.fab;

import com.motorola.stylus.note.checklist.widget.CuteCheckbox;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import kotlin.properties.ObservableProperty;

public final class InvalidatingProperty extends ObservableProperty {
    public InvalidatingProperty(Number initialValue, CuteCheckbox view, int kind) {
        super(initialValue);
        this.kind = kind;
        this.view = view;
    }

    @Override
    protected final void afterChange(KProperty property, Object oldValue, Object newValue) {
        // afterChange runs after the new value is stored, so the redraw already sees it, and it
        // fires on every assignment, even when the value is unchanged.
        switch (this.kind) {
            case 0:
                // A null property reference throws here before any value is read.
                Intrinsics.checkNotNullParameter(property, "property");
                ((Number) newValue).floatValue();
                ((Number) oldValue).floatValue();
                this.view.invalidate();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(property, "property");
                ((Number) newValue).intValue();
                ((Number) oldValue).intValue();
                this.view.invalidate();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(property, "property");
                ((Number) newValue).intValue();
                ((Number) oldValue).intValue();
                this.view.invalidate();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(property, "property");
                ((Number) newValue).intValue();
                ((Number) oldValue).intValue();
                this.view.invalidate();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(property, "property");
                ((Number) newValue).intValue();
                ((Number) oldValue).intValue();
                this.view.invalidate();
                return;
            default:
                Intrinsics.checkNotNullParameter(property, "property");
                ((Number) newValue).intValue();
                ((Number) oldValue).intValue();
                this.view.invalidate();
                return;
        }
    }

    public final int kind;

    public final CuteCheckbox view;
}
