/*
 * A Function whose behaviour depends on type. Type 0 replaces any input with a new UndoRedoState;
 * every other type returns the input cast to Extra.
 */
package com.motorola.stylus.note;

import java.util.function.Function;

public final class ExtraMapper implements Function {
    public final int type;

    public ExtraMapper(int type) {
        this.type = type;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return new UndoRedoState(null, null, 7);
            default:
                return (Extra) obj;
        }
    }
}
