/*
 * Receives text-recognition SDK callbacks and republishes them as LiveData. Connection states go
 * to statusLiveData, and recognition results go to textLiveData, which resultLiveData also refers
 * to. Each update runs inside a Result-style wrapper. setValue is tried and a success message is
 * logged. Any Throwable is caught instead, logged with a failure message and printed, so these
 * callbacks do not throw back into the SDK. SDK errors are only logged.
 */
package app.aicore;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Result.Failure;

import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel;
import com.motorola.aiservices.sdk.textrecognition.callback.TextRecognitionCallback;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionResult;

public final class TextRecognitionViewModel extends ViewModel implements TextRecognitionCallback {
    /**
     * Assigned textLiveData in the constructor, so both fields are one object.
     */
    public final MutableLiveData<TextRecognitionResult> resultLiveData;
    public final TextRecognitionModel textRecognitionModel;
    public final MutableLiveData<TextRecognitionResult> textLiveData = new MutableLiveData<>();
    public final MutableLiveData<AIConnectionState> statusLiveData = new MutableLiveData<>();

    public TextRecognitionViewModel(TextRecognitionModel textRecognitionModel) {
        Intrinsics.checkNotNullParameter(textRecognitionModel, "textRecognitionModel");
        this.textRecognitionModel = textRecognitionModel;
        this.resultLiveData = this.textLiveData;
    }

    @Override
    public final void onBindResult(AIConnectionState result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Both messages are built up front, and exactly one is logged depending on how setValue
        // ends.
        String failureMessage = "onBindResult failed: result=".concat(String.valueOf(result));
        String successMessage = "onBindResult succeed: result=".concat(String.valueOf(result));
        Object outcome;
        try {
            // setValue throws IllegalStateException off the main thread. That case is caught below
            // and reported through the failure message.
            this.statusLiveData.setValue(result);
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable throwable) {
            outcome = kotlin.ResultKt.createFailure(throwable);
        }
        // The success and failure branches test the same outcome and are mutually exclusive.
        if (!(outcome instanceof Failure)) {
            Log.d("Text Recognition", successMessage != null ? successMessage.toString() : "null");
        }
        Throwable error = (outcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) outcome).exception : null);
        if (error != null) {
            Log.d("Text Recognition", failureMessage != null ? failureMessage.toString() : "null");
            error.printStackTrace();
        }
    }

    @Override
    public final void onTextRecognitionError(ErrorInfo errorInfo) {
        boolean loggingEnabled = Logger2.enabled;
        // Nothing is published on an error, so observers keep the last result and state.
        Log.e("Text Recognition", String.valueOf("onTextRecognitionError - " + (errorInfo != null ? errorInfo.getMessage() : null)), null);
    }

    @Override // com.motorola.aiservices.sdk.textrecognition.callback.TextRecognitionCallback
    public final void onTextRecognitionResult(TextRecognitionResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        boolean loggingEnabled = Logger2.enabled;
        // Logged through Logger2 before the update, apart from the success or failure message
        // below.
        Logger2.info("Text Recognition", String.valueOf("onTextRecognitionResult - " + result), null);
        String failureMessage = "onTextRecognitionResult failed: result=".concat(String.valueOf(result));
        String successMessage = "onTextRecognitionResult succeed: result=".concat(String.valueOf(result));
        Object outcome;
        try {
            // Same guarded pattern as onBindResult: a throw from setValue, for example off the
            // main thread, is logged and printed instead of propagating.
            this.textLiveData.setValue(result);
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable throwable) {
            outcome = kotlin.ResultKt.createFailure(throwable);
        }
        if (!(outcome instanceof Failure)) {
            Log.d("Text Recognition", successMessage != null ? successMessage.toString() : "null");
        }
        Throwable error = (outcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) outcome).exception : null);
        if (error != null) {
            Log.d("Text Recognition", failureMessage != null ? failureMessage.toString() : "null");
            error.printStackTrace();
        }
    }
}
