/*
 * Adapts a Kotlin Function1 that returns a Boolean to java.util.function.Predicate, with kind
 * choosing among branches that differ only in their checks. Every branch except kind 5 invokes the
 * function on the tested object and unboxes the Boolean, so a null result throws
 * NullPointerException.
 */
package com.motorola.aicore.sdk.propertygraphindex.schema.impl;

import app.doodle.DoodleController;

import com.motorola.stylus.note.checklist.ChecklistNote;

import kotlin.jvm.functions.Function1;

import java.util.function.Predicate;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchingPredicate implements Predicate {
    /**
     * Fixed at construction. Any value outside 1 through 7 falls to the default branch.
     */
    public final int kind;

    public final Function1 function;

    public SwitchingPredicate(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final boolean test(Object t) {
        int i = kind;
        Function1 function = this.function;
        // Kinds 1, 4, 6 and 7 and the default branch check that the function is non-null before
        // invoking it. Kinds 2 and 3 invoke it directly.
        switch (i) {
            // case 0 (NodeProxy.matchesFilter): NodeProxy is in no file and no caller builds kind 0.
            case 1:
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Boolean) function.invoke(t)).booleanValue();
            case 2:
                return ((Boolean) function.invoke(t)).booleanValue();
            case 3:
                return ((Boolean) function.invoke(t)).booleanValue();
            case 4:
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Boolean) function.invoke(t)).booleanValue();
            case 5:
                return ChecklistNote.Todo.testChild(function, t);
            case 6:
                KProperty[] kPropertyArr = DoodleController.delegatedProperties;
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Boolean) function.invoke(t)).booleanValue();
            case 7:
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Boolean) function.invoke(t)).booleanValue();
            default:
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Boolean) function.invoke(t)).booleanValue();
        }
    }

}
