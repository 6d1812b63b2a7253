/*
 * Checks the composer's startup order. It loads the editor page from a URL that its own client
 * answers, and it holds content set before the page is ready. That content is evaluated only after
 * both the visual-state callback and the page-finished callback have fired. The request helper
 * builds a minimal main-frame GET, so that the client's interception can be called directly.
 */
package com.motorola.stylus.note.text.composer

import android.net.Uri
import android.webkit.WebResourceRequest
import app.note.actions.ComposerWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EditTextComposerTest {
    private val pageUrl = "https://com.motorola.stylus.composer/assets/editor/index.html"

    @Test
    fun loadsTheEditorPageAndSendsTheNoteOnceThePageHasLoaded() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val composer = EditTextComposer(activity)
        assertEquals(pageUrl, shadowOf(composer).lastLoadedUrl)
        val client = composer.webViewClient as ComposerWebViewClient
        // The client answers the page URL itself, and !! fails if it returns null.
        val page = client.shouldInterceptRequest(composer, request(pageUrl))!!
        assertTrue(page.data.bufferedReader().readText().contains("window.EC = {"))

        composer.setHtmlContent("<p>Buy milk</p>", null)
        ShadowLooper.idleMainLooper()
        // Content set before the load is not yet sent to the page.
        assertEquals(null, shadowOf(composer).lastEvaluatedJavascript)

        // The WebView engine reports the drawn page and the finished load (Robolectric runs none).
        composer.visualStateCallback.onComplete(101L)
        client.onPageFinished(composer, pageUrl)
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)

        // Only once both signals have arrived is the held content evaluated, as one EC.setHtml
        // script.
        assertEquals("javascript:EC.setHtml('PHA+QnV5IG1pbGs8L3A+');", shadowOf(composer).lastEvaluatedJavascript)
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
