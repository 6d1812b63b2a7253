/*
 * A function object that wraps each LauncherActivityInfo in a LauncherAppShortcut tile.
 */
package app.launcher

import android.content.pm.LauncherActivityInfo
import shortcut.LauncherAppShortcut

object LauncherInfoMapper : (LauncherActivityInfo) -> LauncherAppShortcut {
    override fun invoke(info: LauncherActivityInfo) =
        LauncherAppShortcut(info)
}
