/*
 * Coroutine body that applies one shape recognition result to the drawing. It takes the oldest
 * RecognizeTarget from the owner's pendingSegments, logs when AutoShape debug is on, and gives
 * haptic feedback for any target found. For a recognized type it prepares a renderer for replaced
 * doodles in shape mode, turns the first line of the result into DoodlePoints stamped with the
 * target's time, and hands them to TouchTrailHandler.updateTrailRenderer for that target's id.
 * invokeSuspend never suspends, so invoke runs the whole body at once.
 */
package autoshape;

import app.doodle.DoodleController;
import app.doodle.NoteDataSource;
import app.doodle.Renderer;
import app.doodle.RendererInfo;

import app.settings.LineType;
import app.settings.Logger2;

import app.stream.DoodlePoint;

import app.stylus.FeatureFlags;

import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionPoint;
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult;
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.view.HapticFeedbackConstants;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ShapeReplaceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TouchTrailHandler owner;
    public final ShapeRecognitionResult result;

    public ShapeReplaceCoroutine(TouchTrailHandler touchTrailHandler, ShapeRecognitionResult shapeRecognitionResult, Continuation continuation) {
        super(2, continuation);
        this.owner = touchTrailHandler;
        this.result = shapeRecognitionResult;
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        return new ShapeReplaceCoroutine(this.owner, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShapeReplaceCoroutine coroutine = (ShapeReplaceCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Each result consumes the first pending target, pairing results with targets by order;
        // with none pending, only the log below runs.
        RecognizeTarget recognizeTarget = this.owner.pendingSegments.isEmpty() ? null : (RecognizeTarget) this.owner.pendingSegments.remove(0);
        if (FeatureFlags.isAutoShapeDebugEnabled()) {
            Logger2.debug("AutoShape", "shapeRecognition for pointer: " + recognizeTarget + ", result: " + this.result.getType());
        }
        if (recognizeTarget != null) {
            TouchTrailHandler touchTrailHandler = this.owner;
            ShapeTargetMarker shapeTargetMarker = touchTrailHandler.host;
            ((DoodleController) shapeTargetMarker).getDoodleView().performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            if (this.result.getType() != ShapeRecognitionType.UNKNOWN) {
                NoteDataSource noteDataSource = (NoteDataSource) touchTrailHandler.lazyRecognizer.getValue();
                DoodleController doodleController = (DoodleController) shapeTargetMarker;
                LineType lineType = LineType.INVALID;
                // Take the active tool's info once as is and once in shape mode, then restore it
                Renderer activeTool = doodleController.getActiveTool();
                RendererInfo originalInfo = RendererInfo.from(activeTool);
                // shapeMode is set only so that RendererInfo.from captures it in shapeInfo.
                activeTool.shapeMode = true;
                RendererInfo shapeInfo = RendererInfo.from(activeTool);
                activeTool.applyInfo(originalInfo, -1);
                Renderer rendererForReplacedDoodles = null;
                // Only the flag bits under this mask select the renderer.
                Renderer candidate = noteDataSource.getRendererForReplacedDoodles(shapeInfo.flags & 0x1fe0000000000L);
                if (candidate != null) {
                    candidate.applyInfo(shapeInfo, -1);
                    rendererForReplacedDoodles = candidate;
                }
                // A null from the data source fails here with a NullPointerException.
                Intrinsics.checkNotNull(rendererForReplacedDoodles);
                Renderer renderer = rendererForReplacedDoodles;
                // The active tool's current info is applied over shapeInfo and shapeMode is set
                // again by hand, so the renderer uses the active tool's settings in shape mode.
                renderer.applyInfo(RendererInfo.from(doodleController.getActiveTool()), -1);
                renderer.shapeMode = true;
                // Only the first recognized line is used; a result with no lines throws
                // IndexOutOfBoundsException.
                List<ShapeRecognitionPoint> points = this.result.getLines().get(0).getPoints();
                TouchTrailHandler touchTrailHandler2 = this.owner;
                RecognizeTarget recognizeTarget2 = recognizeTarget;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
                Iterator<ShapeRecognitionPoint> it = points.iterator();
                while (it.hasNext()) {
                    ShapeRecognitionPoint shapeRecognitionPoint = (ShapeRecognitionPoint) it.next();
                    // Only x, y and time are set; every other field keeps whatever
                    // DoodlePoint.obtain supplies.
                    DoodlePoint doodlePoint = DoodlePoint.obtain();
                    doodlePoint.x = shapeRecognitionPoint.getX();
                    doodlePoint.y = shapeRecognitionPoint.getY();
                    // Every point shares the target's time: for a target time of 1,200, a 40-point
                    // circle gets 40 points all at 1,200.
                    doodlePoint.time = recognizeTarget2.time;
                    arrayList.add(doodlePoint);
                }
                // The id picks which trail is redrawn; RendererInfo.from snapshots the shape
                // renderer's settings for it.
                TouchTrailHandler.updateTrailRenderer(touchTrailHandler2, recognizeTarget2.id, arrayList, RendererInfo.from(renderer));
                if (FeatureFlags.isAutoShapeDebugEnabled()) {
                    Logger2.debug("AutoShape", "replace");
                }
            }
        }

        return Unit.INSTANCE;
    }
}
