/*
 * Adapts a Kotlin one-argument function to a java.util.function.Consumer. Each accepted item goes
 * either through DoodleSegment.invokeCallback or straight to the function, depending on the kind
 * fixed at construction.
 */
package app.stream;

import com.motorola.stylus.note.doodle.stroke.DoodleSegment;

import kotlin.jvm.functions.Function1;

import java.util.function.Consumer;

/**
 * Consumer that hands each item to a callback; {@code kind} selects which forwarding path is used.
 */
public final class DispatchingConsumer implements Consumer {
    public final int kind;

    public final Function1 callback;

    public DispatchingConsumer(int i, Function1 function1) {
        this.kind = i;
        this.callback = function1;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Function1 callback = this.callback;
        switch (i) {
            case 0:
                DoodleSegment.invokeCallback(callback, obj);
                return;
            // Kind 1 and every value other than 0 take the same direct path, calling the function
            // and discarding its return value.
            case 1:
                callback.invoke(obj);
                return;
            default:
                callback.invoke(obj);
                return;
        }
    }
}
