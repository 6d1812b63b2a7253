package com.motorola.stylus.start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

/**
 * The host's part of the program's start under Robolectric, as the platform does it: Robolectric
 * creates the application (its content providers, androidx.startup's among them, run the startup
 * chain), then the activity that the intent resolves to in the manifest is created and resumed.
 * Nothing of the app is replaced: the manifest, the initializers and the activities run as they are.
 */
object StartHost {
    /** The launcher's intent: MAIN with category LAUNCHER, limited to the app's package. */
    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().packageName)

    /** The activity class that [intent] resolves to in the manifest (an alias gives its target). */
    fun resolve(intent: Intent): ComponentName {
        // An explicit component is taken as it is, without checking the manifest.
        intent.component?.let { return it }
        val app = RuntimeEnvironment.getApplication()
        // As the platform: the launcher asks for its category; startActivity only takes
        // activities whose filter has the DEFAULT category.
        val flags = if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) 0 else PackageManager.MATCH_DEFAULT_ONLY
        val info = app.packageManager.resolveActivity(intent, flags)
            ?: error("no activity of the manifest handles $intent")
        val activity = info.activityInfo
        // For an activity-alias, targetActivity names the class to build; for an ordinary activity
        // it is null and name is used.
        return ComponentName(activity.packageName, activity.targetActivity ?: activity.name)
    }

    /** Starts the activity for [intent] and lets the main looper run its queued work. */
    fun start(intent: Intent): ActivityController<Activity> {
        val component = resolve(intent)
        @Suppress("UNCHECKED_CAST")
        val type = try {
            // The cast is unchecked because the manifest does not guarantee an Activity subclass.
            Class.forName(component.className) as Class<Activity>
        } catch (e: ClassNotFoundException) {
            error("${component.className}, which the manifest names, is not in the build (build-excludes.txt)")
        }
        // A copy of the intent gets the resolved component, so the caller's intent stays unchanged
        // and Robolectric builds exactly that class.
        val controller = Robolectric.buildActivity(type, Intent(intent).setComponent(component)).setup()
        settle()
        return controller
    }

    /** Runs the main looper until background work (coroutines, loaders) has posted its results. */
    fun settle() {
        // Ten rounds of an idle and a 50 ms sleep, about half a second, give background threads
        // time to post. The last idle runs whatever arrived during the final sleep.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the visible text views under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            // A hidden or gone view hides its children too, so the walk stops there.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
            // Children are visited in index order, which gives the layout order.
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** Draws [root] into a PNG at [file]; false when it has no size or Robolectric can't draw it. */
    fun screenshot(root: View, file: File): Boolean {
        // A view that was never measured has zero size, and createBitmap rejects zero dimensions.
        if (root.width <= 0 || root.height <= 0) return false
        return try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            // The result of compress is returned; PNG is lossless, so the quality of 100 has no
            // effect.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            println("screenshot not drawn: $e")
            false
        }
    }
}
