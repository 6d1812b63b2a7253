package com.motorola.stylus.start

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (`mvn -Pstart test`): starts the program as the platform would and
 * opens the launcher activity, or the activity of `-Dstart.action` / `-Dstart.component`; prints
 * the texts that the screen shows and saves a screenshot to `-Dstart.screenshot`
 * (target/start.png by default). Its name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen: on Robolectric's default (320x470dp) the empty list's text lies below the tab bar
@Config(qualifiers = "w411dp-h914dp")
class StartRun {
    @Test
    fun start() {
        val action = System.getProperty("start.action")
        val component = System.getProperty("start.component")
        // A component wins over an action; with a component and no action, MAIN is used.
        val intent = when {
            // start.component must be the full class name; the package is fixed.
            !component.isNullOrEmpty() -> Intent(action ?: Intent.ACTION_MAIN).setClassName(
                "com.motorola.stylus", component
            )
            // An action alone is limited to the app's package, so no other app's filter can take
            // it.
            !action.isNullOrEmpty() -> Intent(action).setPackage("com.motorola.stylus")
            else -> StartHost.launcherIntent()
        }
        // Resolved before starting, so the printed target shows an alias's target class.
        println("start: $intent -> ${StartHost.resolve(intent).className}")
        val activity = StartHost.start(intent).get()
        // The decor view is the window's root, so the texts and the screenshot cover the whole
        // window.
        val root = activity.window.decorView
        println("screen of ${activity.javaClass.name}:")
        StartHost.visibleTexts(root).forEach { println("  $it") }
        // Dialogs have windows of their own
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("dialog ${dialog.javaClass.name}:")
            dialog.window?.decorView?.let { view -> StartHost.visibleTexts(view).forEach { println("  $it") } }
        }
        val file = File(System.getProperty("start.screenshot") ?: "target/start.png")
        // A failed screenshot only skips this line; the run still passes.
        if (StartHost.screenshot(root, file)) println("screenshot: ${file.absolutePath}")
    }
}
