/*
 * Groups unrelated helpers in one class and its companion object. The class side acts as a
 * Fragment-argument property delegate, a list-preference summary provider, a SQLite open-helper
 * factory and a set of install, pen-engine and data callbacks that mostly log or do nothing.
 * saveAiNote builds a note from an image URI, a description and a title. It writes the note's
 * image, thumbnail, share copy and JSON files, then registers it with the metadata manager. The
 * companion adds static helpers for account user data, version and ISO-date parsing, view
 * geometry, SavedStateHandle restoration and trigger names. saveAiNote pulls Context,
 * SettingsProvider2 and NoteMetaDataManager from Koin's GlobalContext, so those must be registered
 * before it runs.
 */
package app.ai.helper

import accounts.AccountLookup
import actions.AppAction
import actions.StateInfo
import aicallback.AiAwareCallback
import app.aicore.LoadState as AiModelStatus
import app.aicore.AiUseCase as AiModelType
import ainote.AiNoteInput
import app.stylus.FeatureFlags
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.text.method.KeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.SavedStateHandle
import androidx.preference.ListPreference
import androidx.preference.Preference
import appprefs.AppPreference
import com.bumptech.glide.e_2
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.aicore.sdk.model.AiStatus as CoreAiStatus
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.stylus.R
import com.motorola.stylus.note.MergedNoteData
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.SearchInfo
import com.galnolia.penengine.sdk.data.IDataAccessCallback
import com.galnolia.penengine.sdk.data.ListCurve
import com.galnolia.penengine.sdk.engine.IErrorListener
import com.galnolia.penengine.sdk.operate.edit.SelectRectF
import com.galnolia.penengine.sdk.operate.edit.ShapeEditType
import com.galnolia.penengine.sdk.operate.touch.LogUtil
import debuglog.DebugLog
import org.koin.core.context.GlobalContext
import com.motorola.stylus.note.GsonProvider
import imaging.ImageResizer
import app.ai.helper.CoroutineBuilders as FileHelpers
import app.note.NoteHandler
import app.note.NoteTextContent
import app.settings.LogTags
import app.settings.Logger2
import logging.FileLogger
import logging.LogConfig
import modelfactory.ModelFactory
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
import modelsession.ModelSession
import app.notes.data.NoteMetaDataManager
import preferences.ScreenshotEditAction
import renewal.RenewDateParts
import app.doodle2.BaseLineParam
import app.doodle2.DoodleData
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2
import app.files.FileNameUtils
import transforms.RequestTransform
import uiutils.ListUtils
import app.account.AccountTypeUtil
import versioning.ModelVersion
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.security.MessageDigest
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.TextStyle
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Only a few of the interface methods below do real work: the delegate pair, provideSummary,
 * createModel, onInstallResult and saveAiNote; the rest are empty, return a constant or only log.
 */
