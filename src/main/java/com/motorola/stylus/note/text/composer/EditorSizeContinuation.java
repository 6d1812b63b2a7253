package com.motorola.stylus.note.text.composer;

import core.UnitValue;

import coroutines.CoroutineContinuation;

import functions.TwoArgFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import app.settings.Logger2;

import runtime.RuntimeChecks;

import scope.ScopeHandle;

/**
 * Records the new editor height and logs the change from the old height.
 */
public final class EditorSizeContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final EditTextComposer composer;
    public final float $h;
    public final float $scale;
    public final EditTextComposer.EditorJavaScriptInterface jsInterface;
    public final float density;

    public EditorSizeContinuation(EditTextComposer composer, float h, float scale, EditTextComposer.EditorJavaScriptInterface jsInterface, float density, CoroutineContinuation completion) {
        super(2, completion);
        this.composer = composer;
        this.$h = h;
        this.$scale = scale;
        this.jsInterface = jsInterface;
        this.density = density;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RuntimeChecks.throwOnFailure($result);
        EditTextComposer composer = this.composer;
        float lastEditorHeight = composer.getLastEditorHeight();
        float h = this.$h;
        // The log shows old -> new height along with both scale factors.
        Logger2.debug("EditTextComposer",
                "onEditorSizeChanged h: " + lastEditorHeight + " -> " + h + "(" + this.$scale + " * " + this.jsInterface.scale + ")");
        // The callback is fetched but not used.
        composer.getCallback();
        composer.setLastEditorHeight(h);
        return UnitValue.INSTANCE;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation $completion) {
        return new EditorSizeContinuation(this.composer, this.$h, this.$scale, this.jsInterface, this.density, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((EditorSizeContinuation) this.create((ScopeHandle) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
