/*
 * Maps the AI services SDK's AiStatus values to the app's LoadState and reports whether the shape-
 * and text-recognition models say they are Available. Both availability checks follow one pattern.
 * They build the model from the given Context and read its status. Any Throwable is wrapped in a
 * Kotlin Result failure, so it is logged instead of thrown. A failure then counts as not
 * available, and the result is false.
 */
package app.aicore;

import android.content.Context;
import android.util.Log;

import kotlin.Result.Failure;
import kotlin.jvm.internal.Intrinsics;
import app.settings.LogTags;
import app.settings.Logger2;
import com.motorola.aiservices.sdk.model.AiStatus;
import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel;
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel;

public abstract class AiModelAvailability {
    /**
     * Only the three named singleton statuses map to their own states; any other AiStatus value
     * falls through to NOT_SUPPORTED.
     */
    public static final LoadState toLoadState(AiStatus aiStatus) {
        Intrinsics.checkNotNullParameter(aiStatus, "status");
        Logger2.debug("##AIService##", "AiStatus : " + aiStatus);
        // Compares against singleton instances in order, so for example
        // AiStatus.Downloading.INSTANCE yields DOWNLOADING after the first two checks fail.
        return Intrinsics.areEqual(aiStatus, AiStatus.Available.INSTANCE) ? LoadState.AVAILABLE : Intrinsics.areEqual(aiStatus, AiStatus.Uninstalled.INSTANCE) ? LoadState.UNINSTALLED : Intrinsics.areEqual(aiStatus, AiStatus.Downloading.INSTANCE) ? LoadState.DOWNLOADING : LoadState.NOT_SUPPORTED;
    }

    public static final boolean isShapeRecognitionAvailable(Context context) {
        Object objState;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Constructing the model or reading its status may throw; the catch below takes any
            // Throwable, so callers never see an exception from this check.
            objState = new ShapeRecognitionModel(context).getStatus();
        } catch (Throwable throwable) {
            objState = kotlin.ResultKt.createFailure(throwable);
        }
        // A normal status yields null here; only a wrapped failure produces an exception to log.
        Throwable error = (objState instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) objState).exception : null);
        if (error != null) {
            error.printStackTrace();
            Log.e(LogTags.getTag(), "ShapeRecognitionModel unavailable".toString(), null);
        }
        // A failure is replaced by null before the comparison, so it can never equal Available and
        // the method returns false.
        return Intrinsics.areEqual(objState instanceof Failure ? null : objState, AiStatus.Available.INSTANCE);
    }

    public static final boolean isTextRecognitionAvailable(Context context) {
        Object objState;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Same flow as the shape check: a throw during construction or getStatus becomes a
            // logged failure and a false result.
            objState = new TextRecognitionModel(context).getStatus();
        } catch (Throwable throwable) {
            objState = kotlin.ResultKt.createFailure(throwable);
        }
        Throwable error = (objState instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) objState).exception : null);
        if (error != null) {
            error.printStackTrace();
            Log.e(LogTags.getTag(), "TextRecognitionModel unavailable".toString(), null);
        }
        return Intrinsics.areEqual(objState instanceof Failure ? null : objState, AiStatus.Available.INSTANCE);
    }
}
