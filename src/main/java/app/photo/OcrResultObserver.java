/*
 * Reacts to two LiveData streams of OcrActivity, chosen by kind. Recognition results update the
 * stored text, the clipboard view and the result text view, while connection state changes start
 * recognition. Recognition starts only once the service is CONNECTED and a bitmap is present, and
 * its result then comes back through the kind 0 branch.
 */
package app.photo;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionLanguage;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionResult;
import com.motorola.stylus.R;
import com.motorola.stylus.note.photo.OcrActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OcrResultObserver implements Observer {
    // 0 observes recognition results, any other value observes the AI service connection state
    public final int kind;
    public final OcrActivity activity;

    public OcrResultObserver(OcrActivity ocrActivity, int kind) {
        this.kind = kind;
        this.activity = ocrActivity;
    }

    @Override
    public final void onChanged(Object value) {
        OcrActivity ocrActivity = this.activity;
        switch (this.kind) {
            case 0: {
                TextRecognitionResult result = (TextRecognitionResult) value;
                Intrinsics.checkNotNullParameter(ocrActivity, "this$0");
                Intrinsics.checkNotNullParameter(result, "textResult");
                String text = result.getText();
                // A null text leaves the activity's state and views unchanged.
                if (text != null) {
                    Log.d("OcrActivity", "ocr result:[" + text + "]");
                    ocrActivity.recognizedText = text;
                    // An empty result hides the clipboard view and shows the no-result message
                    // instead of blank text.
                    boolean empty = TextUtils.isEmpty(text);
                    View clipBoard = ocrActivity.ocrClipBoard;
                    // Both views must be initialized before a result arrives; otherwise an
                    // UninitializedPropertyAccessException is thrown.
                    if (clipBoard == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ocrClipBoard");
                        throw null;
                    }
                    clipBoard.setVisibility(!empty ? View.VISIBLE : View.GONE);
                    TextView ocrText = ocrActivity.ocrTextView;
                    if (ocrText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ocrText");
                        throw null;
                    }
                    if (empty) {
                        ocrText.setText(R.string.ocr_no_result);
                    } else {
                        ocrText.setText(ocrActivity.recognizedText);
                    }
                }
                return;
            }
            default: {
                AIConnectionState state = (AIConnectionState) value;
                Intrinsics.checkNotNullParameter(ocrActivity, "this$0");
                if (state == AIConnectionState.CONNECTED && ocrActivity.bitmap != null) {
                    // The language follows isChinese: CHINESE when it returns true, LATIN
                    // otherwise.
                    ocrActivity.recognize(ocrActivity.isChinese() ? TextRecognitionLanguage.CHINESE : TextRecognitionLanguage.LATIN);
                }
                return;
            }
        }
    }
}
