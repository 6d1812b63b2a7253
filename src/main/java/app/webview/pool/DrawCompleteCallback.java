/*
 * Visual-state callback owned by one BaseWebView. On completion it sets the view's loaded flag
 * first, since isLoaded requires that flag. If the client also reports the page loaded, it
 * launches DrainPageLoadQueueCoroutine in the view's own scope.
 */
package app.webview.pool;

import android.webkit.WebView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DrawCompleteCallback extends WebView.VisualStateCallback {
    public final BaseWebView owner;

    public DrawCompleteCallback(BaseWebView baseWebView) {
        this.owner = baseWebView;
    }

    @Override
    public final void onComplete(long requestId) {
        BaseWebView baseWebView = this.owner;
        baseWebView.loaded.set(true);
        if (baseWebView.isLoaded()) {
            BuildersKt.launch(baseWebView, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DrainPageLoadQueueCoroutine(baseWebView));
        }
    }
}
