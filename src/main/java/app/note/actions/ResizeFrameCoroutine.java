package app.note.actions;

import app.continuation.Continuation;
import app.core.CoroutineScope;
import app.coroutine.lambda.SuspendLambdaBase;
import app.draw.DrawLayerParent;
import kotlin.jvm.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.notes.Intrinsics;

/**
 * Coroutine body that grows the canvas once to a new height, when that height is larger than the
 * page.
 */
public final class ResizeFrameCoroutine extends SuspendLambdaBase implements Function2 {
    public final int width;
    public final AudioRecordingPart editor;

    /**
     * Despite its name, the width field is used only as a height.
     */
    public ResizeFrameCoroutine(int i, AudioRecordingPart audioRecordingPart, Continuation continuation) {
        super(2, continuation);
        this.width = i;
        this.editor = audioRecordingPart;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ResizeFrameCoroutine resizeFrameCoroutineCreate = (ResizeFrameCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resizeFrameCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResizeFrameCoroutine(this.width, this.editor, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(obj);
        AudioRecordingPart audioRecordingPart = this.editor;
        DrawLayerParent drawLayerParent = (DrawLayerParent) audioRecordingPart.drawParent;
        // needsHeightUpdate makes this a one-time grow: after the first resize, later calls do
        // nothing until the flag is cleared.
        if (drawLayerParent.pageHeight < this.width && !audioRecordingPart.needsHeightUpdate) {
            audioRecordingPart.contentHeight = this.width;
            audioRecordingPart.maxHeight = this.width;
            audioRecordingPart.needsHeightUpdate = true;
            // The frame width is kept and only the height changes to the requested value.
            drawLayerParent.resizeCanvas(drawLayerParent.owner.getFrameWidth(), false, this.width);
        }
        return Unit.INSTANCE;
    }
}
