/*
 * Receives callbacks from the shape-recognition SDK and exposes recognized shapes through a
 * LiveData. The SDK calls onBindResult with the connection state, which is only stored.
 * Recognition results are pushed into the LiveData held by a lazily created holder. Errors are
 * only logged, and only when the auto-shape debug flag is on. shapeLiveData and the result
 * callback go through the same lazy delegate, so observers of shapeLiveData see each result that
 * is set.
 */
package app.aicore;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;
import app.stylus.FeatureFlags;
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel;
import com.motorola.aiservices.sdk.shaperecognition.callback.ShapeRecognitionCallback;

public final class AutoShapeViewModel extends ViewModel implements ShapeRecognitionCallback {
    public AIConnectionState connectionState;
    public int pendingRequests;
    public int retryCount;
    public final ShapeRecognitionModel shapeModel;
    /**
     * The next field initializer calls getValue during construction, so this holder is created at
     * once and shapeLiveData refers to the same object.
     */
    public final Lazy shapeHolder$delegate = kotlin.LazyKt.lazy(LiveDataFactory.SHAPE_RECOGNITION);
    public final MutableLiveData<ShapeRecognitionResult> shapeLiveData = (MutableLiveData) shapeHolder$delegate.getValue();
    /**
     * Kotlin Lazy: the AiStatusFetcher is run only on the first getValue, and its value is kept
     * afterwards.
     */
    public final Lazy aiStatus = kotlin.LazyKt.lazy(new AiStatusFetcher(this));

    public AutoShapeViewModel(ShapeRecognitionModel shapeRecognitionModel) {
        Intrinsics.checkNotNullParameter(shapeRecognitionModel, "shapeRecognitionModel");
        this.shapeModel = shapeRecognitionModel;
    }

    @Override
    public final void onBindResult(AIConnectionState result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (FeatureFlags.isAutoShapeDebugEnabled()) {
            boolean loggingEnabled = Logger2.enabled;
            Logger2.info("AutoShape", String.valueOf("onBindResult - " + result), null);
        }
        // The state is stored as delivered; nothing in this class acts on it.
        this.connectionState = result;
    }

    @Override // com.motorola.aiservices.sdk.shaperecognition.callback.ShapeRecognitionCallback
    public final void onShapeRecognitionError(ErrorInfo errorInfo) {
        if (FeatureFlags.isAutoShapeDebugEnabled()) {
            boolean loggingEnabled = Logger2.enabled;
            Log.e("AutoShape", String.valueOf("onShapeRecognitionError - " + (errorInfo != null ? errorInfo.getMessage() : null)), null);
        }
    }

    /**
     * LiveData.setValue must be called on the main thread, so this callback has to arrive there,
     * or LiveData throws.
     */
    @Override // com.motorola.aiservices.sdk.shaperecognition.callback.ShapeRecognitionCallback
    public final void onShapeRecognitionResult(ShapeRecognitionResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        ((MutableLiveData) this.shapeHolder$delegate.getValue()).setValue(result);
    }
}
