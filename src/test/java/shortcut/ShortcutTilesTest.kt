package shortcut

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.Process
import android.os.UserHandle
import app.launcher.ComponentRegistry
import app.settings.AppUtil
import com.motorola.aicore.standin.AiCoreHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class ShortcutTilesTest {
    @Test
    fun eachTileOfTheMenuStartsItsTarget() {
        val app = RuntimeEnvironment.getApplication()
        // the phone's screenshot editor (a system app: the free-form crop screen and the GIF maker
        // service), the handwriting calculator, the AI core (sketch to image) and one launcher app
        val pm = shadowOf(app.packageManager)
        // The crop activity's application info is flagged FLAG_SYSTEM, as the comment above
        // describes the screenshot editor.
        pm.addOrUpdateActivity(activity(FreeFormCropShortcut.FREE_FORM_COMPONENT).apply { applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM })
        pm.addServiceIfNotPresent(GifMakerShortcut.GIF_COMPONENT)
        pm.setSystemFeature("com.motorola.gifmaker", true)
        pm.addActivityIfNotPresent(AppUtil.HANDWRITING_COMPONENT)
        AiCoreHost.install()
        val launcherApp = ComponentName("org.example.reader", "org.example.reader.Main")
        // The app is registered under the current user's handle so it appears as a launcher entry.
        shadowOf(app.getSystemService(LauncherApps::class.java)).addActivity(Process.myUserHandle(), launcherActivity(launcherApp))

        // Both sources fill one map keyed by component; putAll overwrites, so a component found by
        // both keeps the tile from loadComponents.
        val tiles = HashMap<ComponentName, ShortcutItem>().also { ComponentRegistry.loadIconForEach(app, it) }
        tiles.putAll(ComponentRegistry.loadComponents(app))
        // The set comparison is exact: a missing tile or any extra one fails, so exactly these
        // eight components must be found.
        assertEquals(setOf(FloatingMenuShortcut.FLOATING_MENU_COMPONENT, NoteManagerShortcut.NOTE_MANAGER_COMPONENT,
            ScreenshotShortcut.SCREENSHOT_COMPONENT, FreeFormCropShortcut.FREE_FORM_COMPONENT, BellaNixShortcut.SKETCH_COMPONENT,
            GifMakerShortcut.GIF_COMPONENT, AppUtil.HANDWRITING_COMPONENT, launcherApp), tiles.keys)
        val shadowApp = shadowOf(app)
        for ((component, tile) in tiles) {
            tile.launch(app, null)
            // The GIF tile starts a service while every other tile starts an activity. Each launch
            // is read at once, so the shadow's queue of started intents stays in step with the
            // loop.
            val started = if (tile is GifMakerShortcut) shadowApp.nextStartedService else shadowApp.nextStartedActivity
            assertEquals(component, started.component)
        }
    }

    /**
     * Only the package, class name and an application info carrying the package are filled in.
     */
    private fun activity(component: ComponentName) = ActivityInfo().apply {
        packageName = component.packageName
        name = component.className
        applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
    }

    /** The launcher's record of an app's main screen (the platform builds it from its own). */
    private fun launcherActivity(component: ComponentName): LauncherActivityInfo {
        val info = activity(component)
        // LauncherActivityInfoInternal is a hidden platform class, so it is built by reflection;
        // the incremental-state argument is passed as null.
        val internal = ReflectionHelpers.callConstructor(Class.forName("android.content.pm.LauncherActivityInfoInternal"),
            ClassParameter.from(ActivityInfo::class.java, info),
            ClassParameter.from(Class.forName("android.content.pm.IncrementalStatesInfo"), null),
            ClassParameter.from(UserHandle::class.java, Process.myUserHandle()))
        // The public LauncherActivityInfo is then built through its constructor that takes a
        // Context and the internal record.
        return ReflectionHelpers.callConstructor(LauncherActivityInfo::class.java,
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()),
            ClassParameter.from(internal.javaClass, internal))
    }
}
