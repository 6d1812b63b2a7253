/*
 * Shows an image passed as the intent's data URI and runs text recognition on it through a view
 * model backed by a remote AI service. The service is bound in onPostCreate unless it is already
 * connected, and unbound in onDestroy only if it is connected. Each service call is wrapped so a
 * failure is logged and its stack trace printed instead of being thrown. Results reach the
 * activity through resultObserver. finishWithResult returns the recognized text, or a fallback
 * message, to the caller.
 */
package com.motorola.stylus.note.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionLanguage;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionParams;
import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

import app.aicore.TextRecognitionViewModel;

import app.photo.OcrClickListener;
import app.photo.TouchInterceptListener;
import app.photo.ChineseLanguageCheck;
import app.photo.OcrImageLoadListener;
import app.photo.OcrResultObserver;

import activity.BaseActivity;

import app.util.ViewModelInitializer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import common.InsetsKt;


import app.checklist3.ViewLambda;

public final class OcrActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Evaluated once; it picks the label in languageView.
     */
    public final Lazy chineseLanguage = LazyKt.lazy(ChineseLanguageCheck.INSTANCE);
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the view model must be first reached from a
     * single thread.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelInitializer(this, null, new ViewLambda(11, this), null, 3));
    public final Lazy lazyDependency = LazyKt.lazy(new ViewLambda(10, this));
    public final OcrResultObserver stateObserver = new OcrResultObserver(this, 1);
    public final OcrResultObserver resultObserver = new OcrResultObserver(this, 0);
    public final TouchInterceptListener touchListener = new TouchInterceptListener(0);
    public PhotoView ocrImageView;
    public TextView ocrTextView;
    /**
     * Starts empty; finishWithResult treats an empty value as no result.
     */
    public String recognizedText = "";
    public TextView ocrClipBoard;
    public View targetView;
    public AppCompatTextView languageView;
    /**
     * While this is null, recognize does nothing.
     */
    public Bitmap bitmap;

    static {
        DEFAULT_VALUE = 0;
    }

    public final boolean isChinese() {
        return (Boolean) this.chineseLanguage.getValue();
    }

    /**
     * The language is passed as given, with 0 as the middle TextRecognitionParams argument; both
     * are also written into the log messages.
     */
    public final void recognize(TextRecognitionLanguage textRecognitionLanguage) {
        Bitmap self = this.bitmap;
        if (self != null) {
            TextRecognitionViewModel textRecognitionViewModel = (TextRecognitionViewModel) this.viewModel.getValue();
            String failedMessage = "applyTextRecognition failed - " + self + ", 0, " + textRecognitionLanguage;
            String successMessage = "applyTextRecognition successfully - " + self + ", 0, " + textRecognitionLanguage;
            Object result;
            try {
                // A thrown exception is turned into a failed Result, so exactly one of the two log
                // lines is written.
                textRecognitionViewModel.textRecognitionModel.applyTextRecognition(new TextRecognitionParams(self, 0, textRecognitionLanguage));
                result = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
            if (!(result instanceof kotlin.Result.Failure)) {
                Log.d("Text Recognition", successMessage);
            }
            Throwable exceptionOrNull = (result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null);
            if (exceptionOrNull != null) {
                Log.d("Text Recognition", failedMessage);
                exceptionOrNull.printStackTrace();
            }
        }
    }

    /**
     * With z false, the activity finishes without setting a result. finishAndRemoveTask also
     * removes the task.
     */
    public final void finishWithResult(boolean z) {
        if (z) {
            // -1 is RESULT_OK and 0 is RESULT_CANCELED. Example: "abc" is returned as "abc" with
            // -1; an empty string returns the ocr_no_result text with 0.
            int resultCode = this.recognizedText.length() > 0 ? -1 : 0;
            Intent intent = new Intent();
            String str = this.recognizedText;
            if (str.length() == 0) {
                str = getString(R.string.ocr_no_result);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
            }
            intent.putExtra("OCR_RESULT", str);
            setResult(resultCode, intent);
        }
        finishAndRemoveTask();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_activity_op);
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
        // 512 is FLAG_LAYOUT_NO_LIMITS. Together with setDecorFitsSystemWindows(false) the layout
        // can extend behind the system bars, and the insets padding on the root keeps the content
        // clear of them.
        window.addFlags(512);
        window.setDecorFitsSystemWindows(false);
        View findViewById = findViewById(R.id.ocr_root);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        InsetsKt.applyInsetsPadding(findViewById, true, true, true, false);
        findViewById(R.id.back_ocr).setOnClickListener(new OcrClickListener(this, 0));
        findViewById = findViewById(R.id.op_ocr_image);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        (this.ocrImageView = (PhotoView) findViewById).setZoomable(false);
        findViewById = findViewById(R.id.ocr_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        TextView textView = (TextView) findViewById;
        this.ocrTextView = textView;
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setOnTouchListener(this.touchListener);
        findViewById = findViewById(R.id.ocr_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ((TextView) findViewById).setOnClickListener(new OcrClickListener(this, 1));
        findViewById = findViewById(R.id.ocr_copy);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        (this.ocrClipBoard = (TextView) findViewById).setSelected(true);
        View clipBoard = this.ocrClipBoard;
        if (clipBoard == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ocrClipBoard");
            throw null;
        }
        clipBoard.setOnClickListener(new OcrClickListener(this, 2));
        findViewById = findViewById(R.id.target);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.targetView = findViewById;
        findViewById = findViewById(R.id.language);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        (this.languageView = (AppCompatTextView) findViewById).setText(isChinese() ? R.string.ocr_language_chinese : R.string.ocr_language_latin);
        findViewById = findViewById(R.id.arrow);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ((AppCompatImageView) findViewById).setOnClickListener(new OcrClickListener(this, 3));
        // The image comes from the intent's data URI; Glide loads it into the PhotoView and
        // reports to OcrImageLoadListener.
        Uri data = getIntent().getData();
        PhotoView photoView = this.ocrImageView;
        if (photoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ocrImageView");
            throw null;
        }
        com.bumptech.glide.Glide.with(this).load(data).listener(new OcrImageLoadListener(this)).into(photoView);
    }

    @Override
    public final void onDestroy() {
        Object d;
        super.onDestroy();
        // The view model is read after super.onDestroy; if it was never created, this call creates
        // it.
        TextRecognitionViewModel textRecognitionViewModel = (TextRecognitionViewModel) this.viewModel.getValue();
        try {
            Object state = textRecognitionViewModel.statusLiveData.getValue();
            // Unbinds only when the status is CONNECTED, so a connection that never finished is
            // left alone.
            if (state == AIConnectionState.CONNECTED) {
                textRecognitionViewModel.textRecognitionModel.unbindFromService();
            }
            d = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            d = kotlin.ResultKt.createFailure(th);
        }
        Throwable exceptionOrNull = (d instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) d).exception : null);
        String str = "Text Recognition";
        String str2 = "null";
        if (exceptionOrNull == null) {
            String toString = "Service unbinding succeeded".toString();
            if (toString == null) {
                toString = str2;
            }
            Log.d(str, toString);
        } else {
            String toString = "Service unbinding failed".toString();
            if (toString != null) {
                str2 = toString;
            }
            Log.d(str, str2);
            exceptionOrNull.printStackTrace();
        }
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        Object s;
        super.onPostCreate(bundle);
        TextRecognitionViewModel textRecognitionViewModel = (TextRecognitionViewModel) this.viewModel.getValue();
        try {
            Object state = textRecognitionViewModel.statusLiveData.getValue();
            if (state != AIConnectionState.CONNECTED) {
                // Binding is skipped when already CONNECTED. The view model is passed in as the
                // binding argument.
                textRecognitionViewModel.textRecognitionModel.bindToService(textRecognitionViewModel);
            }
            s = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            s = kotlin.ResultKt.createFailure(th);
        }
        Throwable exceptionOrNull = (s instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) s).exception : null);
        String str = "Text Recognition";
        String str2 = "null";
        if (exceptionOrNull == null) {
            String toString = "Service binding succeeded".toString();
            if (toString == null) {
                toString = str2;
            }
            Log.d(str, toString);
        } else {
            String toString = "Service binding failed".toString();
            if (toString != null) {
                str2 = toString;
            }
            Log.d(str, str2);
            exceptionOrNull.printStackTrace();
        }
        // resultObserver is registered after the bind is requested and is tied to this activity's
        // lifecycle, so it stops receiving results once the activity is destroyed.
        textRecognitionViewModel.resultLiveData.observe(this, this.resultObserver);
    }
}
