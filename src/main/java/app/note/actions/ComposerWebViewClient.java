/*
 * Handles page-load, error, scale and resource-request events for the composer's WebView. When a
 * page finishes it sets pageLoaded and, if the hosting web view already reports loaded, launches a
 * coroutine on it to drain its page-load queue. Requests under the editor's image and audio
 * prefixes are decoded into a file name, turned into a path by the composer's bridge, and served
 * from disk. All other URLs go to the asset loader, and any exception while serving yields null so
 * the WebView loads the request normally.
 */
package app.note.actions;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;
import androidx.webkit.WebViewAssetLoader;
import app.webview.pool.BaseWebView;
import app.webview.pool.DrainPageLoadQueueCoroutine;

import com.motorola.stylus.note.text.composer.EditTextComposer;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ComposerWebViewClient extends WebViewClient {
    public final EditTextComposer composer;
    public final WebViewAssetLoader resourceHandler;
    /**
     * Set to true on each page finish and never cleared in this class.
     */
    public final AtomicBoolean pageLoaded = new AtomicBoolean(false);
    /**
     * The same object as composer, held as a BaseWebView so it can act as the coroutine scope for
     * the drain job.
     */
    public final BaseWebView scope;

    public ComposerWebViewClient(EditTextComposer editTextComposer, WebViewAssetLoader resourceHandler) {
        this.composer = editTextComposer;
        this.scope = editTextComposer;
        this.resourceHandler = resourceHandler;
    }

    public final void handlePageFinished(WebView webView, String str) {
        String strConcat = "onPageFinished: " + str;
        Log.d("BasePooledWebView", strConcat != null ? strConcat.toString() : "null");
        this.pageLoaded.set(true);
        BaseWebView baseWebView = this.scope;
        // The drain coroutine is launched only when the web view reports loaded; otherwise nothing
        // is launched here.
        if (baseWebView.isLoaded()) {
            BuildersKt.launch(baseWebView, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DrainPageLoadQueueCoroutine(baseWebView));
        }
        super.onPageFinished(webView, str);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        handlePageFinished(webView, str);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        StringBuilder sb2 = new StringBuilder("onReceivedError: ");
        // A null error is logged as "null, null" instead of throwing.
        Integer numValueOf = webResourceError != null ? Integer.valueOf(webResourceError.getErrorCode()) : null;
        sb2.append(numValueOf).append(", ").append(webResourceError != null ? (Object) webResourceError.getDescription() : (Object) null);
        Logger2.error("EditTextComposer", sb2.toString());
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override // android.webkit.WebViewClient
    public final void onScaleChanged(WebView webView, float f10, float f11) {
        super.onScaleChanged(webView, f10, f11);
        Logger2.debug("EditTextComposer", "onScaleChanged: " + f10 + " -> " + f11);
    }

    // Serves the editor's local image and audio files; everything else goes to the resource handler.
    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        EditTextComposer editTextComposer = this.composer;
        try {
            Logger2.debug("EditTextComposer", "shouldInterceptRequest: " + webResourceRequest.getUrl());
            String string = webResourceRequest.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            // Image files are served only while the composer has a bridge callback; without one
            // the URL falls through to the asset loader.
            if (editTextComposer.getCallback() != null && string.startsWith("https://com.motorola.stylus.composer/assets/editor/js_read_image_file/")) {
                // Strips the prefix and URL-decodes the rest, so an encoded name such as a%20b.png
                // reaches path resolution as "a b.png".
                String strDecode = URLDecoder.decode(string.replace("https://com.motorola.stylus.composer/assets/editor/js_read_image_file/", ""), "UTF-8");
                NoteWebBridge callback = editTextComposer.getCallback();
                Intrinsics.checkNotNull(callback);
                Intrinsics.checkNotNull(strDecode);
                // Returning null here means no file is opened for a name with a ".." segment, such
                // as "../x.png".
                if (hasParentSegment(strDecode)) {
                    return null;
                }
                String strResolvePath = callback.evaluate(strDecode);
                Logger2.debug("EditTextComposer", "absoluteImgPath: " + strResolvePath);
                // A path whose file is missing throws FileNotFoundException, which the catch below
                // turns into null.
                return new WebResourceResponse("image/png", "UTF-8", new FileInputStream(new File(strResolvePath)));
            }
            if (editTextComposer.getCallback() != null && string.startsWith("https://com.motorola.stylus.composer/assets/editor/js_read_audio_file/")) {
                String strDecode2 = URLDecoder.decode(string.replace("https://com.motorola.stylus.composer/assets/editor/js_read_audio_file/", ""), "UTF-8");
                NoteWebBridge callback2 = editTextComposer.getCallback();
                Intrinsics.checkNotNull(callback2);
                Intrinsics.checkNotNull(strDecode2);
                if (hasParentSegment(strDecode2)) {
                    return null;
                }
                String strResolvePath2 = callback2.evaluate(strDecode2);
                Logger2.debug("EditTextComposer", "absoluteAudioPath: " + strResolvePath2);
                // Same decoding, ".." check and resolution as the image branch; only the prefix
                // and the audio/mp3 content type differ.
                return new WebResourceResponse("audio/mp3", "UTF-8", new FileInputStream(new File(strResolvePath2)));
            }
            return this.resourceHandler.shouldInterceptRequest(webResourceRequest.getUrl());
        } catch (Throwable th) {
            // The failure is wrapped and discarded; null leaves the request to the WebView's own
            // loading.
            kotlin.ResultKt.createFailure(th);
            return null;
        }
    }

    // True if the name climbs out of the note folder through a ".." segment.
    private static boolean hasParentSegment(String name) {
        // Splits on both forward and back slashes, so "a/../b" and "a\..\b" are both caught, while
        // a name like "..a" is not.
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }
}
