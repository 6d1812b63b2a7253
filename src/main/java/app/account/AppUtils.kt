/*
 * Gathers static helpers callable from Java and Kotlin: the account screens' progress and message
 * dialogs, category icon tinting, permission and app-op checks, icon-pack lookup and note-layer
 * tree walks. The message dialog code shares currentDialog and tipLayout, so showLenovoDialog
 * replaces whatever dialog dismissDialog would close, and both are synchronized on this object.
 * The icon-pack lookups read string resources from the launcher config package once and keep the
 * result in two cache fields that nothing here clears. getIconPack builds on both lookups and
 * falls back to the system pack, and the layer helpers walk the NoteLayer tree through
 * AbstractNoteLayers.layers.
 */
package app.account

import android.app.AppOpsManager
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Binder
import android.os.Process
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lenovo.lsf.lenovoid.data.ResourceHelper
import com.motorola.stylus.R
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.ParentNoteLayer
import app.notes.Category
import app.image.IconPack
import android.content.DialogInterface
import android.view.KeyEvent
import org.koin.core.context.GlobalContext

import com.google.android.material.internal.ViewUtils
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener

import kotlin.jvm.internal.Intrinsics

import androidx.core.view.ViewCompat

/** The account screens' dialogs and the helpers the app's layers, categories and notifications call. */
object AppUtils {
/** The application context, from Koin. */
@JvmStatic
fun getContext(): Context = GlobalContext.get().get()

/**
 * The dialog showLenovoDialog last created; dismissDialog closes it, and showLenovoDialog
 * dismisses it before making a new one, so calls through these helpers replace the dialog rather
 * than stack them.
 */
var currentDialog: Dialog? = null
/**
 * The tip row of the last dialog showLenovoDialog built; showLenovoDialog hides it when there is
 * no message.
 */
var tipLayout: RelativeLayout? = null
/**
 * Cache for getDefaultIconPack; once set, it is returned without reading the launcher config
 * package again.
 */
var cachedDefaultIconPack: String? = null
/**
 * Cache for getSystemIconPack, filled and used the same way.
 */
var cachedSystemIconPack: String? = null

/**
 * Synchronized on AppUtils so it cannot run while showLenovoDialog is swapping currentDialog.
 * Exceptions from dismiss are only logged.
 */
@Synchronized
@JvmStatic
fun dismissDialog() {
    try {
        currentDialog?.dismiss()
    } catch (exception: Exception) {
        Log.d("DialogUtil", exception.toString())
    }
}

@JvmStatic
fun setProgressTips(progressDialog: ProgressDialog?, str: String?) {
    // A null dialog is a no-op. The tip view is looked up by resource name at run time through
    // ResourceHelper, and a missing view leaves the dialog unchanged.
    val progressDialog2 = progressDialog ?: return
    progressDialog2.findViewById<View>(ResourceHelper.getIdentifier(progressDialog2.context, "id", "iv_progress_dialog_tips"))?.let { view ->
        (view as TextView).text = str
    }
}

@JvmStatic
fun showProgressDialog(context: Context, progressDialog: ProgressDialog, str: String?) {
    // The dialog is shown before its content view is set, so the inflated layout replaces whatever
    // the dialog built while showing. A failing show is only logged, and the layout is still set.
    progressDialog.setCancelable(false)
    try {
        progressDialog.show()
    } catch (exception: Exception) {
        Log.d("DialogUtil", exception.toString())
    }
    val inflate = (context.getSystemService("layout_inflater") as LayoutInflater).inflate(ResourceHelper.getIdentifier(context, "layout", "motoid_lsf_alert_dialog_doing"), null as ViewGroup?)
    inflate.findViewById<View>(ResourceHelper.getIdentifier(context, "id", "iv_progress_dialog_tips"))?.let { view ->
        (view as TextView).text = str
    }
    progressDialog.setContentView(inflate)
}

@Synchronized
@JvmStatic
fun showLenovoDialog(context: Context, title: String?, str: String?, resid: Int, loadState: LoadState) {
    // Any earlier dialog is closed and forgotten first, so a second call replaces the first
    // dialog.
    if (currentDialog != null) {
        try {
            currentDialog?.dismiss()
        } catch (exception: Exception) {
            Log.d("DialogUtil", exception.toString())
        }
        currentDialog = null
    }
    val dialog = Dialog(context, ResourceHelper.getIdentifier(context, "style", "LenovoSDKDialog"))
    currentDialog = dialog
    dialog.setContentView(ResourceHelper.getIdentifier(context, "layout", "motoid_lsf_dialog_lenovo_ex"))
    val window = dialog.window!!
    val attributes = window.attributes
    // 17 is Gravity.CENTER, so the dialog sits in the middle of the window.
    window.setGravity(17)
    window.setAttributes(attributes)
    val textView = window.findViewById(ResourceHelper.getIdentifier(context, "id", "lenovodialog_title")) as TextView
    val relativeLayout = window.findViewById(ResourceHelper.getIdentifier(context, "id", "lenovodialog_titlelayout")) as RelativeLayout
    val textView2 = window.findViewById(ResourceHelper.getIdentifier(context, "id", "lenovodialog_tip")) as TextView
    window.findViewById(ResourceHelper.getIdentifier(context, "id", "lenovodialog_extralayout")) as LinearLayout
    tipLayout = window.findViewById(ResourceHelper.getIdentifier(context, "id", "lenovodialog_tiplayout")) as RelativeLayout
    val textView3 = window.findViewById(ResourceHelper.getIdentifier(context, "id", "lenovodialog_ok")) as TextView
    val textView4 = window.findViewById(ResourceHelper.getIdentifier(context, "id", "lenovodialog_cancel")) as TextView
    // 8 is View.GONE, so a null title removes the whole title row and not just its text.
    if (title != null) {
        textView.text = title
    } else {
        relativeLayout.visibility = 8
    }
    // The message is parsed as HTML, so markup in str is rendered. Without a message, both the tip
    // text and its row are removed.
    if (str != null) {
        textView2.text = Html.fromHtml(str)
    } else {
        textView2.visibility = 8
        val relativeLayout2 = tipLayout
        relativeLayout2!!.visibility = 8
    }
    // -1 means no button: the OK view is removed, and only the back key can then close the dialog.
    // With a label, a tap dismisses the dialog and then tells loadState.
    if (resid != -1) {
        textView3.setText(resid)
        textView3.setOnClickListener { dismissDialog(); loadState.onDialogClosed() }
    } else {
        textView3.visibility = 8
    }
    // The cancel view is always removed and the dialog is not cancelable, so the OK button and the
    // back-key listener are the ways shown here to close it.
    textView4.visibility = 8
    dialog.setCancelable(false)
    // The back key closes the dialog as its button does.
    dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return@OnKeyListener false
        dismissDialog()
        loadState.onDialogClosed()
        true
    })
    // A failing show is only logged, and currentDialog still refers to the dialog.
    try {
        dialog.show()
    } catch (exception2: Exception) {
        Log.d("DialogUtil", exception2.toString())
    }
}

