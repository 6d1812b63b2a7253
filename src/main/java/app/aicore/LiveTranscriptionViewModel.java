/*
 * Streams audio to the live-transcription SDK model and republishes the text it returns through a
 * LiveData. Callers bind with bindToService, which starts a binding only when the stored
 * connectionState is not CONNECTED. onBindResult records the state that also gates
 * unbindFromService. Audio chunks go through applyAudio. Partial and final results both feed
 * updateTranscript, which posts the text with postValue. isFinal is cleared by bindToService, and
 * by unbindFromService when CONNECTED. It is set when a final result arrives.
 */
package app.aicore;

import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.settings.LogTags;
import app.stylus.FeatureFlags;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel;
import com.motorola.aiservices.sdk.livetranscription.callback.LiveTranscriptionCallback;

import java.nio.ByteBuffer;

public final class LiveTranscriptionViewModel extends ViewModel implements LiveTranscriptionCallback {
    public AIConnectionState connectionState;
    public boolean isFinal;
    public final LiveTranscriptionModel liveTranscription;
    public final String logTag = "LiveTranscriptionViewModel";
    public final MutableLiveData<String> transcriptionResult = new MutableLiveData<>();
    /**
     * Same instance as transcriptionResult, not a copy, so observing either one sees every posted
     * transcript.
     */
    public final MutableLiveData<String> transcriptionLiveData = transcriptionResult;

    public LiveTranscriptionViewModel(LiveTranscriptionModel liveTranscription) {
        Intrinsics.checkNotNullParameter(liveTranscription, "liveTranscription");
        this.liveTranscription = liveTranscription;
    }

    /**
     * The buffer and the isLast flag go straight to the model. A RemoteException from the service
     * propagates to the caller, and the debug log is written only when its feature flag is on.
     */
    public final void applyAudio(ByteBuffer audioBuffer, boolean isLast) throws RemoteException {
        if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) {
            String tag = LogTags.getTag();
            StringBuilder sb = new StringBuilder();
            sb.append(this.logTag);
            sb.append(" applyLiveTranscription audioBuffer :");
            sb.append(audioBuffer);
            String string = sb.toString();
            Log.d(tag, string != null ? string.toString() : "null");
        }
        this.liveTranscription.applyLiveTranscription(audioBuffer, isLast);
    }

    public final void bindToService() {
        String tag = LogTags.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append(this.logTag);
        sb.append(" bindToService");
        String string = sb.toString();
        Log.d(tag, string != null ? string.toString() : "null");
        // connectionState is null until the first onBindResult, so the first call always binds.
        // Later calls skip binding while the last reported state is CONNECTED.
        if (this.connectionState != AIConnectionState.CONNECTED) {
            this.liveTranscription.bindToService(this, true, 120);
        }
        // Runs whether or not a new binding was started, so each call marks the session as not
        // final.
        this.isFinal = false;
    }

    public final void unbindFromService() {
        String tag = LogTags.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append(this.logTag);
        sb.append(" unbindFromService");
        String string = sb.toString();
        Log.d(tag, string != null ? string.toString() : "null");
        // Unbinds only when the last reported state is CONNECTED. connectionState is not changed
        // here; it changes only when the SDK calls onBindResult.
        if (this.connectionState == AIConnectionState.CONNECTED) {
            this.liveTranscription.unbindFromService();
            this.isFinal = false;
        }
    }

    public final void updateTranscript(String result) {
        String tag = LogTags.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append(this.logTag);
        sb.append(" updateModelResult");
        String string = sb.toString();
        Log.d(tag, string != null ? string.toString() : "null");
        // postValue lets this run off the main thread. If several values are posted before the
        // main thread handles them, observers may receive only the latest.
        this.transcriptionResult.postValue(result);
    }

    @Override
    public final void onBindResult(AIConnectionState result) {
        Intrinsics.checkNotNullParameter(result, "result");
        String tag = LogTags.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append(this.logTag);
        sb.append(" onBindResult result: ");
        sb.append(result);
        String string = sb.toString();
        if (string == null) {
            string = "null";
        }
        Log.d(tag, string);
        this.connectionState = result;
    }

    @Override // com.motorola.aiservices.sdk.livetranscription.callback.LiveTranscriptionCallback
    public final void onFinalLiveTranscriptionResult(String result) {
        if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) {
            String tag = LogTags.getTag();
            StringBuilder sb = new StringBuilder();
            sb.append(this.logTag);
            sb.append(" final result = ");
            sb.append(result);
            String string = sb.toString();
            if (string == null) {
                string = "null";
            }
            Log.d(tag, string);
        }
        // Null results are logged but not posted, so the LiveData keeps its previous text; isFinal
        // is still set below.
        if (result != null) {
            updateTranscript(result);
        }
        if (result == null) {
            String tag2 = LogTags.getTag();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(this.logTag);
            sb2.append(" Empty result");
            String string2 = sb2.toString();
            Log.d(tag2, string2 != null ? string2 : "null");
        }
        // Set for both null and non-null final results.
        this.isFinal = true;
    }

    @Override
    public final void onLiveTranscriptionError(ErrorInfo errorInfo) {
        String tag = LogTags.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append(this.logTag);
        sb.append(" onLiveTranscriptionError - ");
        sb.append(errorInfo != null ? errorInfo.getMessage() : null);
        String string = sb.toString();
        if (string == null) {
            string = "null";
        }
        // Errors are only logged; isFinal, connectionState and the LiveData are left unchanged.
        Log.d(tag, string);
    }

    @Override // com.motorola.aiservices.sdk.livetranscription.callback.LiveTranscriptionCallback
    public final void onLiveTranscriptionResult(String result) {
        // Partial results take the same posting path as final ones but never touch isFinal.
        if (result != null) {
            updateTranscript(result);
        }
        if (result == null) {
            String tag = LogTags.getTag();
            StringBuilder sb = new StringBuilder();
            sb.append(this.logTag);
            sb.append(" Empty result");
            String string = sb.toString();
            Log.d(tag, string != null ? string : "null");
        }
    }
}
