package app.aicore

import android.app.Application
import com.lenovo.lsf.lenovoid.LenovoIDApi
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.context.GlobalContext
import kotlin.coroutines.resume

/**
 * The signed-in vendor account's service ticket, which the AI services take as its id token.
 */
object MotoAccountUtil {
    /** The ticket for the app's realm, or null without a signed-in account. Shows no sign-in. */
    suspend fun fetchAccountToken(): String? {
        // Read from Koin's global context, so Koin must be started before this is called.
        val application = GlobalContext.get().get<Application>()
        // The isActive check drops a reply that arrives after cancellation.
        return suspendCancellableCoroutine { continuation ->
            LenovoIDApi.getStDataInfo(application, "com.motorola.stylus", { info ->
                if (continuation.isActive) continuation.resume(if (info.isStinfo) info.st else null)
            }, false, null)
        }
    }
}