@JvmStatic
fun Category.setCategoryIcon(imageView: ImageView) {
    // Only the five listed negative types get their own icon; any other value, negative or not,
    // gets the custom icon. For example, type -97 gives ic_category_personal.
    val resourceID = when (type) {
        -100L -> R.drawable.ic_category_all
        -99L -> R.drawable.ic_uncategoried
        -98L -> R.drawable.ic_category_todo
        -97L -> R.drawable.ic_category_personal
        -96L -> R.drawable.ic_category_work
        else -> R.drawable.ic_custom_category
    }
    imageView.setImageResource(resourceID)
    // Negative types clear the tint so the drawable's own colours show. Nonnegative types are
    // tinted with color, or with custom_category_color_3 when color is 0. A type such as -5
    // therefore shows the custom icon untinted.
    if (type < 0) {
        imageView.imageTintList = null
    }
    if (type >= 0) {
        imageView.imageTintList = ColorStateList.valueOf(color.takeIf { it != 0 } ?: imageView.context.getColor(R.color.custom_category_color_3))
    }
}

/**
 * Writes a short identity tag: the class name, a brace and the identity hash in hex, for example
 * "Foo{ff" for a Foo whose hash is 255. A null object writes "null".
 */
fun appendObjectInfo(obj: Any?, sb: StringBuilder) {
    if (obj == null) {
        sb.append("null")
        return
    }
    var className = obj.javaClass.simpleName
    // getSimpleName is empty for anonymous classes, so the full name is cut after its last dot
    // instead, turning a.b.Outer$1 into Outer$1.
    if (className.isNotEmpty()) {
        sb.append(className)
        sb.append('{')
        sb.append(Integer.toHexString(System.identityHashCode(obj)))
        return
    }
    className = obj.javaClass.name
    val lastDot = className.lastIndexOf('.')
    if (lastDot > 0) {
        className = className.substring(lastDot + 1)
    }
    sb.append(className)
    sb.append('{')
    sb.append(Integer.toHexString(System.identityHashCode(obj)))
}

