/*
 * One listener class serves two unrelated jobs, told apart only by what owner and state hold. As
 * an insets listener, owner must be a TextNoteActivity and state a Ref.BooleanRef marking a
 * running insets animation. onVersionRead instead needs an OtaVersionViewModel and a
 * MutableLiveData of FirmwareRevision. Calling either path on an instance built for the other
 * throws ClassCastException.
 */
package app.note

import android.view.View
import com.motorola.stylus.note.text.TextNoteActivity
import firmware.FirmwareRevision
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import app.dialogs.Logger2
import app.ota.OtaVersionViewModel
import tasks.ReadTask as VersionReadHandle

class WindowInsetsListener(
    private val owner: Any,
    private val state: Any,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = owner as TextNoteActivity
        val isDoingInsetsAnimation = state as Ref.BooleanRef
        // The previous value is read before it is overwritten, so the check below calls
        // canCloseMenu(false) only when overlays were visible before and still are.
        val bottomOverlays = activity.bottomOverlaysVisible

        val sysBars = insets.getInsets(8)
        val bottomOverlaysVisible = sysBars.bottom > 0
        activity.bottomOverlaysVisible = bottomOverlaysVisible
        if (bottomOverlaysVisible && bottomOverlays) {
            activity.bottomMenu.canCloseMenu(false)
        }

        val statusBar = insets.getInsets(1)
        view.setPadding(view.paddingLeft, statusBar.top, view.paddingRight, view.paddingBottom)

        // Bottom padding is left alone while the insets animation runs
        if (!isDoingInsetsAnimation.element) {
            val navBar = insets.getInsets(10)
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navBar.bottom)
        }

        // The insets are returned as received, not consumed.
        return insets
    }

    fun onVersionRead(target: VersionReadHandle, version: FirmwareRevision) {
        val owner = owner as OtaVersionViewModel
        @Suppress("UNCHECKED_CAST")
        val state = state as MutableLiveData<FirmwareRevision>
        Logger2.log("c", "read version $version")
        // Both values go through postValue, so the read may finish off the main thread; observers
        // get the flag and the version later, on the main thread.
        owner.upgradeFlag.postValue(true)
        state.postValue(version)
        target.callback = null
    }
}
