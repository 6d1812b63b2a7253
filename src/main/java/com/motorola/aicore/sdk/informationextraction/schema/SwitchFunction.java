/*
 * Adapts a Kotlin one-argument function to java.util.function.Function for Java code that expects
 * the latter. The classId fixed at construction picks a branch in apply, and each branch invokes
 * the wrapped function once on the argument. Some branches also null-check the function and cast
 * the result to a known type, so a result of another type throws ClassCastException there.
 */
package com.motorola.aicore.sdk.informationextraction.schema;

import android.content.SharedPreferences;
import android.net.Uri;

import app.doodle.Renderer;

import com.motorola.stylus.note.doodle.stroke.DoodleSegment;
import com.motorola.stylus.settings.SpProvider;

import kotlin.jvm.functions.Function1;

import java.util.function.Function;
import java.util.stream.Stream;

import kotlin.jvm.internal.Intrinsics;

import app.settings2.MultiProcessPrefs;

import app.fendavia.PenSetting;

/* Shared Function implementation; classId selects which wrapped call is made */
public final class SwitchFunction implements Function {
    /**
     * Any int is accepted; ids without a case label fall to the default branch.
     */
    public final int classId;
    public final Function1 function;

    public SwitchFunction(int classId, Function1 function) {
        this.classId = classId;
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                // Ids 0 to 3 and 7 pass the result back untyped, like the default branch but
                // without its null check.
                return this.function.invoke(obj);
            case 1:
                return this.function.invoke(obj);
            case 2:
                return this.function.invoke(obj);
            case 3:
                return this.function.invoke(obj);
            // case 4 (NodeProxy.applyTransform): NodeProxy is in no file and no caller builds kind 4.
            case 5:
                // A null function fails at this check before the call, while the plain branches
                // fail only when invoke is reached.
                Function1 tmp0 = this.function;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                return (Stream) tmp0.invoke(obj);
            case 6:
                Function1 tmp02 = this.function;
                Intrinsics.checkNotNullParameter(tmp02, "$tmp0");
                return (Renderer) tmp02.invoke(obj);
            case 7:
                return this.function.invoke(obj);
            case 8:
                Function1 tmp03 = this.function;
                Uri uri = SpProvider.contentUri;
                Intrinsics.checkNotNullParameter(tmp03, "$tmp0");
                return (SharedPreferences) tmp03.invoke(obj);
            case 9:
                Function1 tmp04 = this.function;
                Intrinsics.checkNotNullParameter(tmp04, "$tmp0");
                return (SharedPreferences.OnSharedPreferenceChangeListener) tmp04.invoke(obj);
            case 10:
                Function1 tmp05 = this.function;
                Intrinsics.checkNotNullParameter(tmp05, "$tmp0");
                return (MultiProcessPrefs) tmp05.invoke(obj);
            case 11:
                Function1 tmp06 = this.function;
                Intrinsics.checkNotNullParameter(tmp06, "$tmp0");
                return (PenSetting) tmp06.invoke(obj);
            // An id of 4, a negative id or one above 11 lands here and returns the result with no
            // cast.
            default:
                Function1 tmp07 = this.function;
                Intrinsics.checkNotNullParameter(tmp07, "$tmp0");
                return tmp07.invoke(obj); // font.FontSize is in no file: the value goes uncast
        }
    }
}