@JvmStatic
fun checkPermissionAllowed(context: Context, permission: String): Int {
    val pid = Process.myPid()
    val uid = Process.myUid()
    var pkgName = context.packageName
    if (context.checkPermission(permission, pid, uid) == -1) {
        return -1
    }
    // A permission with no app op is decided by the permission check alone.
    val op = AppOpsManager.permissionToOp(permission) ?: return 0
    // Without a package name, the first package registered for the uid is used; a null or empty
    // list counts as denied.
    if (pkgName == null) {
        val packages = context.packageManager.getPackagesForUid(uid)
        if (packages != null) {
            if (packages.isEmpty()) {
                return -1
            }
            pkgName = packages[0]
        } else {
            return -1
        }
    }
    val curId = Process.myUid()
    val curPkgName = context.packageName
    val mode: Int
    // For the app's own uid and package, the op is checked against the calling uid first. Only if
    // that allows it is the op checked against the own uid with the op package name. Otherwise
    // noteProxyOpNoThrow decides for pkgName.
    if (curId == uid && Intrinsics.areEqual(curPkgName, pkgName)) {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        val check = appOps.checkOpNoThrow(op, Binder.getCallingUid(), pkgName)
        mode = if (check != 0) {
            check
        } else {
            val opPackageName = context.opPackageName
            appOps.checkOpNoThrow(op, uid, opPackageName)
        }
    } else {
        val manager = context.getSystemService(AppOpsManager::class.java)
        mode = manager.noteProxyOpNoThrow(op, pkgName)
    }
    return if (mode != 0) {
        -2
    } else {
        0
    }
}

/**
 * The zoom levels must be strictly increasing: for 1f, 1f, 3f the first check throws, and for 1f,
 * 2f, 2f the second does.
 */
fun checkZoomRange(minScale: Float, midScale: Float, maxScale: Float) {
    if (minScale >= midScale) {
        throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
    } else if (midScale >= maxScale) {
        throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
    }
}

/**
 * The listener gets the insets with the view's padding as it was before any inset, and insets
 * are asked for at once when the view is attached, otherwise on its attach (Material's helper).
 */
fun applyWindowInsets(view: View, bottomToolBar2: OnApplyWindowInsetsListener) {
    ViewUtils.doOnApplyWindowInsets(view, bottomToolBar2)
}

/**
 * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is scaled by display density: 8 dp at a
 * density of 2.0 gives 16f.
 */
fun dpToPx(context: Context, i: Int): Float =
        TypedValue.applyDimension(
            1,
            i.toFloat(),
            context.resources.displayMetrics,
        )

/**
 * The reference check covers two nulls and the same object. Otherwise a null first argument gives
 * false, and a non-null one defers to its equals.
 */
fun equalsNullSafe(obj: Any?, obj2: Any?): Boolean =
        if (obj === obj2) {
            true
        } else {
            obj != null && obj.equals(obj2)
        }

/**
 * Reads the default_icon_pack string through a package context of the launcher config package. A
 * missing package or resource leaves the cache empty, so "system" is used and cached, and every
 * later call returns the cached value at once.
 */
fun getDefaultIconPack(context: Context): String? {
    var targetResources: Resources? = null
    cachedDefaultIconPack?.let { return it }

    var targetContext: Context? = null
    try {
        targetContext = context.createPackageContext("com.motorola.launcherconfig", 0)
        targetResources = targetContext!!.resources
    } catch (exception: Exception) {
        Log.w("IconPackManager", "loadIconPackConfigPackage error", exception)
    }

    if (targetResources != null) {
        val identifier = targetResources.getIdentifier("default_icon_pack", "string", "com.motorola.launcherconfig")
        if (identifier != 0) {
            cachedDefaultIconPack = targetResources.getString(identifier)
        }
    }

    if (cachedDefaultIconPack == null) {
        cachedDefaultIconPack = "system"
    }
    Log.d("IconPackManager", "getDefaultAppliedIconPack: " + cachedDefaultIconPack)
    return cachedDefaultIconPack
}

@JvmStatic
@Suppress("UNCHECKED_CAST")
fun <T : NoteLayer?> findLayerByLevel(parent: ParentNoteLayer, id: Int): T? {
    for (ref in (parent as AbstractNoteLayers).layers) {
        val layer = ref.layer
        // The level is the layer's type: 1 the background, 2 the note's content layer.
        if (layer.layerType == id) {
            return layer as T
        }
    }
    return null
}

