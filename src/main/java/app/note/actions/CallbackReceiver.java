/*
 * Adapts a WebView script-result callback to a Kotlin function chosen by type. Types 0 and 1
 * ignore the returned string and call an optional no-argument function. Any other type hands the
 * string to a one-argument function.
 */
package app.note.actions;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class CallbackReceiver implements ValueCallback<String> {
    /**
     * Picks the branch in onReceiveValue; 0 and 1 behave identically.
     */
    public final int type;
    /**
     * A Function0 for types 0 and 1, where null is allowed, or a Function1 for other types; a type
     * that does not match the target fails with ClassCastException in onReceiveValue.
     */
    public final Object target;

    public CallbackReceiver(Object callbackHolder, int i10) {
        this.type = i10;
        this.target = callbackHolder;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        int i10 = this.type;
        Object callbackHolder = this.target;
        switch (i10) {
            case 0:
                Function0 animationCallback = (Function0) callbackHolder;
                String str = (String) obj;
                int i11 = EditTextComposer.DEFAULT_VALUE;
                // A null no-argument function is skipped, so the script result is simply dropped.
                if (animationCallback != null) {
                    animationCallback.invoke();
                }
                break;
            case 1:
                Function0 animationCallback2 = (Function0) callbackHolder;
                String str2 = (String) obj;
                int i12 = EditTextComposer.DEFAULT_VALUE;
                if (animationCallback2 != null) {
                    animationCallback2.invoke();
                }
                break;
            // Any other type passes the string to a kotlin.jvm.functions.Function1. A null result throws here instead
            // of reaching the callback.
            default:
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) callbackHolder;
                String str3 = (String) obj;
                int i13 = EditTextComposer.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function1, "$callback");
                Intrinsics.checkNotNull(str3);
                function1.invoke(str3);
                break;
        }
    }
}
