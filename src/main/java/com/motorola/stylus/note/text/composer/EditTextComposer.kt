/*
 * Hosts a rich-text note editor page in a WebView and relays between it and a NoteWebBridge
 * callback. Commands go out through callScript, which escapes its arguments into an EC.<name>(...)
 * JavaScript call and evaluates it from a launched coroutine. The page answers through the
 * EditorJavaScriptInterface registered as "App", whose methods store text, html and sizes here and
 * forward events to the bridge. Media lists come back through a channel with a timeout, and they
 * drive deletion of tracked image and audio files the page no longer references. The init block
 * loads the page, setup applies layout-dependent settings, and cleanup blanks the view.
 */
package com.motorola.stylus.note.text.composer

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.provider.Settings
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.webkit.WebViewAssetLoader
import coroutine.CoroutineLauncher
import app.note.actions.ComposerWebViewClient
import app.note.actions.ConsoleLogChromeClient
import app.note.actions.NoteWebBridge
import app.note.actions.CallbackReceiver as EvaluateCallback
import app.note.actions.FontSize
import app.note.actions.MediaListCallback
import app.note.actions.TablePopupFactory
import ime.hideSoftInput
import ime.showSoftInput
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import stylus.isStylusEvent
import app.settings.ContentSettingValue
import app.settings.GestureHelper
import app.settings.LogTags
import app.settings.Logger2
import viewutil.runAfterLayout
import app.webview.pool.BaseWebView
import app.webview.pool.ComposerPool
import app.webview.pool.RunWhenReadyCoroutine
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import kotlin.math.ceil

