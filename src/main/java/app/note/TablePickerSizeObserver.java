package app.note;

import com.motorola.stylus.note.text.TablePicker;

/**
 * An observer for picker size; a changed size clears the picker's selection.
 */
public final class TablePickerSizeObserver extends kotlin.properties.ObservableProperty<Integer> {
    /**
     * Both branches act the same, so any mode value gives the same behavior.
     */
    public final int mode;
    public final TablePicker picker;

    /**
     * Constructor for the picker size observer.
     * @param initialValue the initial size value.
     * @param picker the table picker instance.
     * @param mode selects the handling branch.
     */
    public TablePickerSizeObserver(Integer initialValue, TablePicker picker, int mode) {
        super(initialValue);
        this.mode = mode;
        this.picker = picker;
    }

    /**
     * Runs after the size changes; an equal old and new value leaves the selection untouched.
     */
    @Override
    protected final void afterChange(kotlin.reflect.KProperty<?> property, Integer oldValue, Integer obj) {
        switch (mode) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
                int intValue = ((Number) oldValue).intValue();
                int intValue2 = ((Number) obj).intValue();
                if (intValue != intValue2) {
                    // Minus one means no cell is selected, and the old indexes may no longer fit
                    // the new size.
                    picker.setSelectedRow(-1);
                    picker.setSelectedCol(-1);
                    // Asks for a new layout so the cleared selection is redrawn.
                    picker.requestLayout();
                }
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
                int intValue3 = ((Number) oldValue).intValue();
                int intValue4 = ((Number) obj).intValue();
                if (intValue3 != intValue4) {
                    picker.setSelectedRow(-1);
                    picker.setSelectedCol(-1);
                    picker.requestLayout();
                }
                break;
            }
        }
    }
}
