/*
 * Runs image captioning through the SDK and publishes outcomes as ImageCaptionData in a LiveData.
 * The bitmap field holds the image to caption. When onBindResult reports CONNECTED,
 * applyPendingCaption sends that image to the model. The SDK's result callback sets a successful
 * caption. A bind ERROR or an error callback sets an empty failure entry. data and the callbacks
 * share the lazily created holder, which the constructor resolves at once.
 */
package app.aicore;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel;
import com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback;

import java.util.List;

public final class ImageCaptionViewModel extends ViewModel implements ImageCaptionCallback {
    /**
     * Has to be set before CONNECTED arrives; if it is null then, applyPendingCaption requests
     * nothing.
     */
    public Bitmap bitmap;
    public AIConnectionState connectionState;
    public final MutableLiveData<ImageCaptionData> data;
    public final ImageCaptionModel imageCaptionModel;
    public final String logTag = "TW-ImageCaption>>";
    public final Lazy liveDataHolder$delegate = kotlin.LazyKt.lazy(LiveDataFactory.IMAGE_CAPTION);

    public ImageCaptionViewModel(ImageCaptionModel imageCaptionModel) {
        Intrinsics.checkNotNullParameter(imageCaptionModel, "imageCaptionModel");
        this.imageCaptionModel = imageCaptionModel;
        this.data = (MutableLiveData) this.liveDataHolder$delegate.getValue();
    }

    /**
     * Exceptions from the model call are caught and printed, never rethrown. A request that fails
     * here therefore sets no value in the LiveData.
     */
    public final void applyPendingCaption() {
        Object outcome;
        try {
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                this.imageCaptionModel.applyImageCaption(bitmap);
            }
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable throwable) {
            outcome = kotlin.ResultKt.createFailure(throwable);
        }
        Throwable error = (outcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) outcome).exception : null);
        if (error != null) {
            error.printStackTrace();
        }
    }

    @Override
    public final void onBindResult(AIConnectionState result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Log.d(this.logTag, "connection state result : " + result);
        this.connectionState = result;
        // A caption is requested only on CONNECTED; other states are just stored.
        if (result == AIConnectionState.CONNECTED) {
            applyPendingCaption();
        }
        // Reads the field just assigned, so this tests the same result. ERROR sets a failed empty
        // caption so observers see the failure.
        if (this.connectionState == AIConnectionState.ERROR) {
            ((MutableLiveData) this.liveDataHolder$delegate.getValue()).setValue(new ImageCaptionData("", false));
        }
    }

    @Override // com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback
    public final void onImageCaptionError(ErrorInfo errorInfo) {
        ((MutableLiveData) this.liveDataHolder$delegate.getValue()).setValue(new ImageCaptionData("", false));
    }

    @Override // com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback
    public final void onImageCaptionResult(String str, List<String> objectTagsList) {
        ((MutableLiveData) this.liveDataHolder$delegate.getValue()).setValue(str != null ? new ImageCaptionData(str, true) : null);
    }
}
