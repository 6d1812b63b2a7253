/*
 * Wraps one provider-backed setting and reads and writes it through reflective calls chosen from
 * the default value's runtime type. The init block reads the starting value into cachedValue and,
 * when observing, registers a main-thread ContentObserver on the Uri that the provider class
 * returns. With an observer, reads come from cachedValue; without one, each read queries the
 * provider. Calling execute() unregisters that observer.
 */
package app.settings

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import oneshot.OneShotAction
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class ContentSettingValue(
    @JvmField val providerClass: Class<*>,
    @JvmField val resolver: ContentResolver,
    @JvmField val key: String,
    @JvmField val defaultValue: Any,
    observer: ((Any?) -> Unit)?,
    observing: Boolean,
) : OneShotAction() {

    private var observerRef: WeakReference<ContentObserver>? = null

    /**
     * Picked from defaultValue's runtime type, e.g. 0 gives GET_INT and 0L gives GET_LONG; any
     * other type, such as a Double, throws during construction.
     */
    @JvmField val readType =
        when (defaultValue) {
            is Boolean -> DefaultExtra.GET_BOOLEAN
            is Int -> DefaultExtra.GET_INT
            is Long -> DefaultExtra.GET_LONG
            is Float -> DefaultExtra.GET_FLOAT
            is String -> DefaultExtra.GET_STRING
            else -> throw IllegalArgumentException("Settings not support " + defaultValue)
        }
    private val writeType =
        when (defaultValue) {
            is Boolean -> DefaultExtra.PUT_BOOLEAN
            is Int -> DefaultExtra.PUT_INT
            is Long -> DefaultExtra.PUT_LONG
            is Float -> DefaultExtra.PUT_FLOAT
            is String -> DefaultExtra.PUT_STRING
            else -> throw IllegalArgumentException("Settings not support " + defaultValue)
        }

    /**
     * An observer is built when either the flag is set or a callback is passed.
     */
    private val hasObserver: Boolean = observing || observer != null

    @JvmField var cachedValue: Any? = null

    override fun execute() {
        // Only a weak reference is kept, so if the observer has already been collected nothing is
        // unregistered; the reference is cleared either way.
        val observerLast = observerRef?.get()
        if (hasObserver && observerLast != null) {
            resolver.unregisterContentObserver(observerLast)
        }
        observerRef = null
    }

    fun readValue(): Any? {
        return if (hasObserver) {
            cachedValue
        } else {
            readType.call(providerClass, resolver, key, defaultValue)
        }
    }

    /** As a property delegate: the property's type is the setting's. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = getValue(property) as T

    operator fun <T> setValue(thisRef: Any?, property: KProperty<*>, value: T) = setValue(value, property)

    fun getValue(property: KProperty<*>): Any? {
        return readValue()
    }

    fun setValue(value: Any?, property: KProperty<*>) {
        // The cache is updated before the write, so a write failure that is swallowed below still
        // leaves the new value in cachedValue.
        cachedValue = value
        // A non-Boolean result also fails here with a ClassCastException, which goes through the
        // same check.
        runCatching { writeType.call(providerClass, resolver, key, value) as Boolean }
            .exceptionOrNull()
            ?.let { e ->
                Log.e("ContentProviderValue", "error", e)
                // only failures caused by a SecurityException are swallowed
                if (!e.stackTraceToString().contains("SecurityException", false)) {
                    throw e
                }
            }
    }

    /**
     * Runs after the property initializers above, so readType and hasObserver are already set when
     * used here.
     */
    init {
        val settingObserver: ContentObserver? =
            when {
                hasObserver ->
                    SettingObserver(
                        Handler(Looper.getMainLooper()),
                        this,
                        observer,
                    )

                else -> null
            }
        observerRef = settingObserver?.let { WeakReference(it) }
        // must read value before observer take effect.
        cachedValue = readType.call(providerClass, resolver, key, defaultValue)
        // the provider class exposes getUriFor(String) to resolve the setting's Uri
        val uri: Uri =
            providerClass.getDeclaredMethod("getUriFor", String::class.java)
                .also { it.setAccessible(true) }
                .invoke(null, key) as Uri
        // Registered with notifyForDescendants false, so only changes to this exact Uri are
        // reported.
        settingObserver?.let { observer -> resolver.registerContentObserver(uri, false, observer) }
    }
}
