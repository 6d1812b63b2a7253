/*
 * Shares one window-layout subscription per Activity among any number of consumers. addListener
 * creates an ActivityLayoutConsumer and registers its accept with the backend only for the first
 * consumer of an activity; later consumers join that object. removeListener drops a consumer and,
 * once an activity has none left, forgets the activity and invokes the stored registration to
 * unregister it. All three maps change together under one lock.
 */
package app.windowlayout

import android.app.Activity
import androidx.window.extensions.layout.WindowLayoutComponent
import androidx.window.extensions.layout.WindowLayoutInfo
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import registration.LayoutRegistration
import consumer.ConsumerCallback
import listener.LayoutConsumerCallback
import registry.LayoutRegistry
import callback.LayoutCallback
import backend.WindowBackend

internal class ActivityLayoutRegistry(
    private val windowLayoutComponent: WindowLayoutComponent,
    private val windowBackend: WindowBackend
): LayoutRegistry {
    private val lock: ReentrantLock = ReentrantLock()

    private val contextToListeners: MutableMap<Activity, ActivityLayoutConsumer> = mutableMapOf()
    /**
     * Keyed by Any because addListener stores ConsumerCallback keys while removeListener looks
     * them up by LayoutCallback.
     */
    private val callbackToContext: MutableMap<Any, Activity> = mutableMapOf()
    /**
     * Holds the value returned by registerLayoutChangeCallback for each consumer, kept so
     * removeListener can invoke it.
     */
    private val listenerToRegistration: MutableMap<ActivityLayoutConsumer, LayoutRegistration> = mutableMapOf()

    override fun addListener(context: Activity, callback: LayoutConsumerCallback, consumer: ConsumerCallback) {
        lock.withLock {
            val activityLayoutConsumer = contextToListeners[context]
            if (activityLayoutConsumer != null) {
                activityLayoutConsumer.addConsumer(consumer)
                // The activity is already registered with the backend, so the consumer is only
                // added and mapped back to its activity.
                callbackToContext[consumer] = context
            } else {
                // 创建一个新的 ActivityLayoutConsumer
                val newConsumer = ActivityLayoutConsumer(context)

                // 将其添加到 contextToListeners 映射
                contextToListeners[context] = newConsumer
                callbackToContext[consumer] = context
                newConsumer.addConsumer(consumer)

                // 将其注册到后端
                val registration = windowBackend.registerLayoutChangeCallback(
                    this.windowLayoutComponent,
                    WindowLayoutInfo::class,
                    context,
                    newConsumer::accept
                )

                // 将注册保存到 listenerToRegistration 映射
                listenerToRegistration.put(newConsumer, registration)
            }
        }
    }

    override fun removeListener(callback: LayoutCallback) {
        lock.withLock {
            // A callback that was never added, or was already removed, returns here with nothing
            // changed.
            val context = callbackToContext[callback] ?: return
            val layoutConsumer = contextToListeners[context] ?: return
            layoutConsumer.removeConsumer(callback)
            callbackToContext.remove(callback)
            if (layoutConsumer.getConsumers().isEmpty()) {
                contextToListeners.remove(context)

                // Because this instance if no longer used by any consumers it
                // can be unregistered from the window backend's callback.
                val registration = listenerToRegistration.remove(layoutConsumer)
                registration?.invoke()
            }
        }
    }
}