@SuppressLint("SetJavaScriptEnabled", "RtlHardcoded")
open class EditTextComposer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = android.R.attr.webViewStyle
) : BaseWebView(context, attrs, defStyleAttr, defStyleRes) {
    private var callback: NoteWebBridge? = null
    /**
     * Resolved from Koin's global context on first access, with synchronized lazy initialization.
     */
    private val pool: ComposerPool by GlobalContext.get().inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Device pixels of the page's editor height as last reported by onEditorSizeChanged; it is
     * only replaced when the new value is larger by more than ceil(scale).
     */
    private var lastEditorHeight = DEFAULT_VALUE.toFloat()

    /**
     * html and text hold the latest page content delivered by onTextChanged, not what was last
     * pushed with setHtml.
     */
    private var html = ""
    private var text = ""
    /**
     * Relative paths of media inserted into this editor, compared against the page's own lists in
     * removeUnusedFiles and emptied by cleanup; insertAudio adds audio entries and deleteImage
     * removes image entries.
     */
    @JvmField val imagePaths = ArrayList<String>()
    @JvmField val audioPaths = ArrayList<String>()

    /**
     * Device pixels of text height from onTextSizeChanged, with the same grow-only threshold as
     * lastEditorHeight.
     */
    private var textHeightInner = DEFAULT_VALUE.toFloat()

    /**
     * Built by TablePopupFactory on first access, so the dismiss calls in cleanup and
     * onDetachedFromWindow create the popup if it was never shown.
     */
    private val tableRowHandlePopup: PopupWindow by lazy(
        TablePopupFactory(
            context,
            this,
            1
        )
    )
    private val tableColumnHandlePopup: PopupWindow by lazy(
        TablePopupFactory(
            context,
            this,
            0
        )
    )

    // Rendering properties
    private var fontSize: FontSize = FontSize.MEDIUM
    /**
     * CSS pixel minimum height last sent to the page; setEditorMinHeight compares against it, and
     * cleanup resets it to 0 so the next size is sent again.
     */
    private var editorMinHeight: Int = DEFAULT_VALUE

    @ColorInt private var textColor: Int = DEFAULT_VALUE
    @ColorInt private var textBackgroundColor: Int = DEFAULT_VALUE

    /**
     * Watches the secure "default_input_method" setting; onTouchEvent re-reads it on every
     * ACTION_DOWN.
     */
    val inputMethodSetting = ContentSettingValue(
        Settings.Secure::class.java,
        context.contentResolver,
        "default_input_method",
        "",
        null,
        true
    )

    private val touchGestureState = GestureHelper(context)

    private var textGravity: Int = Gravity.START

    private var hint = ""
    private val paint: Paint
    private var typingEnabled = false

    /**
     * The settings, the "App" interface and the web view client are all set up before loadUrl so
     * that the first page load already sees them.
     */
    init {
        paint = Paint()
        paint.color = Color.BLUE
        paint.style = Paint.Style.FILL

        typingEnabled = true

        // Page debugging through remote dev tools is enabled only in debug builds, as reported by
        // LogTags.isDebug.
        WebView.setWebContentsDebuggingEnabled(LogTags.isDebug)

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        with(settings) {
            javaScriptEnabled = true
            allowFileAccess = false
            builtInZoomControls = false
            setSupportZoom(false)
            displayZoomControls = false
        }
        webChromeClient = ConsoleLogChromeClient()
        addJavascriptInterface(EditorJavaScriptInterface(), "App")

        // An unset gravity attribute yields -1, which matches no case in setTextGravity, so no
        // alignment script is sent and textGravity stores -1.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.gravity)).apply {
            setTextGravity(getInt(0, -1))
            recycle()
        }

        setBackgroundColor(Color.TRANSPARENT)

        // load static resources from assets
        webViewClient = ComposerWebViewClient(
            this,
            WebViewAssetLoader.Builder()
                .setDomain("com.motorola.stylus.composer")
                .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
                .build()
        )
        // WebViewAssetLoader serves this https URL from the app's assets/ folder, which lets the
        // page load without file access.
        loadUrl("https://com.motorola.stylus.composer/assets/editor/index.html")
    }

    /**
     * Deletes every tracked image or audio file that the page no longer references. If a fetch
     * times out, no tracked file of that kind is deleted. Requires a
     * non-null callback.
     */
    suspend fun removeUnusedFiles() {
        fetchMediaOrNull("getImages", 0)?.let { referencedList ->
            imagePaths.filter { imagePath ->
                !referencedList.contains(imagePath)
            }.forEach {
                File(getCallback()!!.evaluate(it)).delete()
            }
        }

        fetchMediaOrNull("getAudios", 1)?.let { referencedList ->
            audioPaths.filter { audioPath ->
                !referencedList.contains(audioPath)
            }.forEach {
                File(getCallback()!!.evaluate(it)).delete()
            }
        }
    }

    /**
     * Asks the page for its list of [type] (0 images, 1 audios) and waits at most 2000 ms for the
     * reply; on timeout the channel is closed and null is returned.
     */
    private suspend fun fetchMediaOrNull(func: String, type: Int): List<String>? {
        // A rendezvous channel: receive suspends until MediaListCallback delivers the page's
        // reply.
        val channel = Channel<List<String>>()
        callScript(func, callback = MediaListCallback(channel, type))
        val list = withTimeoutOrNull(2000) {
            channel.receive()
        }
        if (list == null) {
            // Closing after a timeout means a reply that arrives later is not received by this
            // call.
            channel.close()
        }
        return list
    }

    suspend fun fetchAudios(): List<String> {
        // On timeout an empty list is returned.
        val list = fetchMediaOrNull("getAudios", 1)
        if (list == null) {
            Log.e("EditTextComposer", "timeout of getAudios!", null)
        }
        return list ?: emptyList()
    }

    suspend fun fetchImages(): List<String> = fetchMediaOrNull("getImages", 0) ?: emptyList()

    /**
     * The position is passed as a quoted string, like every callScript argument.
     */
    fun moveCursorTo(position: Int) {
        callScript("moveCursorTo", arrayOf(position))
    }

    open fun longPressed(item: String?) {
        callScript("onLongPressed", arrayOf(item ?: ""))
    }

    fun setup(context: Context) {
        // prepare reads the view height, so it waits for layout; the debug and theme scripts are
        // queued at once.
        runAfterLayout(this) {
            prepare()
        }
        syncDebugAndTheme()
    }

    /**
     * Focus is requested in three places in turn: the page's editable element, this view, then the
     * soft keyboard.
     */
    fun requestEditorFocus() {
        Logger2.debug("EditTextComposer", "requestFocusToShowIme")
        callScript("requestFocus")
        requestFocus()
        showSoftInput()
    }

    fun syncDebugAndTheme() {
        callScript("setDebug", arrayOf(LogTags.isDebug))
        // Night mode is read from the current configuration's uiMode, so calling this again after
        // a configuration change resyncs the page.
        setDarkTheme(
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        )
    }

    /**
     * The html is base64-encoded so quotes and newlines cannot break the script string; the
     * callback passed to EvaluateCallback runs after the script is evaluated.
     */
    fun setHtmlContent(html: String, removeUnusedFiles: (() -> Unit)?) {
        callScript(
            "setHtml",
            arrayOf(base64Encode(html)),
            EvaluateCallback(removeUnusedFiles, 0)
        )
    }

    fun showTableHandlePopup(parentRect: RectF, handleRect: RectF) {
        // The first rect is the clicked handle: one taller than it is wide (a row's side handle)
        // uses the row popup; anything else uses the column popup.
        val toRow = parentRect.width() < parentRect.height()
        // Example: onTableHandleClicked passes a handle 20 wide and 60 tall, so toRow is true and
        // the row popup is used.
        val popup = if (toRow) {
            tableRowHandlePopup
        } else {
            tableColumnHandlePopup
        }
        // Dismissing first lets a second click on a handle move an already open popup.
        popup.dismiss()
        val above = if (toRow) {
            // A row popup goes above the target row only if it fits with a 10 px margin above.
            handleRect.top > popup.height + 10
        } else {
            // A column popup goes above when the clicked handle's bottom is higher than the target
            // column's bottom.
            parentRect.bottom < handleRect.bottom
        }

        // Centers the popup horizontally on the target row or column.
        val x = (handleRect.centerX() - popup.width / 2).toInt()
        // Row example: target top 400, popup height 100; 400 > 110 so above is true and y = 400 -
        // 100 - 10 = 290.
        val y = if (toRow) {
            if (above) {
                (handleRect.top - popup.height - 10)
            } else {
                (handleRect.bottom + 10)
            }
        } else {
            // Column offsets are fixed: 190 px added to the above position, 60 px below the
            // target.
            if (above) {
                (handleRect.top - popup.height + 190)
            } else {
                (handleRect.bottom + 60)
            }
        }.toInt()

        val location = IntArray(2)
        getLocationInWindow(location)
        // Page coordinates are made window-relative by adding this view's window position and
        // subtracting its scroll.
        popup.showAtLocation(
            this, Gravity.NO_GRAVITY,
            x + location[0] - scrollX,
            y + location[1] - scrollY
        )
    }

    final override fun clearFocus() {
        // When any frame on the current call stack contains "sizeChange", the whole call is
        // skipped: focus, page blur and keyboard stay as they are.
        if (!Throwable().stackTraceToString().contains("sizeChange")) {
            super.clearFocus()
            callScript("blurFocus")
            hideSoftInput()
        }
    }

    override fun prepare() {
        // Uses the view height, which setup only reads after layout.
        setEditorMinHeight(height)
    }

    override fun destroy() {
        Logger2.debug("EditTextComposer", "destroy...")
        super.destroy()
    }

    final override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        Logger2.debug("EditTextComposer", "evaluateJavascript: $script")
        super.evaluateJavascript(script, callback)
    }

    /**
     * Returns a pooled editor to a blank state: detached from its parent, bridge cleared, tracked
     * media forgotten, popups closed, page emptied and its minimum height reset.
     */
    final override fun cleanup() {
        (parent as? ViewGroup)?.removeView(this)

        stopLoading()
        clearHistory()
        setCallback(null)
        imagePaths.clear()
        audioPaths.clear()
        tableRowHandlePopup.dismiss()
        tableColumnHandlePopup.dismiss()
        clearFocus()
        setHtmlContent("", null)
        callScript("setMinHeight", arrayOf("0px"))
        editorMinHeight = DEFAULT_VALUE
    }

    open fun getCallback(): NoteWebBridge? = callback
    /**
     * contentHeight is in CSS pixels; multiplying by scale gives device pixels, e.g. 400 at scale
     * 2.5 gives 1000.
     */
    open fun getEditorHeight(): Int = (contentHeight * scale).toInt()
    open fun getEditorMinHeight(): Int = editorMinHeight
    open fun getFontSize(): FontSize = fontSize

    open fun getHint(): String = hint
    open fun getHtml(): String = html
    fun getLastEditorHeight(): Float = lastEditorHeight
    fun getPaint(): Paint = paint

    open fun getText(): String = text
    @ColorInt
    open fun getTextBackgroundColor(): Int = textBackgroundColor

    @ColorInt
    open fun getTextColor(): Int = textColor

    open fun getTextGravity(): Int = textGravity
    open fun getTextHeight(): Int = textHeightInner.toInt()

    fun getTextHeightInner(): Float = textHeightInner
    fun getTypingEnabled(): Boolean = typingEnabled

    fun get_html(): String = html

    fun deleteImage(relativePath: String) {
        imagePaths.remove(relativePath)

        callScript("deleteImage", arrayOf(relativePath))
    }

    /**
     * The script is sent only on a change of state; repeated calls just keep the flag false.
     */
    fun disableTyping() {
        if (typingEnabled) {
            callScript("disableTyping")
        }
        typingEnabled = false
    }

    open fun enableTyping() {
        if (!typingEnabled) {
            callScript("enableTyping")
        }
        typingEnabled = true
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideSoftInput()
        // Calls the base clearFocus directly, bypassing this class's override and its stack check.
        super.clearFocus()
        callScript("blurFocus")
        hideSoftInput()
        tableRowHandlePopup.dismiss()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Forwards the new horizontal and vertical scroll offsets to the bridge.
        getCallback()?.setSize(l, t)
    }

    final override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        // Before the page has loaded the size is not pushed; prepare handles the first value after
        // layout.
        if (isLoaded()) {
            setEditorMinHeight(h)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Requires a non-null callback for a stylus press in the content area and for a
        // single-pointer release, since both dereference it with !!.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            inputMethodSetting.readValue()
            if (event.isStylusEvent()) {
                val dragStartRegion = ViewCompat.getRootWindowInsets(this)
                    ?.getInsets(WindowInsetsCompat.Type.systemGestures())
                // A press counts only when the window has no system-gesture insets or when it
                // falls between the left and right gesture edges.
                if (dragStartRegion == null
                    || event.x > dragStartRegion.left && event.x < measuredWidth - dragStartRegion.right) {
                    if (getCallback()!!.isReady()) {
                        // ignore
                    } else {
                        requestEditorFocus()
                    }
                }
            }
        }
        // When the gesture helper is enabled, a synthetic ACTION_DOWN at the release point and
        // time reaches the base class before the real release event.
        if (event.actionMasked == MotionEvent.ACTION_UP && touchGestureState.enabled) {
            // Gesture accepted: send a down event before the up event
            MotionEvent.obtain(
                event.eventTime, event.eventTime, MotionEvent.ACTION_DOWN, event.x, event.y, 0
            )
                .let {
                    super.onTouchEvent(it)
                    it.action = MotionEvent.ACTION_UP
                    super.onTouchEvent(event)
                    it.recycle()
                }
        }
        // After a single-pointer release the bridge decides the mode: ready disables typing,
        // otherwise typing is enabled.
        if (event.actionMasked == MotionEvent.ACTION_UP && event.pointerCount == 1) {
            if (getCallback()!!.isReady()) {
                disableTyping()
            } else {
                enableTyping()
            }
        }
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            touchGestureState.apply {
                // The gesture flag is cleared on every release or cancel, so each gesture must
                // enable it again.
                enabled = false
                GestureDetector(this.context, this.gestureListener)
            }
        }
        return super.onTouchEvent(event)
    }


    final override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        val b =
            super.overScrollBy(
                deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent
            )
        getCallback()
        return b
    }

    /**
     * Example: callScript("insertText", arrayOf("aGk=", 3)) builds
     * javascript:EC.insertText('aGk=','3'); with no arguments the default gives EC.func('').
     */
    fun callScript(
        func: String, params: Array<Any> = arrayOf(""),
        callback: ValueCallback<String>? = null
    ) {
        val parameters = StringBuilder().let { i ->
            var index = 0
            params.forEach { param ->
                index ++
                // escape the value so it stays inside its quoted JS string literal
                val escaped = param.toString()
                    .replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r")
                i.append("'$escaped'")
                // Commas go between arguments only, never after the last.
                i.takeIf { index != params.size }?.append(",")
            }
            return@let i
        }
        val s = "javascript:EC.$func($parameters);"
        // Evaluation is deferred to a coroutine and wrapped in RunWhenReadyCoroutine, so calls
        // made in init or cleanup are not run inline.
        launch {
            RunWhenReadyCoroutine(this@EditTextComposer) { evaluateJavascript(s, callback) }()
        }
    }

    open fun setCallback(callback: NoteWebBridge?) {
        this.callback = callback
    }

    open fun setDarkTheme(isNightMode: Boolean) {
        callScript("setDarkTheme", arrayOf(isNightMode))
    }

    open fun setEditorMinHeight(minHeight: Int) {
        // Converts device pixels to CSS pixels, e.g. 1200 / 2.625 gives 457.
        val value = (minHeight / scale).toInt()
        (value.takeIf { it > 0 && it - editorMinHeight > ceil(scale) })?.let {
            callScript("setMinHeight", arrayOf("${it}px"))
            editorMinHeight = it
        }
    }

    open fun setEditorPadding(padding: Int) {
        callScript("setPadding", arrayOf("${padding}px"))
    }

    open fun setFontSize(value: FontSize) {
        callScript("setFontSize", arrayOf(value.id))
        fontSize = value
    }

    open fun setHint(value: String) {
        hint = value
        callScript("setPlaceholder", arrayOf(value))
    }

    /**
     * Unlike setHtmlContent, the value is sent as-is without base64 encoding.
     */
    open fun setHtml(value: String) {
        callScript("setHtml", arrayOf(value))
    }

    fun setLastEditorHeight(height: Float) {
        this.lastEditorHeight = height
    }

    open fun setText(value: String) {
        text = value
    }

    open fun setTextBackgroundColor(color: Int) {
        this.textBackgroundColor = color
        // The alpha byte is masked off, e.g. 0xFF336699 becomes "#336699"; the same format is used
        // by setTextColor.
        callScript("setTextBackgroundColor", arrayOf(String.format("#%06X", 0xFFFFFF and color)))
    }

    open fun setTextColor(@ColorInt value: Int) {
        textColor = value
        callScript("setTextColor", arrayOf(String.format("#%06X", 0xFFFFFF and textColor)))
    }

    open fun setTextGravity(gravity: Int) {
        textGravity = gravity
        // Cases compare the whole value, so a combination such as LEFT or TOP matches none and
        // sends nothing.
        when (gravity) {
            Gravity.CENTER_HORIZONTAL
            -> callScript("setTextAlign", arrayOf("center"))
            Gravity.LEFT -> callScript("setTextAlign", arrayOf("left"))
            Gravity.RIGHT -> callScript("setTextAlign", arrayOf("right"))
            Gravity.TOP -> callScript("setVerticalAlign", arrayOf("top"))
            Gravity.BOTTOM -> callScript("setVerticalAlign", arrayOf("bottom"))
            // START and END are resolved against the current layout direction, so in RTL START
            // aligns right.
            Gravity.START -> if (this.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                callScript("setTextAlign", arrayOf("right"))
            else callScript("setTextAlign", arrayOf("left"))

            Gravity.END -> if (this.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                callScript("setTextAlign", arrayOf("left"))
            else callScript("setTextAlign", arrayOf("right"))

            Gravity.CENTER_VERTICAL
            -> callScript("setVerticalAlign", arrayOf("middle"))

            Gravity.CENTER
            -> {
                callScript("setVerticalAlign", arrayOf("middle"))
                callScript("setTextAlign", arrayOf("center"))
            }
        }
    }

    fun setTextHeightInner(textHeight: Float) {
        this.textHeightInner = textHeight
    }

    /**
     * Changes the flag only, without a script, so the next enableTyping or disableTyping decides
     * from this value whether to call the page.
     */
    fun setTypingEnabled(typingEnabled: Boolean) {
        this.typingEnabled = typingEnabled
    }

    fun set_html(html: String) {
        this.html = html
    }

    fun insertAudio(i: Int, relativePath: String, duration: Long) {
        Logger2.debug("EditTextComposer", "insertAudioPlayer path:$relativePath index:$i ")
        audioPaths.add(relativePath)
        settings.apply {
            allowContentAccess
            allowFileAccess
            allowFileAccessFromFileURLs
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs
        }
        callScript("insertAudioPlayer", arrayOf(relativePath, i, duration))
    }

    /**
     * The text is base64-encoded for the same reason as in setHtmlContent.
     */
    fun insertText(index: Int, text: String) {
        callScript("insertText", arrayOf(base64Encode(text), index))
    }

    /**
     * Registered as "App" in init; its annotated methods are called by page script on a WebView
     * background thread, so they forward to the bridge through launched coroutines.
     */
    inner class EditorJavaScriptInterface {
        /**
         * Read once, when init creates this object, so it is the scale at that moment.
         */
        val scale: Float = this@EditTextComposer.scale

        @JavascriptInterface
        @Keep
        fun onTextChanged(
            text: String,
            html: String,
            contentDelta: String,
            start: Int,
            end: Int
        ) {
            // text and html are stored directly on the calling thread, before the bridge is
            // notified in the coroutine.
            setText(text)
            set_html(html)
            with(this@EditTextComposer) {
                launch {
                    getCallback()?.insertBlock(text, html, contentDelta, start, end)
                }
            }
        }

        @JavascriptInterface
        @Keep
        fun onEditorSizeChanged(
            width: Float,
            height: Float
        ) {
            (height * scale).takeIf {
                // The reported height is CSS pixels; scaled to device pixels it is stored only
                // when it grows by more than ceil(scale), e.g. 500 * 2 = 1000 replaces 990 because
                // 10 > 2.
                it - lastEditorHeight > ceil(scale)
            }?.let {
                val jsScale = scale
                with(this@EditTextComposer) {
                    launch {
                        setLastEditorHeight(it)
                        getCallback()
                    }
                }
            }
        }

        @JavascriptInterface
        @Keep
        fun onTextSizeChanged(widthTag: Float, heightTag: Float) {
            (heightTag * scale).takeIf {
                // Same grow-only rule as onEditorSizeChanged, applied to textHeightInner; the
                // bridge receives the unscaled width with the scaled height.
                it - this@EditTextComposer.getTextHeightInner() > ceil(scale)
            }?.let {
                with(this@EditTextComposer) {
                    launch {
                        setTextHeightInner(it)
                        getCallback()?.setScale(widthTag, it)
                    }
                }
            }
        }

        @JavascriptInterface
        @Keep
        fun onSelectionChanged(
            selectedStart: Int,
            selectedEnd: Int,
            composeStart: Int,
            composeEnd: Int,
            source: String
        ) {
            Logger2.debug(
                "EditTextComposer",
                "onSelectionChanged: $selectedStart, $selectedEnd, $composeStart, $composeEnd, $source"
            )
            with(this@EditTextComposer) {
                launch {
                    getCallback()?.setStatus(selectedStart, source)
                }
            }
        }

        @JavascriptInterface
        @Keep
        fun onStyleChanged(format: String) {
            Logger2.debug("EditTextComposer", "onStyleChanged: $format")
            with(this@EditTextComposer) {
                launch {
                    // The style string is parsed as JSON inside the coroutine, not on the calling
                    // thread.
                    getCallback()?.sendEvent(JSONObject(format))
                }
            }
        }

        @JavascriptInterface
        @Keep
        @Throws(UnsupportedEncodingException::class)
        fun onImageClicked(img: String) {
            // The asset URL prefix is stripped and the rest URL-decoded, e.g. a suffix "a%20b.png"
            // becomes "a b.png".
            val path = URLDecoder.decode(
                img.replace(
                    "https://com.motorola.stylus.composer/assets/editor/js_read_image_file/", ""
                ), "UTF-8"
            )
            CoroutineLauncher.launch {
                // putPair runs only when evaluate returns a non-null value for the decoded path.
                getCallback()?.let { callback -> callback.evaluate(path)?.let { callback.putPair(path, it) } }
            }
        }

        @JavascriptInterface
        @Keep
        fun onAudioPlayerDeleteClicked(audioName: String, transcribed: Boolean) {
            CoroutineLauncher.launch {
                getCallback()?.setFlag(audioName, transcribed)
            }
        }

        @JavascriptInterface
        @Keep
        fun onAudioTranscriptionClicked(audioName: String) {
            CoroutineLauncher.launch {
                getCallback()?.showMessage(audioName)
            }
        }

        @JavascriptInterface
        @Keep
        fun onTableHandleClicked(handleRectStr: String, targetRowOrColumnRectStr: String) {
            Logger2.debug("EditTextComposer", "onTableHandleClicked: $handleRectStr, $targetRowOrColumnRectStr")
            // The page sends both rects as JSON strings: the clicked handle first, then the target
            // row or column.
            CoroutineLauncher.launch {
                showTableHandlePopup(
                    parseRect(JSONObject(handleRectStr)),
                    parseRect(JSONObject(targetRowOrColumnRectStr))
                )
            }
        }

        @JavascriptInterface
        @Keep
        fun onRecordingPauseResumeToogleClicked() {
            Logger2.debug("EditTextComposer", "onRecordingPauseResumeToogleClicked")
            with(this@EditTextComposer) {
                launch {
                    getCallback()?.reset()
                }
            }
        }

        /**
         * Page coordinates are CSS pixels and are scaled to device pixels; a missing key gives NaN
         * from optDouble.
         */
        fun parseRect(obj: JSONObject): RectF {
            return RectF().apply {
                left = (obj.optDouble("left") * scale).toFloat()
                right = (obj.optDouble("right") * scale).toFloat()
                top = (obj.optDouble("top") * scale).toFloat()
                bottom = (obj.optDouble("bottom") * scale).toFloat()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun base64Encode(value: String): String {
            val bytes = value.toByteArray(StandardCharsets.UTF_8)
            return String(Base64.encode(bytes, Base64.NO_WRAP), StandardCharsets.UTF_8)
        }
    }

}