/**
 * Works like getDefaultIconPack but reads the system_icon_pack resource, and falls back to an
 * empty string that is cached like any value found.
 */
fun getSystemIconPack(context: Context): String? {
    var targetResources: Resources? = null
    cachedSystemIconPack?.let { return it }

    var targetContext: Context? = null
    try {
        targetContext = context.createPackageContext("com.motorola.launcherconfig", 0)
        targetResources = targetContext!!.resources
    } catch (exception: Exception) {
        Log.w("IconPackManager", "loadIconPackConfigPackage error", exception)
    }

    if (targetResources != null) {
        val identifier = targetResources.getIdentifier("system_icon_pack", "string", "com.motorola.launcherconfig")
        if (identifier != 0) {
            cachedSystemIconPack = targetResources.getString(identifier)
        }
    }

    if (cachedSystemIconPack == null) {
        cachedSystemIconPack = ""
    }
    Log.d("IconPackManager", "getSystemIconPack: " + cachedSystemIconPack)
    return cachedSystemIconPack
}

/**
 * True when other lies wholly inside this rectangle or the two share interior area.
 * RectF.intersects is strict, so rectangles that only touch at an edge do not count.
 */
fun RectF.rectsOverlap(other: RectF): Boolean =
            contains(other) || contains(other) || RectF.intersects(this, other)

fun isRtl(view: View): Boolean {
    // 1 is ViewCompat.LAYOUT_DIRECTION_RTL.
    return ViewCompat.getLayoutDirection(view) == 1
}

/**
 * A null name, "system" or the configured system pack gives IconPack.SYSTEM. A missing or disabled
 * package falls back to the default pack: SYSTEM if name already is the default, otherwise one
 * more lookup with the default. Example: "x" missing with a missing default "y" leads to a call
 * for "y", where name equals default, so SYSTEM is returned and the recursion stops there. A pack
 * whose construction or load throws also gives SYSTEM.
 */
fun getIconPack(context: Context, name: String?): IconPack =
        if (name == null || "system" == name || getSystemIconPack(context) == name) {
            IconPack.SYSTEM.also { it.load(context) }
        } else {
            val packageManager = context.packageManager
            try {
                val appInfo = packageManager.getApplicationInfo(name, 0)
                if (appInfo == null || !appInfo.enabled) {
                    val default = getDefaultIconPack(context)
                    if (name == default) {
                        IconPack.SYSTEM.also { it.load(context) }
                    } else {
                        getIconPack(context, default)
                    }
                } else {
                    try {
                        IconPack(context, name).also { it.load(context) }
                    } catch (exception: Exception) {
                        Log.w("IconPackManager", "Cannot new Icon pack: $name")
                        IconPack.SYSTEM
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                val default = getDefaultIconPack(context)
                if (name == default) {
                    IconPack.SYSTEM.also { it.load(context) }
                } else {
                    getIconPack(context, default)
                }
            }
        }

/**
 * Maps six integer codes to PorterDuff modes and returns the given mode for anything else. For
 * example, 5 gives SRC_IN and 14 gives MULTIPLY, while 7 returns mode unchanged.
 */
fun toPorterDuffMode(i: Int, mode: PorterDuff.Mode): PorterDuff.Mode {
    return when (i) {
        3 -> PorterDuff.Mode.SRC_OVER
        5 -> PorterDuff.Mode.SRC_IN
        9 -> PorterDuff.Mode.SRC_ATOP
        14 -> PorterDuff.Mode.MULTIPLY
        15 -> PorterDuff.Mode.SCREEN
        16 -> PorterDuff.Mode.ADD
        else -> mode
    }
}

/**
 * 遍历图层树并对每个图层执行操作。
 */
fun NoteLayer.forEachLayer(action: (NoteLayer) -> Unit) {
    // Pre-order depth-first walk: each parent goes to action before its children, and children go
    // in the order of layers. The recursion is as deep as the tree.
    action(this)
    if (this is ParentNoteLayer) {
        for (ref in (this as AbstractNoteLayers).layers) {
            ref.layer.forEachLayer(action)
        }
    }
}

/**
 * 遍历图层树并对每个图层执行挂起操作。
 */
suspend fun forEachLayerSuspend(root: NoteLayer, action: suspend (NoteLayer) -> Unit) {
    // Visits layers in the same order as forEachLayer, and each action call finishes before the
    // next layer is visited.
    action(root)
    if (root is ParentNoteLayer) {
        for (ref in (root as AbstractNoteLayers).layers) {
            forEachLayerSuspend(ref.layer, action)
        }
    }
}
}
