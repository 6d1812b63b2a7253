/*
 * Logs text to a file without blocking the caller. Each call that passes the debug and
 * null-context checks launches a coroutine that runs FileWriteTask to append the text, so the disk
 * I/O happens off the calling thread.
 */
package logging;

import android.content.Context;
import android.util.Log;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public abstract class FileLogger {
    /**
     * Shared scope on the default dispatcher with its own parentless Job; every log call launches
     * into it.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(JobKt.Job(null)));

    public static void log(Context context, String text) {
        // A null text fails here, before the try, so that exception reaches the caller instead of
        // being logged below.
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            if (LogConfig.DEBUG && context != null) {
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileWriteTask(context, text, null));
            }
        } catch (Exception e) {
            Exception e2 = e;
            Log.e(LogConfig.getTag(), "Exception in File logging, " + e2.getMessage());
        }
    }

}