class AiUtils : ScreenshotEditAction, AppPreference, ModelFactory, IDataAccessCallback, RequestTransform,
    ReadWriteProperty<Fragment, Any?>, IErrorListener, AppAction, AiAwareCallback {

    /**
     * Builds pen-engine selection and path objects without keeping any of them; getInstance uses
     * the Int constructor instead of this one.
     */
    constructor() {
        val type = ShapeEditType.NoMove
        SelectRectF()
        PointF()
        PointF()
        com.galnolia.engineview.sdk.engine.SelectRectF()
        Path()
        Path()
        PointF()
    }

    /**
     * The argument is ignored and nothing is initialised; getInstance passes 0.
     */
    constructor(marker: Int)

    /**
     * Reads the value from the Fragment's arguments Bundle under the Kotlin property's name, so a
     * delegated property keeps its value in the arguments that the framework saves with the
     * Fragment; it yields null when there is no Bundle or no such key.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): Any? {
        return getArgument(thisRef, property)
    }

    /**
     * Adds no bytes to the digest, so this transform contributes nothing to any key computed with
     * it.
     */
    override fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
    }

    override fun reset() {
    }

    /**
     * Always false; setEnabled below stores nothing, so no call can change this result.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Writes through putArgument, which creates the arguments Bundle on first use and throws
     * IllegalStateException for value types it does not support.
     */
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Any?) {
        putArgument(thisRef, property, value)
    }

    /**
     * Casts without checking, so any preference that is not a ListPreference fails with
     * ClassCastException. The summary is the label of the selected entry, or the not_set string
     * when that label is null or empty; TextUtils.isEmpty covers both cases.
     */
    override fun provideSummary(preference: Preference): CharSequence {
        val listPreference = preference as ListPreference
        val summary: CharSequence
        if (TextUtils.isEmpty(listPreference.entry)) {
            val notSet = R.string.not_set
            summary = listPreference.context.getString(notSet)
        } else {
            summary = listPreference.entry!!
        }
        return summary
    }

    /**
     * Passes all five Configuration fields unchanged into a ModelSession, so every choice about
     * name, callback, context and backup directory stays with the caller's configuration.
     */
    override fun createModel(params: Configuration): SupportSQLiteOpenHelper {
        val name = params.name
        val callback = params.callback
        val context = params.context
        val useNoBackupDirectory = params.useNoBackupDirectory
        val allowDataLossOnRecovery = params.allowDataLossOnRecovery
        return ModelSession(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
    }

    /**
     * Pass-through: returns the same connection object without wrapping it, and ignores the
     * EditorInfo.
     */
    fun wrapInputConnection(connection: InputConnection, info: EditorInfo): InputConnection {
        return connection
    }

    /**
     * Pass-through: the listener comes back unchanged.
     */
    fun wrapKeyListener(listener: KeyListener): KeyListener {
        return listener
    }

    /**
     * Ignores the flag; isEnabled keeps returning false.
     */
    fun setEnabled(enabled: Boolean) {
    }

    /**
     * Turns a profile-installer result code into its name for the log. Code 9 and any code not
     * listed fall through to an empty string; for example, code 9 is logged at debug level with an
     * empty message.
     */
    override fun onInstallResult(code: Int, data: Any?) {
        val string = if (code == 1) {
            "RESULT_INSTALL_SUCCESS"
        } else if (code == 2) {
            "RESULT_ALREADY_INSTALLED"
        } else if (code == 3) {
            "RESULT_UNSUPPORTED_ART_VERSION"
        } else if (code == 4) {
            "RESULT_NOT_WRITABLE"
        } else if (code == 5) {
            "RESULT_DESIRED_FORMAT_UNSUPPORTED"
        } else if (code == 6) {
            "RESULT_BASELINE_PROFILE_NOT_FOUND"
        } else if (code == 7) {
            "RESULT_IO_EXCEPTION"
        } else if (code == 8) {
            "RESULT_PARSE_EXCEPTION"
        } else if (code == 10) {
            "RESULT_INSTALL_SKIP_FILE_SUCCESS"
        } else if (code != 11) {
            ""
        } else {
            "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        // Codes 6, 7 and 8 are error results and log data as the throwable; the cast accepts null
        // but throws ClassCastException if data is a non-null object that is not a Throwable.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", string, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", string)
        }
    }

    override fun onStateChanged(state: StateInfo) {
    }

    /**
     * This callback and the three below it only write debug lines and change no state.
     */
    override fun onDataChange(count: Int) {
        Logger2.debug("m", "onDataChange: Export Json to ent Count:$count")
    }

    override fun onDataLoaded(success: Boolean) {
        Logger2.debug("m", "onDataLoaded: Export Json to ent " + (if (success) "Success" else "Failed"))
    }

    override fun onDataSaved(success: Boolean) {
        Logger2.debug("m", "onDataSaved: Export Json to ent " + (if (success) "Success" else "Failed"))
    }

    override fun onDataUpdate(state: Int, curve: ListCurve?) {
        Logger2.debug("m", "onDataUpdate: Export Json to ent state:$state curves:$curve")
    }

    /**
     * A creation failure is only logged; onSuccess below does nothing and onVerify only logs the
     * code and message.
     */
    override fun onError(code: Int, msg: String) {
        LogUtil.d("GalnoliaDoodleLayer", " createNoteFailed code = $code msg = $msg")
    }

    override fun onSuccess() {
    }

    override fun onVerify(code: Int, msg: String) {
        LogUtil.d("GalnoliaDoodleLayer", " createNote success code $code msg $msg")
    }

    override fun start() {
    }

    /**
     * Returns the id that the metadata manager assigns to the new note, or 0 when that id is not
     * positive or when any step in the try block throws. Steps run in a fixed order: build the
     * header, create the note, write the image, thumbnail and share files, resize the thumbnail,
     * append the description, write the header and data JSON, copy the thumbnail out, fix the real
     * path, then insert the metadata.
     */
    suspend fun saveAiNote(input: AiNoteInput): Int {
        val imageUri = input.uri
        val imageDesc = input.desc
        val title = input.title
        Logger2.debug("SaveAiNoteHelper", "imageUri $imageUri imageDesc $imageDesc title $title")
        val header: Note.Header
        // The note is a JOURNALNOTE only when the support_v6_p1_features resource is true and the
        // stylus mode is NONE; otherwise it is a MERGEDNOTE. The same check is repeated below to
        // pick the share name and to cast the note to NoteHandler or MergedNoteData, so every copy
        // of it has to stay in step with this one.
        if ((GlobalContext.get().get<Any>(
                Context::class, null, null
            ) as Context).resources.getBoolean(R.bool.support_v6_p1_features)
            && (GlobalContext.get().get<Any>(SettingsProvider2::class, null, null) as SettingsProvider2)
                .getMode() == StylusMode2.NONE
        ) {
            header = Note.Header(NoteType.JOURNALNOTE)
        } else {
            header = Note.Header(NoteType.MERGEDNOTE)
        }
        header.title = title
        header.aiNote = 2
        header.creator = "com.motorola.uxcore"
        // The title gets a search entry with kind 1 only if it is non-null and non-empty, so an
        // empty title adds nothing; a non-empty description is added with kind 3 and also passed
        // to addSearchText.
        val searchInfos = ArrayList<SearchInfo>()
        val headerTitle = header.title
        if (headerTitle != null) {
            val nonEmptyTitle = if (headerTitle.length <= 0) null else headerTitle
            if (nonEmptyTitle != null) {
                searchInfos.add(SearchInfo(nonEmptyTitle, 1))
            }
        }
        if (imageDesc != null && imageDesc.length != 0) {
            NoteFileUtils.addSearchText(header, imageDesc)
            searchInfos.add(SearchInfo(imageDesc, 3))
        }
        header.searchInfos = searchInfos.toTypedArray()
        header.thumbnailHeight = 1
        header.thumbnailWidth = 1
        // The same split picks the share file's name, which is later written as a copy of the
        // image at that name inside the note.
        val shareFileName: String =
            if ((GlobalContext.get().get<Any>(
                    Context::class, null, null
                ) as Context).resources.getBoolean(R.bool.support_v6_p1_features)
                && (GlobalContext.get().get<Any>(SettingsProvider2::class, null, null) as SettingsProvider2)
                    .getMode() == StylusMode2.NONE
            ) {
                "TextNoteShareImg.jpg"
            } else {
                "MotoDrawNote.jpg"
            }
        header.shareFiles = listOf(shareFileName).toTypedArray()
        // The extract directory is created under the app cache and recorded as extractedDir before
        // the note is built, because the header and data JSON files below are written inside it.
        val cacheDir = (GlobalContext.get().get<Any>(Context::class, null, null) as Context).cacheDir
        val extractDir = NoteFileUtils.createExtractDir(header, cacheDir)
        FileHelpers.ensureExists(extractDir, true)
        header.extractedDir = extractDir.absolutePath
        // When NoteFileUtils accepts the header, the note is parsed from it; otherwise a new note
        // is created from the same header.
        val validHeader = if (NoteFileUtils.isValidHeader(header)) header else null
        val note = validHeader?.parse() ?: header.create()
        val uri = Uri.parse(imageUri)
        try {
            if (uri != null) {
                Logger2.debug("SaveAiNoteHelper", "uri is $uri")
                // A null stream from the content resolver leaves imageFile null, so no picture,
                // thumbnail or share file is made, but the description and JSON files are still
                // written.
                val openInputStream = (GlobalContext.get().get<Any>(Context::class, null, null) as Context)
                    .contentResolver.openInputStream(uri)
                val imageFile: File? = if (openInputStream == null) {
                    null
                } else {
                    openInputStream.use { inStream ->
                        val filePath = NoteFileUtils.getFilePath(note, "Image_" + System.currentTimeMillis() + ".jpg")
                        // A null path from getFilePath means nothing is written and imageFile
                        // stays null, with the same effect as a missing stream.
                        val dest: File? = if (filePath != null) File(filePath) else null
                        if (dest != null) {
                            Logger2.debug("SaveAiNoteHelper", "Image dest not null so writing")
                            FileOutputStream(dest).use { outStream ->
                                e_2.t(inStream, outStream, 8192)
                            }
                        }
                        dest
                    }
                }
                if (imageFile != null) {
                    // The image is referenced by file name under the js_read_image_file/ prefix.
                    // This call replaces the note's HTML, and the description step below appends
                    // to it.
                    val html = "<p><br></p><p><img src=\"js_read_image_file/" + imageFile.name + "\"</p>"
                    Logger2.debug("SaveAiNoteHelper", "html after inserting pic $html")
                    if ((GlobalContext.get().get<Any>(Context::class, null, null) as Context)
                            .resources.getBoolean(R.bool.support_v6_p1_features)
                        && (GlobalContext.get().get<Any>(SettingsProvider2::class, null, null) as SettingsProvider2)
                            .getMode() == StylusMode2.NONE
                    ) {
                        (note as NoteHandler).setHtml(html)
                    } else {
                        (note as MergedNoteData).setHtml(html)
                        (note as MergedNoteData).setModified(true)
                    }
                    // The thumbnail and the share file both start as copies of the saved image.
                    val thumbnailFile = File(NoteFileUtils.getFilePath(note, "thumbnail.png"))
                    val shareFile = File(NoteFileUtils.getFilePath(note, shareFileName))
                    FileInputStream(imageFile).use { inStream ->
                        FileOutputStream(thumbnailFile).use { outStream ->
                            e_2.t(inStream, outStream, 8192)
                        }
                    }
                    FileInputStream(imageFile).use { inStream ->
                        FileOutputStream(shareFile).use { outStream ->
                            e_2.t(inStream, outStream, 8192)
                        }
                    }
                    // The thumbnail is then shrunk in place. If ImageResizer returns bytes, the
                    // file is truncated and overwritten; if it returns null, the full-size copy
                    // stays. An IOException here is only logged, and saving goes on.
                    val thumbnailUri = Uri.fromFile(thumbnailFile)
                    val tag = DebugLog.tag()
                    val enabled = DebugLog.enabled
                    // The debug flag is read once and reused for the second log line below.
                    if (enabled) {
                        Log.d(tag, "SaveAiNoteHelper thumbnail uri is $thumbnailUri")
                    }
                    try {
                        val resized = ImageResizer.resizeImage(thumbnailUri)
                        if (resized == null) {
                            val resizeTag = DebugLog.tag()
                            if (enabled) {
                                Log.d(resizeTag, "SaveAiNoteHelper thumbnail couldnt be resized")
                            }
                        } else {
                            FileOutputStream(thumbnailFile).use { outStream ->
                                outStream.channel.truncate(0L)
                                outStream.write(resized)
                            }
                        }
                    } catch (e: IOException) {
                        val errorTag = LogTags.getTag()
                        val localizedMessage = e.localizedMessage
                        val printed = e.printStackTrace()
                        Log.e(errorTag, "SaveAiNoteHelper IOException caught $localizedMessage $printed", null)
                    }
                }
            }
            // A non-empty description becomes the note's plain text and is appended to the
            // existing HTML between empty paragraphs. For example, "A cat" adds <p><br></p>A
            // cat<p><br></p> after the image markup; the journal branch appends to
            // getContentDelta() rather than getHtml().
            if (imageDesc != null && imageDesc.length != 0) {
                Logger2.debug("SaveAiNoteHelper", "setting note text to $imageDesc")
                val text = "<p><br></p>$imageDesc<p><br></p>"
                if ((GlobalContext.get().get<Any>(Context::class, null, null) as Context)
                        .resources.getBoolean(R.bool.support_v6_p1_features)
                    && (GlobalContext.get().get<Any>(SettingsProvider2::class, null, null) as SettingsProvider2)
                        .getMode() == StylusMode2.NONE
                ) {
                    (note as NoteHandler).setText(imageDesc)
                    val content: NoteTextContent = note as NoteHandler
                    content.setHtml(content.getContentDelta() + text)
                } else {
                    (note as MergedNoteData).setText(imageDesc)
                    (note as MergedNoteData).setHasAudio(true)
                    val merged = note as MergedNoteData
                    merged.setHtml(merged.getHtml() + text)
                }
            }
            // The header JSON and the whole note JSON are written to their named files inside
            // extractedDir, each created first by ensureExists. thumbnailUrl and realPath are
            // assigned below, after the header JSON has been written, so that file keeps the
            // earlier values.
            val serializer = GsonProvider.get()
            Logger2.debug("SaveAiNoteHelper", "saving headerfile is " + note.header.headerFile)
            val headerFile = File(header.extractedDir, note.header.headerFile)
            FileHelpers.ensureExists(headerFile, false)
            val headerJson = serializer.toJson(note.header)
            headerFile.writeText(headerJson)
            val dataFile = File(header.extractedDir, note.header.dataFile)
            FileHelpers.ensureExists(dataFile, false)
            val dataJson = serializer.toJson(note)
            dataFile.writeText(dataJson)
            // Without a stored real path, one is resolved under the default notes directory.
            var realPath = note.header.realPath
            if (realPath == null) {
                realPath = NoteFileUtils.resolveRealPath(note.header, NoteFileUtils.getDefaultDir(), true).absolutePath
            }
            Logger2.debug("SaveAiNoteHelper", "destPath = $realPath")
            val thumbnailDir = NoteFileUtils.getThumbnailDir()
            // The exported thumbnail takes its name from realPath's file name, with the extension
            // stripped by FileNameUtils and ".png" appended.
            val thumbnailName = FileNameUtils.stripExtension(FileNameUtils.fileName(realPath!!)) + ".png"
            val thumbnailTarget = File(thumbnailDir, thumbnailName)
            val thumbnailPath = NoteFileUtils.getFilePath(note, "thumbnail.png")
            // The thumbnail is copied out, overwriting any file of that name, and thumbnailUrl is
            // set to its content URI only when the note's local thumbnail exists.
            if (thumbnailPath != null && File(thumbnailPath).exists()) {
                File(thumbnailPath).copyTo(thumbnailTarget, true)
                val header2 = note.header
                header2.thumbnailUrl = util.ListUtils.toContentUri(thumbnailTarget).toString()
            }
            val header3 = note.header
            NoteFileUtils.updateStoredPath(header3, realPath)
            header3.realPath = realPath
            Logger2.debug("SaveAiNoteHelper", "After saving zip file realPath = " + header3.realPath)
            // The insert result is read as a Number. A positive value becomes the returned id,
            // narrowed to Int so values above Int.MAX_VALUE wrap; zero or a negative value gives
            // 0.
            val metaDataManager =
                GlobalContext.get().get<Any>(NoteMetaDataManager::class, null, null) as NoteMetaDataManager
            val inserted: Any = metaDataManager.insertMetaData(header)
            val longValue = (inserted as Number).toLong()
            val id: Int
            if (longValue > 0L) {
                Logger2.debug("SaveAiNoteHelper", " insert returned id $longValue ")
                id = longValue.toInt()
            } else {
                id = 0
            }
            return id
        } catch (e: Exception) {
            Log.e(LogTags.getTag(), "SaveAiNoteHelper Exception while saving note! " + e.localizedMessage + " ", null)
            return 0
        }
    }

    /**
     * Always null; there is no saved state to hand back.
     */
    fun getSavedState(): Bundle? {
        return null
    }

    companion object {
        /**
         * Holds the shared instance; it is a public field, so code can replace or clear it
         * directly without going through the synchronized getInstance.
         */
        @JvmField
        var instance: AiUtils? = null

        @JvmField
        var cachedInstance: AiUtils? = null

        /**
         * Creates the shared instance on the first call under the companion's lock, so concurrent
         * first calls still produce a single instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): AiUtils {
            if (instance == null) {
                instance = AiUtils(0)
            }
            return instance!!
        }

        /**
         * Returns null both when the Fragment has no arguments and when the property's key is
         * absent.
         */
        @JvmStatic
        fun getArgument(thisRef: Fragment, property: KProperty<*>): Any? {
            val arguments = thisRef.arguments
            val value: Any?
            if (arguments != null) {
                val name = property.name
                value = arguments.get(name)
            } else {
                value = null
            }
            return value
        }

        @JvmStatic
        fun putArgument(thisRef: Fragment, property: KProperty<*>, value: Any?) {
            var arguments = thisRef.arguments
            if (arguments == null) {
                arguments = Bundle()
                thisRef.arguments = arguments
            }
            val name: String = property.name
            when (value) {
                is Boolean -> arguments.putBoolean(name, value)
                is Byte -> arguments.putByte(name, value.toByte())
                is Char -> arguments.putChar(name, value)
                is Short -> arguments.putShort(name, value.toShort())
                is Int -> arguments.putInt(name, value.toInt())
                is Long -> arguments.putLong(name, value.toLong())
                is Float -> arguments.putFloat(name, value.toFloat())
                is Double -> arguments.putDouble(name, value.toDouble())
                null, is String -> arguments.putString(name, value as String?)
                is Bundle -> arguments.putBundle(name, value)
                is BooleanArray -> arguments.putBooleanArray(name, value)
                is ByteArray -> arguments.putByteArray(name, value)
                is CharArray -> arguments.putCharArray(name, value)
                is ShortArray -> arguments.putShortArray(name, value)
                is IntArray -> arguments.putIntArray(name, value)
                is LongArray -> arguments.putLongArray(name, value)
                is FloatArray -> arguments.putFloatArray(name, value)
                is DoubleArray -> arguments.putDoubleArray(name, value)
                is ArrayList<*> -> throw IllegalStateException("ArrayList<*> $name is not supported")
                is Array<*> -> throw IllegalStateException("Array<*> $name is not supported")
                is CharSequence -> arguments.putCharSequence(name, value)
                is Serializable -> arguments.putSerializable(name, value)
                is Parcelable -> arguments.putParcelable(name, value)
                else -> throw IllegalStateException("Type $name is not supported")
            }
        }

        /**
         * An empty string from the lookup is returned as null, so callers see only one kind of
         * missing value.
         */
        @JvmStatic
        fun getStringValue(context: Context, key: String): String? {
            val value: String? = e_2.a(context, key)
            return if ("" == value) null else value
        }

        /**
         * Only when the context's package name equals the fixed account package is the account
         * user data tried first; a null or empty result there, or any other package, falls back to
         * getStringValue.
         */
        @JvmStatic
        fun getAccountValue(context: Context, key: String, accountName: String): String? {
            if ("com.motorola.account" == context.packageName) {
                val accountUserData =
                    getAccountUserData(context, "LenovoUser", key, AccountLookup.findAccount(context, accountName))
                if (!TextUtils.isEmpty(accountUserData)) {
                    return accountUserData
                }
            }
            return getStringValue(context, key)
        }

        /**
         * Types other than the special user type go straight to e_2.b. For that type, a key
         * containing "st" anywhere (for example "first" as well as "st") is looked up as type#key
         * and only the part before the first '#' is returned, so a stored "abc#123" gives "abc".
         * Otherwise the same type#key is looked up and returned whole. A null account falls back
         * to the account found for the app's account type, and lookup failures give null.
         */
        @JvmStatic
        fun getAccountUserData(context: Context, type: String, key: String, account: Account?): String? {
            var userData: String? = null
            val fullKey: String
            try {
                if ("LenovoUser" != type) {
                    return e_2.b(context, type, key, account)
                }
                if (key.indexOf("st") >= 0) {
                    val tokenKey = "$type#$key"
                    var tokenData: String? = null
                    try {
                        val target = account ?: AccountLookup.getAccount(context, AccountTypeUtil.getAccountType(context))
                        tokenData = AccountManager.get(context).getUserData(target, tokenKey)
                    } catch (e: Exception) {
                    }
                    if (tokenData != null) {
                        return tokenData.split("#")[0]
                    }
                }
                fullKey = "$type#$key"
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            try {
                val target = account ?: AccountLookup.getAccount(context, AccountTypeUtil.getAccountType(context))
                userData = AccountManager.get(context).getUserData(target, fullKey)
            } catch (e: Exception) {
            }
            return userData
        }

        /**
         * For the special user type, value is stored as type#key on the given account, with no
         * fallback account when it is null. Keys containing "st" then trigger e_2.d, and the key
         * "Userid" triggers e_2.j. Every other type goes to e_2.e, and errors are printed, not
         * thrown.
         */
        @JvmStatic
        fun setAccountUserData(context: Context, type: String, key: String, value: String, account: Account?) {
            try {
                if ("LenovoUser" == type) {
                    val fullKey = "$type#$key"
                    try {
                        AccountManager.get(context).setUserData(account, fullKey, value)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (key.indexOf("st") >= 0) {
                        e_2.d(context, type, key)
                        return
                    }
                    if ("Userid" == key) {
                        e_2.j(context, type, key, value, account)
                    }
                    return
                }
                e_2.e(context, type, key, value, account)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Needs exactly three dot-separated numbers with an optional '-' suffix. "1.2.3-beta"
         * gives 1, 2, 3 and "beta"; "1.2.3" gives an empty suffix; "1.2" and blank input give
         * null. A number too large for Int makes parseInt throw NumberFormatException, which is
         * not caught here.
         */
        @JvmStatic
        fun parseVersion(s: String?): ModelVersion? {
            if (s == null || s.isBlank()) {
                return null
            }
            val matcher = Pattern
                .compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(s)
            if (!matcher.matches()) {
                return null
            }
            val majorText = matcher.group(1)
            if (majorText != null) {
                val major = Integer.parseInt(majorText)
                val minorText = matcher.group(2)
                if (minorText != null) {
                    val minor = Integer.parseInt(minorText)
                    val patchText = matcher.group(3)
                    if (patchText != null) {
                        val patch = Integer.parseInt(patchText)
                        return ModelVersion(
                            major, minor,
                            patch,
                            (if (matcher.group(4) != null) matcher.group(4) else "") as String
                        )
                    }
                }
            }
            return null
        }

        /**
         * Accepts only ISO date-times that carry an offset such as Z or +01:00, and converts them
         * to the same instant in the system default zone. A string without an offset fails parsing
         * and gives null; null input makes parse throw, which the general catch logs before
         * returning null.
         */
        @JvmStatic
        fun parseIsoToZonedDateTime(s: String?): ZonedDateTime? {
            val zone = ZoneId.systemDefault()
            var time: ZonedDateTime? = null
            try {
                time = OffsetDateTime.parse(s, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    .toInstant().atZone(zone)
            } catch (e: DateTimeParseException) {
                Logger2.warn(
                    "RenewDateHelper",
                    "isoToZonedDateTime: failed parsing iso='$s' : " + e.message
                )
            } catch (e: Exception) {
                Log.e(
                    "RenewDateHelper",
                    "isoToZonedDateTime: unexpected error parsing iso='$s'",
                    e
                )
            }
            return time
        }

        /**
         * Captures "now" once, so every comparison and every fallback uses the same moment. An
         * unparseable input, or any exception, gives a result that is not ahead, has empty day
         * text and holds the current time formatted with the configured formatter.
         */
        @JvmStatic
        fun parseRenewDateParts(s: String?, context: Context): RenewDateParts {
            val date = Date()
            try {
                val zonedDateTime = parseIsoToZonedDateTime(s)
                if (zonedDateTime == null) {
                    val str = "parseRenewDateParts: isoToZonedDateTime returned null for '$s'"
                    Log.w("RenewDateHelper", str, null)
                    val dateFormatConfig = ListUtils.getDateFormatConfig(context)
                    val now = Instant.ofEpochMilli(date.time).atZone(dateFormatConfig.zone)
                    return RenewDateParts(false, "", dateFormatConfig.formatter.format(now))
                }
                val dateFormatConfig2 = ListUtils.getDateFormatConfig(context)
                val locale = dateFormatConfig2.locale
                // Ahead means strictly more than 86,400,000 ms, which is 24 hours, after now. A
                // target 30 hours away counts; one 20 hours away, exactly 24 hours away or in the
                // past does not, and the day text is left empty.
                val isMoreThanADayAhead =
                    zonedDateTime.toInstant().toEpochMilli() -
                        Instant.ofEpochMilli(date.time).toEpochMilli() > 86400000L
                val formatted: String = dateFormatConfig2.formatter.format(zonedDateTime)
                val dayText: String
                if (isMoreThanADayAhead) {
                    val displayName: String = zonedDateTime.month.getDisplayName(TextStyle.FULL, locale)
                    val dayOfMonth = zonedDateTime.dayOfMonth
                    var suffix: String
                    // English gets an ordinal suffix, and 11, 12 and 13 are kept on "th": 1 and 21
                    // give "st", 2 and 22 give "nd", 3 and 23 give "rd", and 12 or 30 give "th".
                    // Other languages get none, so the text is the full month name and the bare
                    // day.
                    if ("en" == locale.language) {
                        val lastTwoDigits = dayOfMonth % 100
                        suffix = "th"
                        if (11 > lastTwoDigits || lastTwoDigits >= 14) {
                            if (dayOfMonth % 10 == 1) {
                                suffix = "st"
                            } else if (dayOfMonth % 10 == 2) {
                                suffix = "nd"
                            } else if (dayOfMonth % 10 == 3) {
                                suffix = "rd"
                            }
                        }
                    } else {
                        suffix = ""
                    }
                    dayText = "$displayName $dayOfMonth$suffix"
                } else {
                    dayText = ""
                }
                val parts = RenewDateParts(isMoreThanADayAhead, dayText, formatted)
                Logger2.debug("RenewDateHelper", "parseRenewDateParts: renewIso='$s' -> $parts")
                return parts
            } catch (e: Exception) {
                Log.e("RenewDateHelper", "parseRenewDateParts: unexpected error for '$s'", e)
                val dateFormatConfig3 = ListUtils.getDateFormatConfig(context)
                val now = Instant.ofEpochMilli(date.time).atZone(dateFormatConfig3.zone)
                return RenewDateParts(false, "", dateFormatConfig3.formatter.format(now))
            }
        }

        /**
         * Walks up from view; on reaching group, maps an empty rect at the view's origin into
         * group coordinates, widens it by the measured size and shifts it by the translation,
         * truncated to Int. For example, a view at (10,20) measuring 100x50 with translationX 5.7
         * gives (15,20,115,70). If group is not an ancestor, an empty rect at (0,0) is returned
         * with a warning.
         */
        @JvmStatic
        fun getRectInGroup(utils: AiUtils, group: ViewGroup, view: View): Rect {
            val rect = Rect()
            var parent: ViewParent? = view.parent
            while (parent is ViewGroup) {
                if (parent !== group) {
                    parent = parent.parent
                } else {
                    group.offsetDescendantRectToMyCoords(view, rect)
                    if (rect.width() == 0) {
                        rect.right = rect.right + view.measuredWidth
                    }
                    if (rect.height() == 0) {
                        rect.bottom = rect.bottom + view.measuredHeight
                    }
                    rect.offset(view.translationX.toInt(), view.translationY.toInt())
                    return rect
                }
            }
            Logger2.warn("FullScreenTip", "Descendant view is not properly attached to the root")
            return rect
        }

        /**
         * A restored-state bundle takes priority and must hold "keys" and "values" lists of equal
         * length, or IllegalStateException is thrown. Entries are paired by index into an ordered
         * map, and a key that is not a String fails the cast. The class loader is set first so the
         * values are read with SavedStateHandle's loader. Without restored state, the defaults
         * bundle is copied as is; with neither bundle, the handle starts empty.
         */
        @JvmStatic
        fun restoreMap(bundle: Bundle?, bundle1: Bundle?): SavedStateHandle {
            if (bundle == null) {
                return if (bundle1 == null) {
                    SavedStateHandle()
                } else {
                    val map = HashMap<String, Any?>()
                    for (key in bundle1.keySet()) {
                        map[key] = bundle1.get(key)
                    }
                    SavedStateHandle(map)
                }
            } else {
                bundle.setClassLoader(SavedStateHandle::class.java.classLoader)
                val keys = bundle.getParcelableArrayList<Parcelable>("keys")
                val values = bundle.getParcelableArrayList<Parcelable>("values")
                if (keys == null || values == null || keys.size != values.size) {
                    throw IllegalStateException("Invalid bundle passed as restored state")
                }
                val linkedHashMap = LinkedHashMap<String, Any?>()
                val size = keys.size
                for (index in 0 until size) {
                    val key = keys[index] as String
                    linkedHashMap[key] = values[index]
                }
                return SavedStateHandle(linkedHashMap)
            }
        }


        /**
         * Backticks quote the name for SQL; for example ("notes", "INSERT") gives
         * `room_table_modification_trigger_notes_INSERT`.
         */
        @JvmStatic
        fun getTriggerTableName(tableName: String, triggerType: String): String {
            return "`room_table_modification_trigger_${tableName}_${triggerType}`"
        }
    }
}
