/*
 * Grows the drawing canvas when content needs more height than the current page. If the value in
 * width exceeds the parent's pageHeight and no height update is pending, it stores that value as
 * the part's content and maximum height. It then marks an update pending and asks the parent to
 * resize to the owner's frame width with that height.
 */
package app.note.actions;



import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.draw.DrawLayerParent;



import kotlin.jvm.internal.Intrinsics;

public final class ResizeFrameCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Used as a height: compared with pageHeight and passed as the height argument of
     * resizeCanvas.
     */
    public final int width;
    public final AudioRecordingPart editor;

    public ResizeFrameCoroutine(int i, AudioRecordingPart audioRecordingPart, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.width = i;
        this.editor = audioRecordingPart;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ResizeFrameCoroutine resizeFrameCoroutineCreate = (ResizeFrameCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        resizeFrameCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResizeFrameCoroutine(this.width, this.editor, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecordingPart audioRecordingPart = this.editor;
        DrawLayerParent drawLayerParent = (DrawLayerParent) audioRecordingPart.layerParent;
        // With pageHeight 2000 and width 2400 and no pending update, the canvas grows to 2400; a
        // width of 1800, or any width while an update is pending, changes nothing.
        if (drawLayerParent.pageHeight < this.width && !audioRecordingPart.getNeedsHeightUpdate()) {
            audioRecordingPart.contentHeight = this.width;
            audioRecordingPart.maxContentHeight = this.width;
            // The pending flag is set before resizing, so a later run cannot resize again until
            // the flag is cleared.
            audioRecordingPart.setNeedsHeightUpdate(true);
            drawLayerParent.resizeCanvas(drawLayerParent.owner.getFrameWidth(), false, this.width);
        }
        return kotlin.Unit.INSTANCE;
    }
}
