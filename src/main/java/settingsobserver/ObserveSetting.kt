@file:JvmName("ObserveSetting")

package settingsobserver

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.settings.ContentSettingValue

/** Keeps [setting]'s observer registered while [owner] lives: it is unregistered when the owner is destroyed. */
fun observeSetting(owner: LifecycleOwner, setting: ContentSettingValue) {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // trigger is what unregisters the observer, so it runs only when the owner is
            // destroyed.
            setting.trigger()
        }
    })
}
