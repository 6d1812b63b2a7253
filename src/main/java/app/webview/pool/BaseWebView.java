/*
 * Base WebView for composer views. It also acts as a coroutine scope backed by a main scope. A
 * page counts as loaded only when two flags agree: this view's own loaded flag and the
 * ComposerWebViewClient's pageLoaded flag. Each loadUrl clears the view's flag and posts a
 * DrawCompleteCallback that sets it again once drawn. release runs cleanup, triggers the
 * input-method setting and destroys the view, and the destroyed flag limits this to one run.
 * Subclasses supply prepare and cleanup.
 */
package app.webview.pool;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.motorola.stylus.note.text.composer.EditTextComposer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.note.actions.ComposerWebViewClient;

import kotlin.jvm.internal.Intrinsics;

import app.settings.LogTags;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.coroutines.CoroutineContext;

public abstract class BaseWebView extends WebView implements WebComposerHost, CoroutineScope {
    public final Object lock = new Object();
    /**
     * Cleared by each loadUrl and set by DrawCompleteCallback.onComplete.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final CoroutineScope scopeContext = CoroutineScopeKt.MainScope();
    public final DrawCompleteCallback visualStateCallback = new DrawCompleteCallback(this);
    /**
     * Wrapped with Collections.synchronizedList so single add and remove calls are serialized
     * across threads.
     */
    public final List<Object> doOnPageLoadCompleteQueue = Collections.synchronizedList(new ArrayList<>());

    public BaseWebView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        Intrinsics.checkNotNullParameter(context, "context");
        // Both calls change static, process-wide WebView settings and run on every construction;
        // content debugging follows LogTags.debug.
        WebView.enableSlowWholeDocumentDraw();
        WebView.setWebContentsDebuggingEnabled(LogTags.debug);
    }

    @Override // android.webkit.WebView
    public final void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // The flag is cleared before the callback is posted and the load starts, so isLoaded
        // reports false until the new content has been drawn.
        this.loaded.set(false);
        postVisualStateCallback(101L, this.visualStateCallback);
        super.loadUrl(url);
    }

    @Override // android.webkit.WebView
    public final void loadUrl(String url, Map additionalHttpHeaders) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(additionalHttpHeaders, "additionalHttpHeaders");
        this.loaded.set(false);
        postVisualStateCallback(101L, this.visualStateCallback);
        super.loadUrl(url, additionalHttpHeaders);
    }

    public abstract void cleanup();

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scopeContext.getCoroutineContext();
    }

    public abstract void prepare();

    @Override // app.webview.pool.WebComposerHost
    public final void release() {
        // getAndSet returns the previous value, so only the first call runs the body and later
        // calls do nothing.
        if (!this.destroyed.getAndSet(true)) {
            cleanup();
            ((EditTextComposer) this).getInputMethodSetting().trigger();
            destroy();
        }
    }

    @Override // android.webkit.WebView
    public void setWebViewClient(WebViewClient webViewClient) {
        Intrinsics.checkNotNullParameter(webViewClient, "client");
        boolean isComposerClient = webViewClient instanceof ComposerWebViewClient;
        super.setWebViewClient(webViewClient);
    }

    // True once the visual state is drawn and the client reports the page as loaded.
    public final boolean isLoaded() {
        boolean result;
        AtomicBoolean pageLoaded;
        // Under the lock both flags must be true. A client that is not a ComposerWebViewClient, or
        // a null pageLoaded, gives false.
        synchronized (this.lock) {
            if (this.loaded.get()) {
                WebViewClient webViewClient = getWebViewClient();
                ComposerWebViewClient composerWebViewClient;
                if (webViewClient instanceof ComposerWebViewClient) {
                    composerWebViewClient = (ComposerWebViewClient) webViewClient;
                } else {
                    composerWebViewClient = null;
                }
                if (composerWebViewClient != null && (pageLoaded = composerWebViewClient.pageLoaded) != null) {
                    result = pageLoaded.get();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }
}
