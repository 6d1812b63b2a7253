package logging;

import android.content.Context;
import android.util.Log;

import app.ai.helper.CoroutineBuilders;

import com.bumptech.glide.d_2;

import coroutines.DispatcherProvider;

import scope.ContextHolder;

import support.KoinApplicationAccess;

import app.notes.Intrinsics;

public abstract class FileLogger {
    /**
     * One scope on the default dispatcher shared by all log writes, so writes run off the caller's
     * thread.
     */
    public static final ContextHolder scope = d_2.a(Intrinsics.plus(DispatcherProvider.defaultDispatcher, KoinApplicationAccess.createJob()));

    /**
     * Does nothing on user builds or when context is null; text must not be null.
     */
    public static void log(Context context, String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            if (LogConfig.DEBUG && context != null) {
                // Writes are launched without waiting, so the order of lines between calls is not
                // guaranteed.
                CoroutineBuilders.launch(scope, null, 0, new FileWriteTask(context, text, null), 3);
            }
        } catch (Exception e) {
            Exception e2 = e;
            Log.e(LogConfig.getTag(), "Exception in File logging, " + e2.getMessage());
        }
    }

}
